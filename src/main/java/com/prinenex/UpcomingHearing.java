/*
 * Shows four hearing counts (own, similar, opposition, post-registration hearing) as ring charts,
 * and sends taps on the charts' cards or the two contact texts to other screens or apps.
 * onCreateView binds the views and makes this fragment the click listener. It then starts the
 * animated loading image and calls jsonDashboardResponse, which fetches the current user's counts
 * and fills the charts when the response arrives. While the view is alive, the back button runs a
 * fixed navigation action instead of the default back step. onClick picks a navigation action or
 * an Android intent by the tapped view's id.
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

public class UpcomingHearing extends Fragment implements View.OnClickListener {
    /**
     * Each chart stays empty until a dashboard response with Status "true" is parsed.
     */
    PieChartView pieChart_own, pieChart_similar, pieChart_opposition, pieChart_post_reg_hearing;
    /**
     * Loading indicator, animated by Glide: jsonDashboardResponse shows it before sending, and
     * each response and error path hides it again.
     */
    ImageView pBar;
    LinearLayout mown_card, msimilar_card, mopposition_card, mpost_regis_hearing_card;
    String mpost_reg_hearing, mopposition, mown, msimilar;
    /**
     * Source of the user id in the request URL and of the token in the Authorization header.
     */
    SharedPreferenceData sharedPreferenceData;
    TextView ttm_website, ttm_mobile_no;

    public UpcomingHearing() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_upcoming_hearing, container, false);
        pBar=view.findViewById(R.id.progress_bar);
        mown_card=view.findViewById(R.id.own_layout);
        msimilar_card=view.findViewById(R.id.similar_layout);
        mopposition_card=view.findViewById(R.id.opposition_layout);
        mpost_regis_hearing_card=view.findViewById(R.id.post_reg_hearing_layout);
        ttm_website=view.findViewById(R.id.ttm_website);
        ttm_mobile_no=view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);
        mown_card.setOnClickListener(this);
        mopposition_card.setOnClickListener(this);
        msimilar_card.setOnClickListener(this);
        mpost_regis_hearing_card.setOnClickListener(this);
        pieChart_own=view.findViewById(R.id.piechart_own);
        pieChart_similar=view.findViewById(R.id.piechart_similar);
        pieChart_opposition=view.findViewById(R.id.piechart_opposition);
        pieChart_post_reg_hearing=view.findViewById(R.id.piechart_post_reg_hearing);
        // Glide plays the mipmap image in pBar, so it acts as an animated spinner.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);
        // Must exist before jsonDashboardResponse below, which reads UserID and token from it.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // Runs on every view creation, so coming back to this screen fetches the counts again.
        jsonDashboardResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back goes to the trade-mark screen through this action rather than popping the
                // back stack.
                Navigation.findNavController(view).navigate(R.id.action_nav_upcoming_hearing_to_nav_your_trade_mark);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }


    /**
     * Sends one GET for the stored user's dashboard. When Status is "true", each chart gets two
     * slices: the count in its card colour and a fixed gray slice of 100. Because the gray slice
     * is not 100 minus the count, the coloured share is count/(count+100). For example, a count of
     * 25 fills 25/125, a fifth of the ring, and no count fills the ring. Any other Status or a
     * parse failure shows "Access Denied". A network error only logs.
     */
    public void jsonDashboardResponse(){
        pBar.setVisibility(View.VISIBLE);
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.portal-one.example/api/NewTMApi/Dashboard?UserId="+sharedPreferenceData.getUserDetail().get("UserID"), null, response -> {

        try {
            Log.d("dashboard_response", response.toString());
            // data is read before Status, so a response without data goes to the catch even if its
            // Status would be false.
            JSONObject object = response.getJSONObject("data");
            String msg = response.getString("Status");
            if (msg.equals("true")) {
                pBar.setVisibility(View.GONE);
                List<SliceValue> sliceValues = new ArrayList<>();
                // Counts arrive as strings and are parsed with Float.valueOf; a non-numeric value
                // throws NumberFormatException, which the catch below handles.
                sliceValues.add(new SliceValue(Float.valueOf(object.getString("OwnCount")), getActivity().getResources().getColor(R.color.card1_color)));
                sliceValues.add(new SliceValue(100, Color.GRAY));
                PieChartData pieChartData = new PieChartData(sliceValues);
                // The centre label uses the raw count string, not the parsed float, so "7" shows
                // as 7 rather than 7.0.
                pieChartData.setHasCenterCircle(true).setCenterText1(object.getString("OwnCount")).setCenterText1FontSize(12).setCenterText1Color((getActivity().getResources().getColor(R.color.card1_color)));
                pieChart_own.setPieChartData(pieChartData);
                List<SliceValue> sliceValues1 = new ArrayList<>();
                sliceValues1.add(new SliceValue(Float.valueOf(object.getString("SimilarCount")), getActivity().getResources().getColor(R.color.card3_color)));
                sliceValues1.add(new SliceValue(100, Color.GRAY));
                PieChartData pieChartData1 = new PieChartData(sliceValues1);
                pieChartData1.setHasCenterCircle(true).setCenterText1(object.getString("SimilarCount")).setCenterText1FontSize(12).setCenterText1Color((getActivity().getResources().getColor(R.color.card3_color)));
                pieChart_similar.setPieChartData(pieChartData1);
                List<SliceValue> sliceValues2 = new ArrayList<>();
                sliceValues2.add(new SliceValue(Float.valueOf(object.getString("OppositionCount")), getActivity().getResources().getColor(R.color.card2_color)));
                sliceValues2.add(new SliceValue(100, Color.GRAY));
                PieChartData pieChartData2 = new PieChartData(sliceValues2);
                pieChartData2.setHasCenterCircle(true).setCenterText1(object.getString("OppositionCount")).setCenterText1FontSize(12).setCenterText1Color((getActivity().getResources().getColor(R.color.card2_color)));
                pieChart_opposition.setPieChartData(pieChartData2);
                List<SliceValue> sliceValues3 = new ArrayList<>();
                sliceValues3.add(new SliceValue(Float.valueOf(object.getString("Post_Reg_HearingCount")), getActivity().getResources().getColor(R.color.card4_color)));
                PieChartData pieChartData3 = new PieChartData(sliceValues3);
                sliceValues3.add(new SliceValue(100, Color.GRAY));
                pieChartData3.setHasCenterCircle(true).setCenterText1(object.getString("Post_Reg_HearingCount")).setCenterText1FontSize(12).setCenterText1Color((getActivity().getResources().getColor(R.color.card4_color)));
                pieChart_post_reg_hearing.setPieChartData(pieChartData3);
            } else {
                pBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | NullPointerException | NumberFormatException e) {
            e.printStackTrace();
            pBar.setVisibility(View.GONE);
            // NullPointerException, for example from getActivity() once the fragment has detached
            // before the response arrives, also takes this path.
            Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
        }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP and network failures only hide the loader and log. The charts stay empty
                // and no message is shown.
                pBar.setVisibility(View.GONE);
                Log.d("Error", error.toString());
            }
        }){
        @Override
        public Map<String, String> getHeaders() {
            // The token is read from SharedPreferenceData on each call, so the header carries
            // whatever token is stored when Volley asks for headers.
            Map<String, String>  params = new HashMap<String, String>();
            params.put("Content-Type", "application/json");
            params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
            return params;
        }
    };
        // Each attempt may wait 100000 ms (100 s), using Volley's default retry count and backoff,
        // so a stalled call can keep the loader visible for well over a minute.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the listeners on the main thread, which is why they can update the views
        // directly.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
}


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.own_layout){
            Navigation.findNavController(view).navigate(R.id.action_nav_upcoming_hearing_to_nav_upcoming_hearing_own);
        }else if(view.getId()==R.id.similar_layout){
            Navigation.findNavController(view).navigate(R.id.action_nav_upcoming_hearing_to_nav_upcoming_hearing_similar);
        }else if(view.getId()==R.id.opposition_layout){
            Navigation.findNavController(view).navigate(R.id.action_nav_upcoming_hearing_to_nav_upcoming_hearing_opposition);
        }else if(view.getId()==R.id.post_reg_hearing_layout){
            Navigation.findNavController(view).navigate(R.id.action_nav_upcoming_hearing_to_nav_upcoming_hearing_post_reg_hearing);
        }else if(view.getId()==R.id.ttm_website){
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.portal-one.example/")));
        }else if(view.getId()==R.id.ttm_mobile_no){
            Intent call = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills in the dialer, so no call permission is needed.
            call.setData(Uri.parse("tel:" + "1800 000 0000"));
            startActivity(call);
        }
    }
}
