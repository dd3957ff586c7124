/*
 * Shows the user's trademark counts by status (registered, lost, litigation, pending) as four ring
 * charts. Taps on the matching cards open their list screens, and there are also website and phone
 * links. onCreateView binds the views and creates SharedPreferenceData before calling
 * jsonDashboardResponse, which needs it for the URL and the headers. It also points Back at the
 * your-trade-mark destination. The dashboard response builds one PieChartData per count and gives
 * it to the matching chart; no parsed value is kept in a field, so onClick navigates with no
 * arguments.
 */
package com.prinenex;

import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

public class Status extends Fragment implements View.OnClickListener {
    LinearLayout mregistered_card, mlitigation_card, mpending_card, mlost_card;
    PieChartView pieChart_registered, pieChart_lost, pieChart_litigation, pieChart_pending;
    TextView ttm_website, ttm_mobile_no;
    ImageView pBar;
    String mlost, mpending, mlitigation, mregistered;
    SharedPreferenceData sharedPreferenceData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        pBar = view.findViewById(R.id.progress_bar);
        pieChart_registered = view.findViewById(R.id.piechart_registered);
        pieChart_lost = view.findViewById(R.id.piechart_lost);
        pieChart_litigation = view.findViewById(R.id.piechart_litigation);
        pieChart_pending = view.findViewById(R.id.piechart_pending);
        // Glide only supplies the progress image; jsonDashboardResponse and its callbacks decide
        // when it is visible.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);

        mregistered_card = view.findViewById(R.id.registered_layout);
        mpending_card = view.findViewById(R.id.pending_layout);
        mlost_card = view.findViewById(R.id.lost_layout);
        mlitigation_card = view.findViewById(R.id.litigation_layout);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);

        mregistered_card.setOnClickListener(this);
        mlitigation_card.setOnClickListener(this);
        mpending_card.setOnClickListener(this);
        mlost_card.setOnClickListener(this);
        // Must be created before jsonDashboardResponse, which reads it while building the URL.
        sharedPreferenceData = new SharedPreferenceData(getContext());


        jsonDashboardResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back always goes to the your-trade-mark destination through this action, not to
                // whatever screen came before.
                Navigation.findNavController(view).navigate(R.id.action_nav_status_to_nav_your_trade_mark);

                // Handle the back button event
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    /**
     * Sends an authenticated dashboard GET, with the UserID in the query string and the stored
     * token in a Bearer header. A true Status draws the four charts; a false Status hides the
     * progress image and shows Access Denied.
     */
    public void jsonDashboardResponse() {
        pBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.trademark-portal.example/api/NewTMApi/Dashboard?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"), null, response -> {
            try {
                Log.d("dashboard_response", response.toString());
                // A reply without "data" (a denial) goes on to the Status check below.
                JSONObject data = response.optJSONObject("data");
                // getString turns a JSON boolean into text, so both true and "true" pass. A
                // missing Status throws JSONException into the catch below.
                String status = response.getString("Status");
                if (status.equals("true")) {
                    pBar.setVisibility(View.GONE);

                    // The charts are filled one after another. If data was absent, the first
                    // getString throws NullPointerException before any chart is set. If a later
                    // count is bad, for example LitigationCount, the registered and lost charts
                    // are already drawn and the other two stay unchanged.
                    List<SliceValue> pieData = new ArrayList<>();
                    // Each chart gets two slices: the count in the card colour and a fixed grey
                    // slice of 100. The coloured arc therefore covers count/(count+100) of the
                    // ring: 25 fills 25/125, one fifth, and 100 fills half. Float.valueOf accepts
                    // "25" or "25.0" but throws NumberFormatException on other text.
                    pieData.add(new SliceValue(Float.valueOf(data.getString("RegisteredCount")), getActivity().getResources().getColor(R.color.card1_color)));
                    pieData.add(new SliceValue(100, Color.GRAY));
                    PieChartData pieChartData = new PieChartData(pieData);
                    // The centre circle shows the raw count text in the slice's colour, so the
                    // exact number is readable whatever the slice sizes.
                    pieChartData.setHasCenterCircle(true).setCenterText1(data.getString("RegisteredCount")).setCenterText1FontSize(12).setCenterText1Color(getActivity().getResources().getColor(R.color.card1_color));

                    pieChart_registered.setPieChartData(pieChartData);

                    List<SliceValue> pieData2 = new ArrayList<>();
                    pieData2.add(new SliceValue(Float.valueOf(data.getString("LostCount")), getActivity().getResources().getColor(R.color.card3_color)));
                    pieData2.add(new SliceValue(100, Color.GRAY));
                    PieChartData pieChartData2 = new PieChartData(pieData2);
                    pieChartData2.setHasCenterCircle(true).setCenterText1(data.getString("LostCount")).setCenterText1FontSize(12).setCenterText1Color(getActivity().getResources().getColor(R.color.card3_color));
                    pieChart_lost.setPieChartData(pieChartData2);

                    List<SliceValue> pieData3 = new ArrayList<>();
                    pieData3.add(new SliceValue(Float.valueOf(data.getString("LitigationCount")), getActivity().getResources().getColor(R.color.card2_color)));
                    pieData3.add(new SliceValue(100, Color.GRAY));
                    PieChartData pieChartData3 = new PieChartData(pieData3);
                    pieChartData3.setHasCenterCircle(true).setCenterText1(data.getString("LitigationCount")).setCenterText1FontSize(12).setCenterText1Color(getActivity().getResources().getColor(R.color.card2_color));
                    pieChart_litigation.setPieChartData(pieChartData3);

                    List<SliceValue> pieData4 = new ArrayList<>();
                    pieData4.add(new SliceValue(Float.valueOf(data.getString("PendingCount")), getActivity().getResources().getColor(R.color.card4_color)));
                    pieData4.add(new SliceValue(100, Color.GRAY));
                    PieChartData pieChartData4 = new PieChartData(pieData4);
                    pieChartData4.setHasCenterCircle(true).setCenterText1(data.getString("PendingCount")).setCenterText1FontSize(12).setCenterText1Color(getActivity().getResources().getColor(R.color.card4_color));
                    pieChart_pending.setPieChartData(pieChartData4);
                } else {
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NullPointerException | NumberFormatException e) {
                e.printStackTrace();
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
                // Volley builds the headers when it sends the request, so the token used is
                // whatever is stored at that moment.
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
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        // Each status card opens its own list destination, and none of them passes arguments.
        if (v.getId() == R.id.registered_layout) {
            Navigation.findNavController(v).navigate(R.id.action_nav_status_to_nav_registered_list);
        } else if (v.getId() == R.id.pending_layout) {
            Navigation.findNavController(v).navigate(R.id.action_nav_status_to_nav_pending_list);
        } else if (v.getId() == R.id.lost_layout) {
            Navigation.findNavController(v).navigate(R.id.action_nav_status_to_nav_lost_list);
        } else if (v.getId() == R.id.litigation_layout) {
            Navigation.findNavController(v).navigate(R.id.action_nav_status_to_nav_litigation_list);
        } else if (v.getId() == R.id.ttm_website) {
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
