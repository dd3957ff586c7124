/*
 * Shows two ring charts built from counts the server returns, and turns taps into navigation, a
 * browser link or a prefilled dialer. onCreateView binds the views, starts the loading image,
 * sends one POST through jsonDashboardResponse and registers a back handler. A successful response
 * stores both counts in fields before drawing the charts. onClick later copies those fields into
 * navigation arguments, so a card tapped before a successful response passes a null count. A
 * failed request, or a Status other than "true", only hides the loading image, with a toast in the
 * second case.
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
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

/**
 * The fragment is its own click listener, so both cards and both contact links go through one
 * onClick that branches on view id.
 */
public class ChangeDataLogBook extends Fragment implements View.OnClickListener {

    TextView ttm_website,ttm_mobile_no;
    /**
     * Raw lists of SliceValue, rebuilt on each successful response; pieData feeds the first chart
     * and pieData1 the second.
     */
    List pieData;
    List pieData1;
    PieChartView pieChart_my_application,pieChart_similar_application;
    LinearLayout mmyapplication_card,msimilarapplication_card;
    SharedPreferenceData sharedPreferenceData;
    ImageView pBar;
    /**
     * Counts kept as the server's strings, for the center text and for navigation; they stay null
     * until a response with Status "true" arrives.
     */
    String my_application_count,similar_application_count;

    public ChangeDataLogBook() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view=inflater.inflate(R.layout.fragment_change_data_log_book, container, false);

        pBar=view.findViewById(R.id.progress_bar);
        pieChart_my_application = view.findViewById(R.id.piechart_my_application);
        pieChart_similar_application = view.findViewById(R.id.piechart_similar_application);
        ttm_website=view.findViewById(R.id.ttm_website);
        ttm_mobile_no=view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);
        // Glide loads the progress image into pBar once; after that only its visibility changes,
        // shown when the request starts and hidden by each callback.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);
        mmyapplication_card=view.findViewById(R.id.my_application_layout);
        msimilarapplication_card=view.findViewById(R.id.mysimilar_layout);
        mmyapplication_card.setOnClickListener(this);
        msimilarapplication_card.setOnClickListener(this);

        // Must exist before the request is queued, since getParams and getHeaders read the user id
        // and token from it when Volley sends the request.
        sharedPreferenceData = new SharedPreferenceData(getContext());

        // Runs on every view creation, so coming back to this screen fetches the counts again.
        jsonDashboardResponse();

        // Back always goes to the home destination rather than popping the stack; the callback is
        // bound to this fragment's view, so it goes away with the view.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_change_data_log_book_to_nav_home);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    //Json Request for Dashboard Response
    public void jsonDashboardResponse(){
        pBar.setVisibility(View.VISIBLE);
        // Volley delivers this listener on the main thread, so it can touch views directly; the
        // body is read as one JSON object.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.base_url+"NewTMApi/ChangeData", response -> {
            try {
                Log.d("dashboard_response", String.valueOf(response.toString()));
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("Status");
                // Status is compared as text; any value other than "true" is treated as a refusal.
                if (status.equals("true")) {
                    my_application_count=jsonObject.getString("Column1");
                    similar_application_count=jsonObject.getString("Column2");
                    pBar.setVisibility(View.GONE);
                    pieData = new ArrayList<>();
                    // The colored slice is the count parsed as a float, drawn next to a fixed grey
                    // slice of 100, so the ring shows count/(count+100): Column1 "25" colors 25 of
                    // 125, a fifth of the ring.
                    pieData.add(new SliceValue(Float.parseFloat(jsonObject.getString("Column1")), getActivity().getResources().getColor(R.color.card4_color)));
                    pieData.add(new SliceValue(100,Color.GRAY));
                    PieChartData pieChartData = new PieChartData(pieData);
                    pieChartData.setHasCenterCircle(true)
                            .setCenterText1(jsonObject.getString("Column1"))
                            .setCenterText1FontSize(12)
                            .setCenterText1Color(getActivity().getResources().getColor(R.color.card4_color));
                    pieChart_my_application.setPieChartData(pieChartData);

                    pieData1 = new ArrayList<>();
                    // Same construction for the second count with its own color; Column2 "0"
                    // leaves an all-grey ring with "0" in the middle.
                    pieData1.add(new SliceValue(Float.parseFloat(jsonObject.getString("Column2")),getActivity().getResources().getColor(R.color.card3_color)));
                    pieData1.add(new SliceValue(100,Color.GRAY));
                    PieChartData pieChartData1 = new PieChartData(pieData1);
                    pieChartData1.setHasCenterCircle(true)
                            .setCenterText1(jsonObject.getString("Column2"))
                            .setCenterText1FontSize(12)
                            .setCenterText1Color(getActivity().getResources().getColor(R.color.card3_color));
                    pieChart_similar_application.setPieChartData(pieChartData1);
                }else{
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(),"Access Denied",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // On network or server errors the loading image is hidden and the error is logged;
                // no toast is shown and nothing is retried here beyond the policy below.
                pBar.setVisibility(View.GONE);
                Log.d("Error", String.valueOf(error.toString()));
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> userInfo = new HashMap<>();
                userInfo.put("UserId",sharedPreferenceData.getUserDetail().get("UserID"));
                return userInfo;
            }

            // Matches Volley's public getHeaders signature, so it overrides it even without the
            // annotation; the bearer token comes from the same stored user details.
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer "+ sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // Each attempt may take up to 100000 ms (100 s) before timing out; the retry count and
        // backoff multiplier stay at Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.my_application_layout){
            Bundle my_application=new Bundle();
            // Carries the count string as an argument for the destination; it is null if no
            // successful response has arrived yet.
            my_application.putString("my_application_count",my_application_count);
            Navigation.findNavController(v).navigate(R.id.action_nav_change_data_log_book_to_nav_cdlb_my_application,my_application);
        }else if(v.getId()==R.id.mysimilar_layout){
            Bundle similar_application=new Bundle();
            similar_application.putString("similar_application_count",similar_application_count);
            Navigation.findNavController(v).navigate(R.id.action_nav_change_data_log_book_to_nav_cdlb_similar_applicatiion,similar_application);
        }else if(v.getId()==R.id.ttm_website){
            Intent tajtrademark_website=new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.brandservice.example/"));
            startActivity(tajtrademark_website);
        }else if(v.getId()==R.id.ttm_mobile_no){
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:1800 000 0000"));
            startActivity(i);
        }
    }
}
