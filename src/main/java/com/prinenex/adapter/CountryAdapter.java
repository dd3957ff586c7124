/*
 * Adapts a list of country models for a spinner, using one custom layout for both the closed
 * spinner and its drop-down and showing each country's name. Both view callbacks delegate to
 * initView, which reuses a recycled view when one is given.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinenex.CountryDataModel;
import com.prinenex.R;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryDataModel> {

    public CountryAdapter(Context context, ArrayList<CountryDataModel> countryList) {
        // Resource id 0 is passed because initView inflates the rows instead of the base class.
        super(context, 0, countryList);
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }
  
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }
  
    private View initView(int position, View convertView, ViewGroup parent) {
        // It is used to set our custom view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_country_layout, parent, false);
        }
        TextView textViewName = convertView.findViewById(R.id.spinnerItemTextView);
        // getItem returns null for a null element in the list; a reused view then keeps the text
        // of the item it showed before.
        CountryDataModel currentItem = getItem(position);
  
        // Set the name on the TextView when the
        // current item is not null.
        if (currentItem != null) { 
            textViewName.setText(currentItem.getName());
        }
        return convertView;
    }
}
