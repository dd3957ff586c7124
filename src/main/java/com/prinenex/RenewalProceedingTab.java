/*
 * Shows a modal chooser as soon as the tab's view is created, and swaps one of three list
 * fragments into the tab's frame according to the choice. Each option's click handler loads its
 * fragment through the child fragment manager and then closes the dialog. While this view is
 * alive, the back button goes to the action-required destination instead of popping normally.
 */
package com.prinenex;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

public class RenewalProceedingTab extends Fragment {
    FrameLayout frameLayout;
    Spinner action_required_spinn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_proceeding_tab, container, false);
        action_required_spinn = view.findViewById(R.id.action_required_spinner);
        frameLayout = view.findViewById(R.id.action_required_framelayout);
        // Runs on every view creation, so the chooser reappears whenever this tab's view is
        // rebuilt, such as when the user comes back to it.
        showDialog();

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Because the callback is enabled, the default back handling does not run, and
                // this navigation replaces it.
                Navigation.findNavController(view).navigate(R.id.action_nav_renewal_proceeding_tab_to_nav_action_required);
                // Handle the back button event
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }

    private void loadFragment(Fragment fragment) {
        // load fragment; this tab's own manager owns the frame, so the list goes with the tab
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever is already in the frame, so at most one of the three lists is
        // shown at a time.
        transaction.replace(R.id.action_required_framelayout, fragment);
        // commit only schedules the transaction, so the new fragment appears after the click
        // handler returns.
        transaction.commit();
    }

    private void showDialog(){

        Dialog dialog = new Dialog(getContext());
        // A new dialog is built on each call, and its three options are looked up in the dialog's
        // own layout rather than the fragment's view.
        dialog.setContentView(R.layout.renewal_proceeding_dialog);

        TextView rp,rp_restoration,rp_surcharge;
        rp = dialog.findViewById(R.id.rp);
        rp_restoration = dialog.findViewById(R.id.rp_restoration);
        rp_surcharge = dialog.findViewById(R.id.rp_surcharge);

        // Only outside taps are blocked; the back key can still cancel the dialog, which leaves
        // the frame empty.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // All three handlers follow the same pattern: log, load one fragment, then dismiss.
        rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("hello", "Renewal Proceeding");
                loadFragment(new RenewalProceedingList());
                dialog.dismiss();
            }
        });

        rp_restoration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("hello", "Renewal Proceeding With Restoration");
                loadFragment(new RpRestoration());
                dialog.dismiss();
            }
        });

        rp_surcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("hello", "Renewal Proceeding With Surcharge");
                loadFragment(new RpSurcharge());
                dialog.dismiss();
            }
        });

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
