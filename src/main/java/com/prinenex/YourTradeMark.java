/*
 * Shows the trade mark dashboard: four cards with counts, plus a website link and a phone number.
 * onCreateView binds the views, routes every click to this fragment's onClick, starts
 * jsonDashboardResponse and makes Back go to the home destination. The response handler parses
 * string counts from the data object and adds them into three totals. When Status is "true" it
 * writes those totals and the model's trade mark count into the cards and stores the design count
 * in a static field. Card clicks move to other destinations through Navigation actions, and the
 * two links open the browser or the dialler.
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
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is the single click listener for all six clickable views, and onClick tells them
 * apart by view id.
 */
public class YourTradeMark extends Fragment implements View.OnClickListener {
    TextView ttm_website, ttm_mobile_no,
    mmy_trade_mark, maction_required,mstatus, mupcoming_hearing;
    /**
     * Each card is a clickable LinearLayout whose id (card1 to card4) picks the destination in
     * onClick.
     */
    LinearLayout status_card, mytrademark, upcoming_hearing_card, action_required_card;
    SharedPreferenceData sharedPreferenceData;
    ImageView pBar;
    /**
     * Static, so the design count from the last successful dashboard response outlives this
     * fragment and can be read without an instance. It stays null until then.
     */
    public static String design_count;
    public YourTradeMark() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_your_trade_mark, container, false);
        status_card = view.findViewById(R.id.card2);
        mytrademark =  view.findViewById(R.id.card1);
        upcoming_hearing_card =  view.findViewById(R.id.card3);
        action_required_card =  view.findViewById(R.id.card4);
        pBar = view.findViewById(R.id.progress_bar);
        // Glide animates the progress image, while jsonDashboardResponse shows and hides the view.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);
        sharedPreferenceData = new SharedPreferenceData(getContext());

        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);
        status_card.setOnClickListener(this);
        mytrademark.setOnClickListener(this);
        upcoming_hearing_card.setOnClickListener(this);
        action_required_card.setOnClickListener(this);

        mmy_trade_mark = view.findViewById(R.id.my_trade_mark_number);
        maction_required = view.findViewById(R.id.action_required_number);
        mstatus = view.findViewById(R.id.status_number);
        mupcoming_hearing = view.findViewById(R.id.upcoming_hearing_number);

        // Runs only after all the count TextViews are bound, because the response handler writes
        // to them.
        jsonDashboardResponse();

        // Passing true enables the callback at once, so Back always leads to home while this view
        // exists.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                Navigation.findNavController(view).navigate(R.id.action_nav_your_trade_mark_to_nav_home);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;


    }

    @Override
    public void onClick(View v) {
        // Compares view ids one by one; an id with no match does nothing.
        if (v.getId() == R.id.card2) {
            Navigation.findNavController(v).navigate(R.id.action_nav_your_trade_mark_to_nav_status);
        } else if (v.getId() == R.id.card1) {
            Navigation.findNavController(v).navigate(R.id.action_nav_your_trade_mark_to_nav_mytrademark_list);
        } else if (v.getId() == R.id.card3) {
            Navigation.findNavController(v).navigate(R.id.action_nav_your_trade_mark_to_nav_upcoming_hearing);
        } else if (v.getId() == R.id.card4) {
            Navigation.findNavController(v).navigate(R.id.action_nav_your_trade_mark_to_nav_action_required);
        } else if (v.getId() == R.id.ttm_website) {
            // Opens the site in whatever app handles ACTION_VIEW for a web URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brand-registry.example/")));
        } else if (v.getId() == R.id.ttm_mobile_no) {
            // ACTION_DIAL only fills in the number in the dialler; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:1800 555 0100"));
            startActivity(intent);
        }
    }
    /**
     * Shows the progress image, queues an authorised GET carrying the stored UserID, and fills the
     * four dashboard counts from the reply. Three counts are computed here from their parts, and
     * the fourth is taken straight from the parsed model.
     */
    public void jsonDashboardResponse() {
        pBar.setVisibility(View.VISIBLE);
        final JsonObjectRequest new_jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brand-registry.example/api/NewTMApi/Dashboard?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"), null,
                response -> {
                    int post_reg_hearing_count;
                    int similar_count;
                    int opposition_count;
                    int own_count;
                    int hearing_count;

                    int proceeding_certificate_count;
                    int renewal_proceeding_count;
                    int certificate_of_registration_count;
                    int intimation_of_notice_count;
                    int proposed_rectification_count;
                    int proposed_opposition_count;
                    int action_req_count;

                    int registered_count;
                    int lost_count;
                    int litigation_count;
                    int pending_count;
                    int status_count;
                    try {
                        // The full response is logged before any parsing, so it can be seen even
                        // when parsing fails.
                        Log.d("dashboard_response", response.toString());
                        // All counts are parsed before Status is checked, so a missing or
                        // non-numeric field (or a denial without data) ends in the catch below.
                        JSONObject json = response.getJSONObject("data");
                        // Each value arrives as a string.
                        registered_count = Integer.parseInt(json.getString("RegisteredCount"));
                        lost_count = Integer.parseInt(json.getString("LostCount"));
                        litigation_count = Integer.parseInt(json.getString("LitigationCount"));
                        pending_count = Integer.parseInt(json.getString("PendingCount"));
                        // The status card shows the sum of four outcome counts; for example
                        // registered 3, lost 1, litigation 0 and pending 2 give 6.
                        status_count = registered_count + lost_count + litigation_count + pending_count;

                        own_count = Integer.parseInt(json.getString("OwnCount"));
                        similar_count = Integer.parseInt(json.getString("SimilarCount"));
                        opposition_count = Integer.parseInt(json.getString("OppositionCount"));
                        post_reg_hearing_count = Integer.parseInt(json.getString("Post_Reg_HearingCount"));
                        // The upcoming hearing total adds the own, similar, opposition and
                        // post-registration hearing counts; for example 2 + 1 + 0 + 4 = 7.
                        hearing_count = own_count + similar_count + opposition_count + post_reg_hearing_count;

                        proceeding_certificate_count = Integer.parseInt(json.getString("Proceeding_CertificateCount"));
                        renewal_proceeding_count = Integer.parseInt(json.getString("Renewal_ProceedingCount"));
                        certificate_of_registration_count = Integer.parseInt(json.getString("Certificate_of_RegistrationCount"));
                        intimation_of_notice_count = Integer.parseInt(json.getString("Intimation_Of_Notice_Of_PublicationCount"));
                        proposed_rectification_count = Integer.parseInt(json.getString("Proposed_RectificationCount"));
                        proposed_opposition_count = Integer.parseInt(json.getString("Proposed_OppositionCount"));
                        // The action-required total adds six notice and proceeding counts; for
                        // example 1, 0, 2, 0, 1, 0 give 4. Plain int addition is used, with no
                        // check for overflow.
                        action_req_count = proceeding_certificate_count + renewal_proceeding_count + certificate_of_registration_count + intimation_of_notice_count + proposed_rectification_count+ proposed_opposition_count;

                        // Status is read only after all the counts have parsed, so a JSONException
                        // or NumberFormatException from the counts is handled by the catch below.
                        if (response.getString("Status").equals("true")) {
                            Gson gson = new GsonBuilder().create();
                            // Gson maps the same response onto DashboardModel, which supplies the
                            // design count and the trade mark count.
                            DashboardModel dashboardModel = gson.fromJson(response.toString(), DashboardModel.class);
                            DashboardDataModal dashboardData = dashboardModel.getData();
                            pBar.setVisibility(View.GONE);
                            mupcoming_hearing.setText(String.valueOf(hearing_count));
                            mstatus.setText(String.valueOf(status_count));
                            design_count = dashboardData.getDesignCount();
                            maction_required.setText(String.valueOf(action_req_count));
                            // This count is shown exactly as the model returns it, unlike the
                            // three computed totals, which are converted with String.valueOf.
                            mmy_trade_mark.setText(dashboardData.getMyTradeMarkCount());
                    }
                        else{
                            pBar.setVisibility(View.GONE);
                            // Any Status other than "true" leaves the counts unchanged and shows a
                            // short "Access Denied" toast.
                            Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | NullPointerException | NumberFormatException e) {
                        Log.e("abcd", e.toString());
                        e.printStackTrace();
                        pBar.setVisibility(View.GONE);
                        // Parse failures are reported to the user the same way as a refused
                        // Status.
                        Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or HTTP error only hides the progress image and logs; the counts
                // keep their layout values.
                pBar.setVisibility(View.GONE);
                Log.d("Error", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The bearer token comes from stored preferences each time the headers are
                // requested.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // A 100000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        new_jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(new_jsonObjectRequest);

    }

}
