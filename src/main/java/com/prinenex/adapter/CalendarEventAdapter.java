/*
 * Feeds a RecyclerView from a list of calendar event models, one row per element, inflating each
 * row from the event item layout and copying four text values from the model into it. Views are
 * looked up once in each holder's constructor. Binding only sets text, so a recycled holder has
 * all four fields overwritten for its new item.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinenex.CalendarEventDataModal;
import com.prinenex.R;

import java.util.List;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.Hold>
{
    Context context;
    /**
     * The adapter keeps the caller's list by reference, not a copy, and the item count follows its
     * current size.
     */
    List<CalendarEventDataModal> calendarEventDataModals;

    public CalendarEventAdapter(Context context, List<CalendarEventDataModal> calendarEventDataModals)
    {
        this.context = context;

        this.calendarEventDataModals = calendarEventDataModals;
    }

    @Override
    public Hold onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_layout,parent,false);
        return new Hold(v);
    }

    @Override
    public void onBindViewHolder(Hold holder, final int position) {

        CalendarEventDataModal calendarEventDataModal = calendarEventDataModals.get(position);

        holder.mtitle.setText(calendarEventDataModal.getTitle());
        holder.mdescription.setText(calendarEventDataModal.getDescription());
        holder.mevent_date.setText(calendarEventDataModal.getEventDate());
        holder.mevent_time.setText(calendarEventDataModal.getTime());
    }

    @Override
    public int getItemCount() {
        return calendarEventDataModals.size();
    }

    public class Hold extends RecyclerView.ViewHolder
    {
        /**
         * Looked up once per holder, so binding does no view searches.
         */
        TextView mtitle,mdescription,mevent_date,mevent_time;

        public Hold(View itemView) {
            super(itemView);

            mevent_date = itemView.findViewById(R.id.event_date);

            mtitle = itemView.findViewById(R.id.title);
            mdescription = itemView.findViewById(R.id.description);

            mevent_time = itemView.findViewById(R.id.event_time);

        }
    }
}
