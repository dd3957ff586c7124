/*
 * Loads the signed-in user's dashboard counts from the server and shows them in two ways: as three
 * numbers and as an animated pie chart. Each number label and each pie slice opens the matching
 * list screen. onCreateView binds the views and starts the request. The response callback then
 * fills the numbers, keeps the rectification count for later navigation and feeds the pie config.
 * A response with an empty Status clears the stored login, relaunches MainActivity and ends the
 * process.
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
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

/**
 * Dashboard fragment. It is its own click listener for the three label TextViews; the pie's slice
 * taps are handled by a listener set on the chart config.
 */
public class Similar extends Fragment implements View.OnClickListener{
    /**
     * Not a real progress bar. It is an ImageView that Glide fills with an animated image and that
     * is shown or hidden around the request.
     */
    ImageView pBar;
    SharedPreferenceData sharedPreferenceData;
    TextView txtv_intimation_of_notice_publication,txtv_proposed_Rectification,txtv_proposed_opposition,
            mintimation_of_notice,mproposed_rectification,mproposed_oposition;
    /**
     * pieChartView and config are assigned after the request is queued in onCreateView. They are
     * read only inside the response callback.
     */
    AnimatedPieView pieChartView;
    AnimatedPieViewConfig config;
    /**
     * Raw Proposed_RectificationCount string from the last successful response. It stays null
     * until then, and that null is what reaches the rectification list if the label is tapped
     * first.
     */
    String rectification_count;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_similar, container, false);
        pBar = root.findViewById(R.id.progress_bar);
        sharedPreferenceData=new SharedPreferenceData(getContext());

        txtv_intimation_of_notice_publication=root.findViewById(R.id.intimation_of_notice_publication);
        txtv_proposed_Rectification=root.findViewById(R.id.proposed_rectification);
        txtv_proposed_opposition=root.findViewById(R.id.proposed_opposition);
        mintimation_of_notice=root.findViewById(R.id.intimation_of_notice_publication_number);
        mproposed_rectification=root.findViewById(R.id.proposed_rectification_number);
        mproposed_oposition=root.findViewById(R.id.proposed_opposition_number);

        txtv_proposed_opposition.setOnClickListener(this);
        txtv_proposed_Rectification.setOnClickListener(this);
        txtv_intimation_of_notice_publication.setOnClickListener(this);


        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pBar);
        // Queued before pieChartView and config are assigned just below. This works because Volley
        // delivers the response on the main thread only after onCreateView has returned.
        jsonDashboardResponse();
        pieChartView=root.findViewById(R.id.chart1);
        config = new AnimatedPieViewConfig();

        return root;
    }

    /**
     * Sends one authenticated GET for the dashboard. The result is delivered to the lambdas below;
     * nothing is returned.
     */
    public void jsonDashboardResponse(){


        pBar.setVisibility(View.VISIBLE);
        // The user id comes from the stored user-detail map and is put straight into the query
        // string.
        final String URL_DASHBOARD="https://api.markdesk.example/api/NewTMApi/Dashboard?UserId="+sharedPreferenceData.getUserDetail().get("UserID");

        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, URL_DASHBOARD,null,response -> {
            try {

                Log.d("dashboard_response",response.toString());
                JSONObject jsonObject;
                // optJSONObject yields null when "data" is absent or is not an object. The
                // getString calls below then throw NullPointerException, which the catch at the
                // end swallows.
                jsonObject = response.optJSONObject("data");

                // Three outcomes are keyed on Status: "true" fills the screen, any other non-empty
                // text shows "Access Denied", and an empty string logs the user out. A missing
                // Status key throws before the progress image is hidden, so the image stays
                // visible.
                if(!response.getString("Status").isEmpty()){

                    if(response.getString("Status").equals("true")){

                        pBar.setVisibility(View.GONE);
                        // The text views are filled before the counts are parsed as integers. A
                        // non-numeric count still shows as text even though the pie is skipped.
                        mintimation_of_notice.setText(jsonObject.getString("Intimation_Of_Notice_Of_PublicationCount"));
                        mproposed_rectification.setText(jsonObject.getString("Proposed_RectificationCount"));
                        mproposed_oposition.setText(jsonObject.getString("Proposed_OppositionCount"));
                        rectification_count=jsonObject.getString("Proposed_RectificationCount");

                        List<SliceValue> pieData = new ArrayList<>();
                        // Each count becomes one slice whose size is that count. For example,
                        // counts "6", "3" and "1" give slices of 60%, 30% and 10%. A non-numeric
                        // string throws NumberFormatException before the chart starts.
                        config.addData(new SimplePieInfo(Integer.valueOf(jsonObject.getString("Intimation_Of_Notice_Of_PublicationCount")),Color.parseColor("#C87C7A")));
                        config.addData(new SimplePieInfo(Integer.valueOf(jsonObject.getString("Proposed_RectificationCount")),Color.parseColor("#A68AC6")));
                        config.addData(new SimplePieInfo(Integer.valueOf(jsonObject.getString("Proposed_OppositionCount")),Color.parseColor("#E19960")));
                        // a slice is identified by its colour to pick the matching list screen
                        config.selectListener(new OnPieSelectListener<IPieInfo>() {
                            @Override
                            public void onSelectPie(@NonNull IPieInfo pieInfo, boolean isFloatUp) {
                               // These three colours must stay identical to the ones passed to
                               // addData above, because the colour is the only thing that links a
                               // slice to its screen.
                               if(pieInfo.getColor()==Color.parseColor("#C87C7A")){
                                   Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_intimation_notice_publication_list);
                               }
                               else if(pieInfo.getColor()==Color.parseColor("#A68AC6")){
                                   Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_proposed_rectification_list);
                               }
                               else if(pieInfo.getColor()==Color.parseColor("#E19960")){
                                   Navigation.findNavController(pieChartView).navigate(R.id.action_nav_action_required_to_nav_proposed_opposition_list);
                               }
                            }
                        });
                        PieChartData data = new PieChartData(pieData);
                        data.setHasCenterCircle(true)
                                .setCenterText1("")
                                .setCenterText1FontSize(20)
                                .setCenterText1Color(Color.WHITE);
                        data.hasLabelsOutside();
                        // The config, with its three slices and the select listener, only takes
                        // effect once it is applied; start then runs the draw animation.
                        pieChartView.applyConfig(config);
                        pieChartView.start();
                    }
                    else{

                        pBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Access Denied", Toast.LENGTH_SHORT).show();
                    }

                }//status

                else{

                    // An empty Status is treated as a dead session. The stored user detail is
                    // overwritten with blank, logged-out values before MainActivity is launched
                    // and this process is killed.
                    sharedPreferenceData.createUserDetail("", false, "", "1");
                    Intent mIntent = new Intent(getContext(), MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                    android.os.Process.killProcess(android.os.Process.myPid());

                }

            } catch (JSONException | NullPointerException | NumberFormatException e ) {
                e.printStackTrace();
            }

        }, error -> {
            // On a network or HTTP failure the spinner is hidden and the error is logged, with no
            // message shown to the user.
            pBar.setVisibility(View.GONE);

            Log.d("Error",error.toString());
        }
        ){
            @Override
            public Map<String, String> getHeaders() {
                // Every attempt, retries included, sends the stored token as a Bearer
                // Authorization header.
                Map<String,String> params=new HashMap<>();
                params.put("Content-Type","application/json");
                params.put("Authorization","Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // The timeout is 100000 ms, that is 100 seconds, per attempt. Volley's default retry count
        // and backoff multiplier apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000
                ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the shared app-wide queue held by AppController.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.intimation_of_notice_publication ){
            Navigation.findNavController(view).navigate(R.id.action_nav_action_required_to_nav_intimation_notice_publication_list);
        }
       else if(view.getId()==R.id.proposed_rectification) {

            Bundle bundle=new Bundle();
            // The rectification count from the last response is passed as the
            // "rectification_matter" argument. The other two screens get no arguments.
            bundle.putString("rectification_matter",rectification_count);
            Navigation.findNavController(view).navigate(R.id.action_nav_action_required_to_nav_proposed_rectification_list,bundle);
        }
        else if(view.getId()==R.id.proposed_opposition) {
            Navigation.findNavController(view).navigate(R.id.action_nav_action_required_to_nav_proposed_opposition_list);

        }
    }
}
