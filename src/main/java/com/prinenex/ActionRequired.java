package com.prinenex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

/**
 * Action Required: Own and Similar as two tabs swapped into one frame, the way the hearing tab
 * hosts do; their navigate() calls run from this destination.
 */
public class ActionRequired extends Fragment implements View.OnClickListener {
    /**
     * Own starts underlined; onClick swaps the underline so only the tab on show carries
     * tab_bottom_line.
     */
    Button btnOwn, btnSimilar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_required, container, false);
        btnOwn = view.findViewById(R.id.btnOwn);
        btnSimilar = view.findViewById(R.id.btnSimilar);
        btnOwn.setOnClickListener(this);
        btnSimilar.setOnClickListener(this);
        // Own is the tab shown first, underlined before it loads.
        btnOwn.setBackgroundResource(R.drawable.tab_bottom_line);
        loadFragment(new Own());

        // Back always goes to the trade-mark screen, whichever tab is showing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_action_required_to_nav_your_trade_mark);
            }
        };
        // Tied to this view's lifecycle like the siblings' callbacks.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    /** Replaces the tab in the frame with a fresh instance. */
    private void loadFragment(Fragment fragment) {
        // replace leaves one tab in the frame, and each tap builds a new instance, so a tab's
        // scroll position and input are lost on switching.
        getFragmentManager().beginTransaction().replace(R.id.action_required_tab_frame, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        // The picked tab gets the underline and the other goes back to the toolbar colour.
        if (view.getId() == R.id.btnOwn) {
            loadFragment(new Own());
            btnOwn.setBackgroundResource(R.drawable.tab_bottom_line);
            btnSimilar.setBackgroundColor(getResources().getColor(R.color.dashboard_toolbar));
        } else if (view.getId() == R.id.btnSimilar) {
            loadFragment(new Similar());
            btnSimilar.setBackgroundResource(R.drawable.tab_bottom_line);
            btnOwn.setBackgroundColor(getResources().getColor(R.color.dashboard_toolbar));
        }
    }
}
