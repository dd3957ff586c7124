/*
 * Feeds a slider of text pages. Each Integer in the list becomes one page, whose TextView is set
 * from it, and the page count is the list size.
 */
package com.prinenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SlideAdap extends SliderViewAdapter<SlideAdap.Holder>{
    Context context;
    ArrayList<Integer> pager;

    public SlideAdap(Context context, ArrayList<Integer> pager) {
        this.context = context;
        this.pager = pager;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        // The Integer unboxes to int, so TextView treats it as a string resource id. Each list
        // entry must therefore be a valid string id, or setText throws.
        viewHolder.textView.setText(pager.get(position));
    }

    @Override
    public int getCount() {
        return pager.size();
    }

    public class Holder extends SliderViewAdapter.ViewHolder{

        TextView textView;
        public Holder(View itemView){
            super(itemView);
            textView = itemView.findViewById(R.id.text);

        }
    }
}
