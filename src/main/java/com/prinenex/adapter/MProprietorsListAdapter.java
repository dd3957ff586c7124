/*
 * Shows proprietor records as expandable cards that carry a name and three count values. Binding
 * fills the text from each record and sets the detail section and arrow from the record's expanded
 * flag. Tapping the title row flips that flag and rebinds the row, and filterList swaps in a new
 * list and rebinds all rows.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinenex.MProprietorDataModal;
import com.prinenex.R;

import java.util.ArrayList;
import java.util.List;

public class MProprietorsListAdapter extends RecyclerView.Adapter<MProprietorsListAdapter.Hold> {
    Context context;
    List<MProprietorDataModal> myTradeMarkDataModals;

    public MProprietorsListAdapter(Context context,List<MProprietorDataModal> myTradeMarkDataModals) {
        this.context=context;
        // Kept by reference, so expansion toggles change the caller's records.
        this.myTradeMarkDataModals=myTradeMarkDataModals;
    }



    @Override
    public Hold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_proprietors_list,viewGroup,false);
        return new Hold(view);
    }

    @Override
    public void onBindViewHolder(final Hold holder, final int position) {
        final MProprietorDataModal list=myTradeMarkDataModals.get(position);

        holder.mCountY.setText(list.getCountY());
        holder.mCount.setText(list.getCount());
        holder.mCountAttorney.setText(list.getCountAttorney());
        holder.mPropName.setText(list.getPropName());

        // Expansion is read from the record, so a recycled holder matches its new row.
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);


        // The arrow points up for an expanded card and down for a collapsed one.
        if (isExpanded) {

            holder. arrow_down.setImageResource(R.mipmap.up_arrow);

        } else {
            holder. arrow_down.setImageResource(R.mipmap.new_down_arrow);

        }
    }


    @Override
    public int getItemCount() {
        return myTradeMarkDataModals.size();
    }
    /**
     * The three counts go into views with the ids status, app date and tm type, in that order, as
     * mapped below.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mCountY,mCount,mCountAttorney;
        TextView mProp_Id,mPropName;
        ImageView arrow_down,arrow_up;
        RelativeLayout cell_content_view,cell_title_view;

        public Hold(@NonNull View itemView) {
            super(itemView);

            mPropName=itemView.findViewById(R.id.prop_name_number);
            mCountAttorney =itemView.findViewById(R.id.txtv_status_output);
            mCount=itemView.findViewById(R.id.txtv_app_date_output);
            mCountY=itemView.findViewById(R.id.txtv_tm_type_output);
            arrow_down=itemView.findViewById(R.id.arrow_down);
            cell_content_view=itemView.findViewById(R.id.cell_content_view);
            cell_title_view=itemView.findViewById(R.id.cell_title_view);
            // Attached once per holder; the record is found at tap time through
            // getAdapterPosition.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MProprietorDataModal temp=myTradeMarkDataModals.get(getAdapterPosition());
                    temp.setExpanded(!temp.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }

    }

    /**
     * Replaces the list reference without copying it and rebinds everything.
     */
    public void filterList(ArrayList<MProprietorDataModal> filtredDataModal){
        myTradeMarkDataModals=filtredDataModal;
        notifyDataSetChanged();
    }
}
