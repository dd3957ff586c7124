/*
 * Binds each MyTradeMarkDataModal to a my_trade_mark_list_items row, showing its application
 * number and PropName. It reads the list given to its constructor by position, and its item count
 * follows that list's size.
 */
package com.prinenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;

import java.util.List;

public class NewAdapter extends RecyclerView.Adapter<NewAdapter.ViewHold> {
    List<MyTradeMarkDataModal> itemList;
    Context context;

    public NewAdapter(Context context, List<MyTradeMarkDataModal> itemList) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so later changes to it show here once
        // the adapter is notified.
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_trade_mark_list_items, parent, false);

        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        MyTradeMarkDataModal modalData= itemList.get(position);
        holder.mappno.setText(modalData.getApp_No());
        // This field shows PropName, not Trade_Mark, despite its view name.
        holder.mtrademark.setText(modalData.getPropName());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        FoldingCell foldingCell;
        TextView mappno, mholiday_date,mtrademark;

        /**
         * Looks up the views by id once per holder so binding only sets text.
         */
        public ViewHold(@NonNull View itemView) {
            super(itemView);
            foldingCell = itemView.findViewById(R.id.folding_cell);
            mappno = itemView.findViewById(R.id.app_no_number);
            mtrademark=itemView.findViewById(R.id.prop_name_number);
        }
    }
}
