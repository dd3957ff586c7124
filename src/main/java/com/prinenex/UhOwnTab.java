/*
 * Shows a screen with a btnPast tab and a btnUpcoming tab above a child-fragment area. btnPast
 * fills the area with an UpcomingHearingOwn and btnUpcoming with an UpcomingTabLayout. The
 * selected button gets the tab_bottom_line background and the other is set to the
 * dashboard_toolbar color. onCreateView connects the two buttons, the website row and the phone
 * row to one onClick. It selects btnPast, loads its content and adds a back handler that navigates
 * away instead of popping. Every content change goes through loadFragment.
 */
package com.prinenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

public class UhOwnTab extends Fragment implements View.OnClickListener {
    Button btnPast, btnUpcoming;
    FrameLayout frameLayout;
    TextView ttm_website, ttm_mobile_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_uh_own_tab, container, false);

        frameLayout = view.findViewById(R.id.own_framelayout);
        btnPast = view.findViewById(R.id.btnPast);
        btnUpcoming = view.findViewById(R.id.btnUpcoming);

        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);

        btnUpcoming.setOnClickListener(this);
        btnPast.setOnClickListener(this);
        // The selected look and the content loaded next must match. The first tap on btnUpcoming
        // changes both together.
        btnPast.setBackgroundResource(R.drawable.tab_bottom_line);
        // The transaction runs asynchronously, so own_framelayout is already attached when the
        // child fragment is added.
        loadFragment(new UpcomingHearingOwn());

        // Starts enabled, so while this view exists each back press runs the navigation action and
        // not the activity's normal back handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press here
                Navigation.findNavController(view).navigate(R.id.action_nav_uh_own_tab_to_nav_upcoming_hearing);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }

    /**
     * Uses replace without addToBackStack, so the previous child fragment is dropped and back
     * cannot restore it. A new instance is passed on every call.
     */
    private void loadFragment(Fragment fragment) {
        // get the FragmentManager
        FragmentManager fm = getChildFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.own_framelayout, fragment);
        fragmentTransaction.commit(); // save the changes
    }

    @Override
    public void onClick(View view) {
        // A repeated tap on the current tab still replaces the content with a new instance.
        if (view.getId() == R.id.btnPast) {
            loadFragment(new UpcomingHearingOwn());
            btnPast.setBackgroundResource(R.drawable.tab_bottom_line);
            btnUpcoming.setBackgroundColor(getResources().getColor(R.color.dashboard_toolbar));
        } else if (view.getId() == R.id.btnUpcoming) {
            loadFragment(new UpcomingTabLayout());
            btnUpcoming.setBackgroundResource(R.drawable.tab_bottom_line);
            btnPast.setBackgroundColor(getResources().getColor(R.color.dashboard_toolbar));
        } else if (view.getId() == R.id.ttm_website) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ip-agency.example/"));
            startActivity(intent);
        } else if (view.getId() == R.id.ttm_mobile_no) {
            // ACTION_DIAL only fills in the number in the dialer. The user places the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:1800 000 0000"));
            startActivity(dialIntent);
        }
    }
}
