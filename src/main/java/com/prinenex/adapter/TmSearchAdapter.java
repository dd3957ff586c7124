/*
 * Lists TmSearchModel entries as name and goods-or-services rows, each with an edit label. A tap
 * on that label reports the row's position, id, name and services to the TmSerachEditInterface
 * callback.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinenex.R;
import com.prinenex.TmSearchModel;
import com.prinenex.TmSerachEditInterface;

import java.util.List;

public class TmSearchAdapter extends RecyclerView.Adapter<TmSearchAdapter.ViewHold> {

    Context context;
    List<TmSearchModel> itemList;
    TmSerachEditInterface tmSerachEditInterface;

    public TmSearchAdapter(Context context, List<TmSearchModel> itemList, TmSerachEditInterface tmSerachEditInterface) {
        this.context = context;
        this.itemList = itemList;
        this.tmSerachEditInterface = tmSerachEditInterface;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's, and attachToRoot
        // is false so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tm_search_tablelayout, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, final int position) {

        final TmSearchModel item = itemList.get(position);
        holder.mtm_name.setText(item.getFull_name());
        holder.mtm_service.setText(item.getGood_services());
        // Name, services and id are copied into finals when the row is bound, so the edit callback
        // reports these values even if the model changes later without a rebind.
        final String mname = item.getFull_name();
        final String mservice=item.getGood_services();
        final int mid = item.getId();

        holder.mtm_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps on edit are ignored rather than throwing.
                if (tmSerachEditInterface!=null){
                    // The position is the one from the last bind, captured as a final parameter,
                    // not read from the holder at click time.
                    tmSerachEditInterface.onClick(position,mid,mname,mservice);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Only looks up the three text views; the click listener is set per bind in onBindViewHolder.
     */
    public class ViewHold extends RecyclerView.ViewHolder {

        TextView mtm_name,mtm_service,mtm_edit;
        public ViewHold(@NonNull View itemView) {
            super(itemView);
            mtm_name= itemView.findViewById(R.id.txtv_name1);
            mtm_service=itemView.findViewById(R.id.txtv_service1);
            mtm_edit=itemView.findViewById(R.id.txtvEdit);
        }
    }
}
