package com.prinenex;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Tab whose view always shows the no-data dialog as soon as it is created.
 */
public class UpcomingTabLayout extends Fragment {

    public UpcomingTabLayout() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_upcoming_tab_layout, container, false);
        // Not cancelable, so only the Ok button closes it; it opens again every time the view is
        // recreated.
        new AlertDialog.Builder(getContext())
                .setMessage("No Data available")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
        return view;
    }
}
