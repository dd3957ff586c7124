/*
 * Builds the home dashboard, which fetches one user's counts from a remote JSON endpoint and shows
 * them both as numbers and as two animated pie charts. onCreateView binds the views, points each
 * label tap at a navigation action and sends the request through jsonDashboardResponse. The reply
 * listener then fills the number fields and the two pie configs, and a slice tap navigates by
 * matching the slice's colour. The user id and the bearer token both come from
 * SharedPreferenceData. A back-press callback tied to the view's lifecycle needs two presses to
 * close the app.
 */
package com.prinenex.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.prinenex.AppController;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    TextView mregisteredno,mproprietorsno,mpendingno,mlitigationno,mapplicationno,mlostno,mopposition_lodgedno
            ,ttm_website,ttm_mobile_number;
    TextView mregistered,mproprietors,mpending,mlitigation,mopposition_lodged,mlost;
    AnimatedPieView pieChartView,pieChartView2;
    AnimatedPieViewConfig config,config1;
    SharedPreferenceData sharedPreferenceData;

    ImageView pBar;
    /**
     * Counts back presses for this fragment instance and is never reset, so after the first press
     * every later press closes the app.
     */
    int count_back = 0;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
         View root = inflater.inflate(R.layout.fragment_home, container, false);
         // The progress image must be bound before jsonDashboardResponse runs, because that method
         // shows it first.
         pBar = root.findViewById(R.id.progress_bar);

         // This must be created before the request is built, because the URL's UserId and the
         // Authorization header are both read from it.
         sharedPreferenceData = new SharedPreferenceData(getContext());

        mregisteredno=root.findViewById(R.id.registered_number);
        mapplicationno=root.findViewById(R.id.applications_number);
        mlitigationno =root.findViewById(R.id.litigation_number);
        mlostno =root.findViewById(R.id.lost_number);
        ttm_website = root.findViewById(R.id.ttm_website_link);
        ttm_mobile_number = root.findViewById(R.id.ttm_mobile_number);
        mpendingno =root.findViewById(R.id.pending_number);
        mproprietorsno =root.findViewById(R.id.proprietors_number);
        mregistered =root.findViewById(R.id.registered);
        mopposition_lodged =root.findViewById(R.id.oppositionlodged);
        mlost =root.findViewById(R.id.lost);
        mpending =root.findViewById(R.id.pending);
        mlitigation =root.findViewById(R.id.litigation);
        mproprietors =root.findViewById(R.id.proprietors);
        // Each label opens its own list screen through a nav graph action, and the pie slice taps
        // below reuse the same actions.
        mproprietors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_mproprietors_list);
            }
        });
        mregistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_mregistered_list);
            }
        });
        mlost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_mlost_list);
            }
        });
        mlitigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_mlitigation_list);
            }
        });
        mpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_mpending_list);
            }
        });

        mopposition_lodged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_nav_home_to_nav_opposition_lodged);
            }
        });
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);

        // Like the other number fields the reply writes to, this one is bound before the request
        // is sent.
        mopposition_lodgedno=root.findViewById(R.id.oppositionlodged_number);
        // The request is only queued here. Volley delivers its reply on the main thread after
        // onCreateView has returned, so the chart views and both configs assigned below are set by
        // the time the reply is handled.
        jsonDashboardResponse();

         pieChartView=root.findViewById(R.id.chart);
         pieChartView2=root.findViewById(R.id.chart1);
         config = new  AnimatedPieViewConfig();

        // Opens the site in whichever app handles ACTION_VIEW for a web link.
        ttm_website.setOnClickListener(view -> {
            Intent intent=new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.brandregistry.example/"));
            startActivity(intent);
        });
        ttm_mobile_number.setOnClickListener(view -> {
            // ACTION_DIAL only fills in the number in the dialer and the user still places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:1800 555 0100"));
            startActivity(intent);
        });
         config1 = new  AnimatedPieViewConfig();

        // The callback is enabled from the start and registered against the view lifecycle owner,
        // so it is removed when this fragment's view is destroyed.
        OnBackPressedCallback callback =new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {

                count_back++;
                // The first press only warns. Once count_back is 2 or more, the activity and every
                // activity below it in the task are finished, and the local database named
                // myDatabase is deleted.
                if(count_back == 1){
                    Toast.makeText(getContext(), "Press again to close TTM",  Toast.LENGTH_SHORT).show();
                }else {
                    getActivity().finishAffinity();
                    getContext().deleteDatabase("myDatabase");
                }
            }
        };requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return root;
    }

    /**
     * Shows a centred exit dialog with a custom layout: Yes finishes the activity and those below
     * it in the task, and No only dismisses the dialog. Because touches outside do not close it,
     * one of the two buttons must be used.
     */
    private void exitDialog() {
        Dialog d = new Dialog(getContext());
        d.setContentView(R.layout.fragment_exit);
        final TextView txt =d.findViewById(R.id.txtv_exit_alert);
        final TextView btnyes =d.findViewById(R.id.btnYes);
        final TextView btnno =d.findViewById(R.id.btnNo);
        d.setCanceledOnTouchOutside(false);
        // The transparent window background means only the fragment_exit layout's own drawing
        // shows.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnyes.setOnClickListener(view -> {
            //Dialog disimis time to close application
            getActivity().finishAffinity();
        });

        btnno.setOnClickListener(view -> d.dismiss());

        d.getWindow().setGravity(Gravity.CENTER);
        d.show();
    }

    /**
     * Sends one authenticated GET for the dashboard counts and handles every outcome in the
     * listeners. A Status of "true" fills the screen, and any other non-empty Status or a parse
     * failure shows Access Denied. An empty Status shows a No Data dialog that closes the app, and
     * a network error only hides the progress image.
     */
    public void jsonDashboardResponse() {
        // The progress image is shown before queuing, and every branch of both listeners hides it
        // again except the No Data dialog branch.
        pBar.setVisibility(View.VISIBLE);
        // The stored UserID is appended to the query string as it is, with no encoding.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, "https://api.brandregistry.example/api/NewTMApi/Dashboard?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"),null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The screen has been left; there is nothing to show the reply on.
                if (getContext() == null) return;
                try {
                    Log.d("dashboard_response",response.toString());
                    // A reply without "data" (a denial) goes on to the Status check below.
                    JSONObject data = response.optJSONObject("data");
                    // getString throws JSONException when Status is absent, which lands in the
                    // catch below as Access Denied. Only a Status that is present but empty
                    // reaches the No Data dialog.
                    if (!response.getString("Status").isEmpty()) {
                        if (response.getString("Status").equals("true")) {
                            pBar.setVisibility(View.GONE);
                            // The number fields show the raw strings the server sent, and only the
                            // chart entries below convert them to integers.
                            mregisteredno.setText(data.getString("RegisteredCount"));
                            mopposition_lodgedno.setText(data.getString("Oppositions_LodgedCount"));
                            mproprietorsno.setText(data.getString("ProprietorsCount"));
                            mlostno.setText(data.getString("LostCount"));
                            mpendingno.setText(data.getString("PendingCount"));
                            mlitigationno.setText(data.getString("LitigationCount"));
                            mapplicationno.setText(data.getString("Total_ApplicationsCount"));
                            List<SliceValue> pieData = new ArrayList<>();
                            // Each count is parsed from its string with Integer.valueOf. For
                            // example, a "RegisteredCount" of "12" gives a slice of weight 12.
                            config.addData(new SimplePieInfo(Integer.valueOf(data.getString("RegisteredCount")), Color.parseColor("#C87C7A"))); // late red
                            config.addData(new SimplePieInfo(Integer.valueOf(data.getString("PendingCount")), Color.parseColor("#70ABDA"))); // late blue
                            // A NumberFormatException from any Integer.valueOf here is caught
                            // below. So a single bad count leaves the number fields already filled
                            // but starts neither chart.
                            config.addData(new SimplePieInfo(Integer.valueOf(data.getString("LostCount")), Color.parseColor("#A68AC6")));
                            config.addData(new SimplePieInfo(Integer.valueOf(data.getString("LitigationCount")), Color.parseColor("#E19960")));

                            // slices are told apart by their colour
                            config.selectListener(new OnPieSelectListener<IPieInfo>() {
                                @Override
                                public void onSelectPie(@NonNull IPieInfo pieInfo, boolean isFloatUp) {
                                    // Color.parseColor on a six-digit code gives an opaque ARGB
                                    // int, so a slice matches only when its stored colour is
                                    // exactly that value. The four colours here differ, so at most
                                    // one branch runs.
                                    if(pieInfo.getColor()== Color.parseColor("#C87C7A")){
                                        // The navigation controller is found from the chart view
                                        // inside this fragment's layout, so the same nav graph
                                        // actions as the label taps apply.
                                        Navigation.findNavController(pieChartView).navigate(R.id.action_nav_home_to_nav_mregistered_list);
                                    }else if(pieInfo.getColor()== Color.parseColor("#70ABDA")){
                                        Navigation.findNavController(pieChartView).navigate(R.id.action_nav_home_to_nav_mpending_list);
                                    }else if(pieInfo.getColor()== Color.parseColor("#A68AC6")){
                                        Navigation.findNavController(pieChartView).navigate(R.id.action_nav_home_to_nav_mlost_list);
                                    }else if(pieInfo.getColor()== Color.parseColor("#E19960")){
                                        Navigation.findNavController(pieChartView).navigate(R.id.action_nav_home_to_nav_mlitigation_list);
                                    }
                                }
                            });

                            PieChartData pieChartData = new PieChartData(pieData);

                            pieChartData.setHasCenterCircle(true).setCenterText1("").setCenterText1FontSize(20).setCenterText1Color(Color.WHITE);
                            pieChartData.hasLabelsOutside();
                            // The config is applied only after all four slices and the listener
                            // have been added, so the chart starts with the complete set.
                            pieChartView.applyConfig(config);
                            pieChartView.start();

                            List<SliceValue> pieData1 = new ArrayList<>();
                            // The second chart reuses colours from the first chart. This does no
                            // harm, because each chart's listener checks only the colours of its
                            // own slices.
                            config1.addData(new SimplePieInfo(Integer.valueOf(data.getString("ProprietorsCount")), Color.parseColor("#C87C7A"))); // late red
                            config1.addData(new SimplePieInfo(Integer.valueOf(data.getString("Total_ApplicationsCount")), Color.parseColor("#A68AC6")));
                            config1.addData(new SimplePieInfo(Integer.valueOf(data.getString("Oppositions_LodgedCount")), Color.parseColor("#E19960")));

                            // Only the proprietors and oppositions slices navigate: the #A68AC6
                            // applications slice matches no branch, so tapping it does nothing.
                            config1.selectListener(new OnPieSelectListener<IPieInfo>() {
                                @Override
                                public void onSelectPie(@NonNull IPieInfo pieInfo, boolean isFloatUp) {
                                    if(pieInfo.getColor()== Color.parseColor("#C87C7A")){
                                        Navigation.findNavController(pieChartView2).navigate(R.id.action_nav_home_to_nav_mproprietors_list);
                                    }else if(pieInfo.getColor()== Color.parseColor("#E19960")){
                                        Navigation.findNavController(pieChartView2).navigate(R.id.action_nav_home_to_nav_opposition_lodged);
                                    }
                                }
                            });


                            PieChartData pieChartData1 = new PieChartData(pieData1);

                            pieChartData1.setHasCenterCircle(true).setCenterText1("").setCenterText1FontSize(20).setCenterText1Color(Color.WHITE);
                            pieChartView2.applyConfig(config1);
                            pieChartView2.start();

                        } else {
                            // Any non-empty Status other than "true" is treated as a denial, and
                            // the number fields and charts stay as they were.
                            pBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The dialog cannot be cancelled, so its only way out is Ok, which
                        // finishes the activity and those below it in the task.
                        AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
                        builder.setMessage( "No Data available" )
                                .setCancelable( false )
                                .setPositiveButton( "Ok", (dialog, id) -> {
                                    try{
                                        // getActivity returns null once the fragment is detached,
                                        // and the catch makes Ok do nothing in that case instead
                                        // of crashing.
                                        getActivity().finishAffinity();
                                    } catch (NullPointerException e) {

                                    }
                                } );
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses end here. The screen only
                // loses its progress image, and the user sees no message.
                pBar.setVisibility(View.GONE);
                Log.d("Error", error.toString());
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from SharedPreferenceData when Volley asks for the headers,
                // not when the request object is created.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };

        // The first attempt waits up to 100000 ms (100 seconds) before timing out.
        // DEFAULT_MAX_RETRIES and DEFAULT_BACKOFF_MULT keep Volley's default retry count and
        // timeout growth.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // AppController supplies the shared request queue. Adding the request starts it
        // asynchronously, so this method returns at once.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }

}
