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

/**
 * Two-tab host for post-registration hearings; Past shows UpcomingHearingPostRegistered, Upcoming
 * shows UpcomingTabLayout.
 */
public class UhPostRegHearingTab extends Fragment implements View.OnClickListener {
    Button btnPast, btnUpcoming;
    FrameLayout frameLayout;
    TextView ttm_website, ttm_mobile_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_uh_post_reg_hearing_tab, container, false);

        // fragment_uh_post_reg_hearing_tab must provide own_framelayout, btnPast, btnUpcoming and
        // both contact views, or the calls below throw.
        frameLayout = view.findViewById(R.id.own_framelayout);
        btnPast = view.findViewById(R.id.btnPast);
        btnUpcoming = view.findViewById(R.id.btnUpcoming);

        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);

        btnUpcoming.setOnClickListener(this);
        btnPast.setOnClickListener(this);

        // Past starts selected; this must match the fragment loaded next so the highlight reflects
        // the visible list.
        btnPast.setBackgroundResource(R.drawable.tab_bottom_line);

        loadFragment(new UpcomingHearingPostRegistered());

        // Back goes to the upcoming-hearing screen instead of popping the back stack; the
        // navigation action must exist in the graph from this destination.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button press here
                Navigation.findNavController(view)
                        .navigate(R.id.action_nav_uh_post_reg_tab_to_nav_upcoming_hearing);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }

    /**
     * The list goes into this fragment's child fragment manager, so it is a child of this screen
     * and goes and comes back with it.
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
        // Each branch loads its list and then flips the two button backgrounds so only the tapped
        // one is underlined.
        if (view.getId() == R.id.btnPast) {
            loadFragment(new UpcomingHearingPostRegistered());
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
            // Dial intent only prefills the number; the user still places the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:1800 000 0000"));
            startActivity(dialIntent);
        }
    }
}
