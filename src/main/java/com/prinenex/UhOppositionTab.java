/*
 * Shows a screen with two tab buttons above an area whose content is a child fragment that is
 * replaced on every tap. btnPast shows an UpcomingHearingOpposition and btnUpcoming shows an
 * UpcomingTabLayout. The tapped button gets the tab_bottom_line background and the other gets the
 * dashboard_toolbar color. onCreateView sends both buttons, the website row and the phone row to
 * one onClick and shows the btnPast content first. It also registers a back handler that follows a
 * fixed navigation action. All content changes go through loadFragment.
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

public class UhOppositionTab extends Fragment implements View.OnClickListener {
    Button btnPast, btnUpcoming;
    FrameLayout frameLayout;
    TextView ttm_website, ttm_mobile_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_uh_opposition_tab, container, false);

        frameLayout = view.findViewById(R.id.own_framelayout);
        btnPast = view.findViewById(R.id.btnPast);
        btnUpcoming = view.findViewById(R.id.btnUpcoming);

        btnUpcoming.setOnClickListener(this);
        btnPast.setOnClickListener(this);

        // The commit in loadFragment runs asynchronously after onCreateView has returned this
        // view, so own_framelayout is attached before the transaction runs, even though the
        // lookups below have not happened yet.
        loadFragment(new UpcomingHearingOpposition());

        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);

        // Marks the tab whose content was just loaded. btnUpcoming keeps its layout background
        // until a tap recolors it.
        btnPast.setBackgroundResource(R.drawable.tab_bottom_line);

        // The callback is enabled from the start, so every back press goes to this navigation
        // action while the view exists, and the activity's default back behavior does not run.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press here
                Navigation.findNavController(view)
                        .navigate(R.id.action_nav_uh_opposition_tab_to_nav_upcoming_hearing);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }

    /**
     * Replaces whatever is in own_framelayout and adds nothing to the back stack, so a back press
     * cannot return to the previous content. Each call receives a new fragment instance.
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
        // Tapping the tab that is already selected still creates and commits a new fragment, and
        // the one on screen is discarded.
        if (view.getId() == R.id.btnPast) {
            loadFragment(new UpcomingHearingOpposition());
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
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:1800 000 0000"));
            startActivity(dialIntent);
        }
    }
}
