/*
 * Shows four trademark-watch counts (opposition hearings, proposed rectifications, proposed
 * oppositions and lapsed oppositions) on cards, and routes taps on those cards and on the website
 * and phone links. onCreateView binds the views, makes this fragment the click listener for all
 * six of them, starts the dashboard request and sends Back to the home destination. The response
 * callback writes the four int fields and their TextViews. onClick later reads one of those fields
 * when it navigates, so it sees the value last stored by a response, or zero before any arrives.
 */
package com.prinenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimilarTradeMark extends Fragment implements View.OnClickListener {
    LinearLayout mproposed_opposition_card, mrectification_matter_card, mopposition_hearing_card, mlapsed_opposition_card;
    TextView mproposed_oppositioon, mlapsed_opposition, mrectification_matter, mopposition_hearing, ttm_website, ttm_mobile_no;
    ImageView pBar;
    /**
     * Counts filled in by the dashboard response. As int fields they start at 0, and onClick reads
     * rectification_matter_sum when it builds its navigation bundle.
     */
    int opposition_hearing_sum, rectification_matter_sum, proposed_opposition_sum, lapsed_opposition_sum;
    /**
     * Created in jsonDashboardResponse before the request is built; both the request URL and the
     * header builder read the stored user detail through it.
     */
    SharedPreferenceData sharedPreferenceData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar_trade_mark, container, false);
        pBar = view.findViewById(R.id.progress_bar);
        mproposed_opposition_card = view.findViewById(R.id.proposed_opposition_card);
        mrectification_matter_card = view.findViewById(R.id.rectification_matter_card);
        mopposition_hearing_card = view.findViewById(R.id.opposition_hearing_card);
        mlapsed_opposition_card = view.findViewById(R.id.lapsed_opposition_card);
        mproposed_oppositioon = view.findViewById(R.id.proposed_oppo_number);
        mlapsed_opposition = view.findViewById(R.id.lapsed_opposition_number);
        mrectification_matter = view.findViewById(R.id.rectification_matt_number);
        mopposition_hearing = view.findViewById(R.id.opposition_hearing_number);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        // Every clickable view goes to the single onClick below, which tells them apart by view
        // id.
        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);

        mproposed_opposition_card.setOnClickListener(this);
        mrectification_matter_card.setOnClickListener(this);
        mopposition_hearing_card.setOnClickListener(this);
        mlapsed_opposition_card.setOnClickListener(this);

        // Runs each time the view is created, so the counts are fetched again whenever the
        // fragment returns. The request shows the progress image right away, and the Glide load
        // into it follows below.
        jsonDashboardResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back always goes to the home destination through this action, rather than
                // popping to whatever screen came before.
                Navigation.findNavController(view).navigate(R.id.action_nav_similar_trade_mark_to_nav_home);

                // Handle the back button event
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        // Glide only supplies the image; whether it is visible is decided by the request
        // callbacks.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);
        return view;
    }

    /**
     * Sends an authenticated GET for the user's dashboard and fills the four count views from its
     * data object. The UserID from shared preferences goes into the query string, and the token
     * goes into a Bearer Authorization header. The progress image is shown before sending and
     * hidden on every path of the success callback and on a Volley error; a Volley error shows no
     * message.
     */
    public void jsonDashboardResponse() {
        sharedPreferenceData = new SharedPreferenceData(getContext());
        pBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.trademark-portal.example/api/NewTMApi/Dashboard?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"), null, response -> {
            try {
                Log.d("dashboard_response", response.toString());
                JSONObject data = response.getJSONObject("data");
                // All four counts are parsed before Status is checked, so a response without
                // numeric counts throws here even when Status is false; the catch then denies.
                opposition_hearing_sum = Integer.parseInt(data.getString("OppositionCount"));
                rectification_matter_sum = Integer.parseInt(data.getString("Proposed_RectificationCount"));
                proposed_opposition_sum = Integer.parseInt(data.getString("Proposed_OppositionCount"));
                lapsed_opposition_sum = Integer.parseInt(data.getString("Lapsed_OppositionCount"));
                // getString also turns a JSON boolean into text, so both true and "true" pass the
                // check below; any other value counts as denied.
                String status = response.getString("Status");
                if (status.equals("true")) {
                    Log.d("similar_response", response.toString());
                    pBar.setVisibility(View.GONE);
                    mopposition_hearing.setText(String.valueOf(opposition_hearing_sum));
                    mrectification_matter.setText(String.valueOf(rectification_matter_sum));
                    mlapsed_opposition.setText(String.valueOf(lapsed_opposition_sum));
                    mproposed_oppositioon.setText(String.valueOf(proposed_opposition_sum));
                } else {
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NullPointerException | NumberFormatException e) {
                // Missing keys, null values and non-numeric counts all end here, with the same
                // Access Denied toast as a false Status.
                Log.e("abcd", e.toString());
                e.printStackTrace();
                pBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pBar.setVisibility(View.GONE);
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Volley asks for headers when it sends the request, so the token used is whatever
                // is stored at that moment.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));

                return headers;
            }
        };
        // Allows 100000 ms (100 seconds) for the first attempt and keeps Volley's default retry
        // count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Added to the app-wide request queue; Volley delivers the callbacks above on the main
        // thread.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the rectification card passes a value. Its bundle holds the count as text under
        // rectification_matter, for example "0" if the card is tapped before any response. The
        // other three cards navigate with no arguments.
        if (v.getId() == R.id.proposed_opposition_card) {
            Navigation.findNavController(v).navigate(R.id.action_nav_similar_trade_mark_to_nav_similartm_proposed_opposition);
        } else if (v.getId() == R.id.rectification_matter_card) {
            Bundle bundle = new Bundle();
            bundle.putString("rectification_matter", String.valueOf(rectification_matter_sum));
            Navigation.findNavController(v).navigate(R.id.action_nav_similar_trade_mark_to_nav_similartm_rectification_matter, bundle);
        } else if (v.getId() == R.id.opposition_hearing_card) {
            Navigation.findNavController(v).navigate(R.id.action_nav_similar_trade_mark_to_nav_similartm_opposition_hearing);
        } else if (v.getId() == R.id.lapsed_opposition_card) {
            Navigation.findNavController(v).navigate(R.id.action_nav_similar_trade_mark_to_nav_similartm_lapsed_opposition);
        } else if (v.getId() == R.id.ttm_website) {
            // Opens the portal site in whichever app handles web links.
            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trademark-portal.example/"));
            startActivity(callIntent);
        } else if (v.getId() == R.id.ttm_mobile_no) {
            // ACTION_DIAL only puts the number into the dialer and does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:1800 000 0000"));
            startActivity(callIntent);
        }
    }
}
