/*
 * Binds a list of TmSearchModel entries into rows that show name and goods/services with an edit
 * control. Tapping edit passes the row's position, id, name and services back through
 * TmSerachEditInterface. The list reference is kept as given, and this code makes no notify calls.
 */
package com.prinenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RequestForTmSearchAdapter extends RecyclerView.Adapter<RequestForTmSearchAdapter.ViewHold> {
    Context context;
    /**
     * This is the caller's own list object, so getItemCount reflects whatever that list holds when
     * RecyclerView asks.
     */
    List<TmSearchModel> itemList;

    TmSerachEditInterface tmSerachEditInterface;

    public RequestForTmSearchAdapter(Context context, List<TmSearchModel> itemList, TmSerachEditInterface tmSerachEditInterface) {
        this.context = context;
        this.itemList = itemList;
        this.tmSerachEditInterface = tmSerachEditInterface;
    }
    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.request_for_tm_search_tablelayout,parent,
                false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        TmSearchModel tmSearchModel = itemList.get(position);
        holder.mtm_name.setText(tmSearchModel.getFull_name());
        holder.mtm_service.setText(tmSearchModel.getGood_services());

        // These values are captured at bind time, so a click reports the row as it was when bound,
        // along with the bind-time position.
        String mname = tmSearchModel.getFull_name();
        String mservice = tmSearchModel.getGood_services();
        int mid = tmSearchModel.getId();

        holder.mtm_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the edit control do nothing instead of throwing.
                if (tmSerachEditInterface != null) {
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
     * Looks up the three text views once per inflated row, so that binding only sets text and a
     * listener.
     */
    public class ViewHold extends RecyclerView.ViewHolder{
        TextView mtm_name;
        TextView mtm_service;
        TextView mtm_edit;


        public ViewHold(@NonNull View itemView) {
            super(itemView);
            mtm_name = itemView.findViewById(R.id.txtv_name1);
            mtm_service = itemView.findViewById(R.id.txtv_service1);
            mtm_edit = itemView.findViewById(R.id.txtvEdit);
        }
    }
}
