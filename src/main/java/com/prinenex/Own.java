/*
 * Shows a dashboard of three counts for the stored user. One GET request fetches the counts, and
 * the reply fills three number labels and an animated pie chart. Tapping a slice or one of three
 * caption views opens the matching list screen. onCreateView binds the views and the
 * shared-preference store, then calls jsonDashboardResponse, which reads the user ID and bearer
 * token from that store. A reply whose Status is empty wipes the stored user detail and relaunches
 * MainActivity, while any Status other than "true" shows an Access Denied toast.
 */
package com.prinenex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

import org.json.JSONException;
import org.json.JSONObject;

public class Own extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and read again when the request URL and its headers are built, so it
     * must exist before jsonDashboardResponse runs.
     */
    SharedPreferenceData sharedPreferenceData;
    ImageView pBar;
    TextView mcertificate_of_registration, txtv_certificate_of_registration, mrenewal_proceeding, txtv_mrenewal_proceeding, mproceeding_certificate_number;
    TextView txtv_mproceeding_certificate;
    /**
     * Collects the three slices when the reply arrives and is then applied to pieChartView; slices
     * are told apart later only by the color each was added with.
     */
    AnimatedPieViewConfig config;
    AnimatedPieView pieChartView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_own, container, false);

        pBar = view.findViewById(R.id.progress_bar);
        sharedPreferenceData = new SharedPreferenceData(getContext());
        txtv_mproceeding_certificate = view.findViewById(R.id.proceeding_certificate);
        txtv_mrenewal_proceeding = view.findViewById(R.id.renewal_proceeding);
        txtv_certificate_of_registration = view.findViewById(R.id.certificate_of_registration);
        mproceeding_certificate_number = view.findViewById(R.id.proceeding_certificate_number);
        mrenewal_proceeding = view.findViewById(R.id.renewal_proceeding_number);
        mcertificate_of_registration = view.findViewById(R.id.certificate_of_registration_number);
        // Glide puts the progress image resource into this ImageView, which serves as the busy
        // indicator. The request shows it, and it is hidden again on success, on denial and on a
        // network error.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);

        // The three caption views share this fragment's onClick, which routes by view ID to the
        // same screens the pie slices open.
        txtv_certificate_of_registration.setOnClickListener(this);
        txtv_mrenewal_proceeding.setOnClickListener(this);
        txtv_mproceeding_certificate.setOnClickListener(this);

        // This only queues the request; its reply handler uses pieChartView and config, which are
        // set just below.
        jsonDashboardResponse();
        pieChartView = view.findViewById(R.id.chart1);
        config = new AnimatedPieViewConfig();


        return view;
    }

    /**
     * Fetches the dashboard counts for the stored UserID and drives the views from the reply. A
     * Status of "true" fills the labels and the chart, any other non-empty Status gives the toast,
     * and an empty Status resets the session. A missing Status key, or a missing data object when
     * Status is "true", throws into the catch, which only prints the trace.
     */
    public void jsonDashboardResponse() {

        pBar.setVisibility(View.VISIBLE);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/NewTMApi/Dashboard?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"), null,
                response -> {
                    try {
                        Log.d("dashboard_response", response.toString());
                        // A reply without "data" (a denial) goes on to the Status checks below.
                        JSONObject data = response.optJSONObject("data");
                        if (!response.getString("Status").isEmpty()) {
                            if (response.getString("Status").equals("true")) {
                                pBar.setVisibility(View.GONE);
                                // Labels get the raw strings, and the same strings are parsed to
                                // ints below for slice sizes: "5" is shown as 5 and becomes a
                                // slice of value 5.
                                mproceeding_certificate_number.setText(data.getString("Proceeding_CertificateCount"));
                                mrenewal_proceeding.setText(data.getString("Renewal_ProceedingCount"));
                                mcertificate_of_registration.setText(data.getString("Certificate_of_RegistrationCount"));

                                //configuring Data
                                List<SliceValue> pieData = new ArrayList<>();
                                // Each color here must stay identical to the one compared in
                                // onSelectPie, since the color is the only link from a slice to
                                // its destination. The slices are appended to the config created
                                // in onCreateView.
                                config.addData(new SimplePieInfo(Integer.valueOf(data.getString("Proceeding_CertificateCount")), Color.parseColor("#C87C7A")));
                                config.addData(new SimplePieInfo(Integer.valueOf(data.getString("Renewal_ProceedingCount")), Color.parseColor("#A68AC6")));
                                config.addData(new SimplePieInfo(Integer.valueOf(data.getString("Certificate_of_RegistrationCount")), Color.parseColor("#E19960")));
                                // a slice is identified by its color to pick the destination
                                config.selectListener(new OnPieSelectListener<IPieInfo>() {
                                    @Override
                                    public void onSelectPie(@NonNull IPieInfo pieInfo, boolean isFloatUp) {
                                        // Color.parseColor returns the same int for the same
                                        // string, so this comparison matches exactly. A color that
                                        // matches none of the three does nothing.
                                        if (pieInfo.getColor() == Color.parseColor("#C87C7A")) {
                                            Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_proceeding_certificate_list2);
                                        } else if (pieInfo.getColor() == Color.parseColor("#A68AC6")) {
                                            Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_renewal_proceeding_tab);
                                        } else if (pieInfo.getColor() == Color.parseColor("#E19960")) {
                                            Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_certificate_of_registration_list2);
                                        }

                                    }
                                });

                                //// here passing the pie data
                                PieChartData pieChartData = new PieChartData(pieData);
                                pieChartData.setHasCenterCircle(true).setCenterText1("").setCenterText1FontSize(20).setCenterText1Color(Color.WHITE);

                                pieChartData.hasLabelsOutside();
                                // Applying the config and starting runs the chart animation with
                                // the three slices added above.
                                pieChartView.applyConfig(config);
                                pieChartView.start();

                            } else {
                                pBar.setVisibility(View.GONE);
                                Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // empty status: clear the stored session and restart from the main screen
                            sharedPreferenceData.createUserDetail("", false, "", "1");

                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    } catch (NullPointerException | JSONException e) {
                        e.printStackTrace();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the handler only hides the progress image and logs;
                // the labels and chart keep whatever they showed before.
                pBar.setVisibility(View.GONE);
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return map;
            }
        };
        // Sets a 100000 ms initial timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(objectRequest);
    }

    @Override
    public void onClick(View v) {
        // Routes by the tapped view's ID; these IDs are the caption views registered in
        // onCreateView, and any other ID does nothing.
        if (v.getId() == R.id.proceeding_certificate) {
            Navigation.findNavController(v).navigate(R.id.action_nav_action_required_to_nav_proceeding_certificate_list2);

        } else if (v.getId() == R.id.renewal_proceeding) {
            Navigation.findNavController(v).navigate(R.id.action_nav_action_required_to_nav_renewal_proceeding_tab);

        } else if (v.getId() == R.id.certificate_of_registration) {
            Navigation.findNavController(v).navigate(R.id.action_nav_action_required_to_nav_certificate_of_registration_list2);
        }
    }
}
