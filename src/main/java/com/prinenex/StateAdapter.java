/*
 * Binds a list of StateDataModel items to a spinner. Each item's state text is shown in the same
 * custom row layout for both the closed view and the dropdown.
 */
package com.prinenex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StateAdapter extends ArrayAdapter<StateDataModel> {
    public StateAdapter(Context context, ArrayList<StateDataModel> data) {
        // Layout id 0 is passed because getView and getDropDownView are both overridden, so
        // ArrayAdapter never inflates a layout of its own.
        super(context, 0, data);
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
        // A recycled row is reused as it is; a new row is inflated only when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_country_layout, parent, false);
        }

        TextView textViewName = convertView.findViewById(R.id.spinnerItemTextView);

        StateDataModel currentItem = getItem(position);

        // If getItem returns null, the row keeps whatever text it already has.
        if (currentItem != null) {
            textViewName.setText(currentItem.getState());
        }

        return convertView;
    }
}
