/*
 * Reads an app_no from the launching intent and starts two independent GET requests for it. Each
 * request has its own spinner, row list, adapter, recycler view and layout. On success the handler
 * appends the rows and installs a new adapter; on a "false" Status or a failure it hides its
 * layout. Both handlers read the bearer token from SharedPreferenceData when the request is sent.
 */
package com.prinenex;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows two document lists for one App_No, each from its own endpoint; each layout is hidden when
 * its request reports no data or fails.
 */
public class DocName extends AppCompatActivity {

    /**
     * recyclerView is bound to recyclerview2 and filled by jsonDocResponse; recyclerView2 is bound
     * to recyclerview1 and filled by jsonDocResponse2.
     */
    RecyclerView recyclerView,recyclerView2;
    DocNameAdapter adapter;
    DocNameAdapter2 adapter2;
    ArrayList<DocNameDataModal> getData;
    ArrayList<DocNameDataModal2> getData2;
    /**
     * pbar shows progress_bar2 for jsonDocResponse, and pbar2 shows progress_bar1 for
     * jsonDocResponse2.
     */
    public static ImageView pbar,pbar2;
    ImageView back_button;
    TextView ttm_website,ttm_mobile_no;
    SharedPreferenceData sharedPreferenceData;
    /**
     * layout2 holds the DocId list and layout1 the IdUploadDoc list; each handler shows or hides
     * only its own layout.
     */
    public RelativeLayout layout1, layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_name);

        recyclerView = findViewById(R.id.recyclerview2);
        recyclerView2 = findViewById(R.id.recyclerview1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        ttm_website = findViewById(R.id.ttm_website);
        ttm_mobile_no = findViewById(R.id.ttm_mobile_no);
        back_button = findViewById(R.id.back_arrow);
        layout1 = findViewById(R.id.new_layout1);
        layout2 = findViewById(R.id.new_layout2);
        // The request is asynchronous, so the loading below goes ahead without waiting for the
        // user's answer.
        ActivityCompat.requestPermissions(DocName.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // When the extra is missing, appno is null and neither request is sent.
        String appno = getIntent().getStringExtra("app_no");
        sharedPreferenceData = new SharedPreferenceData(this);
        pbar = findViewById(R.id.progress_bar2);
        pbar2 = findViewById(R.id.progress_bar1);
        // Writes the token and UserID just read back through createUserDetail, together with its
        // two other arguments, before any request reads the token.
        sharedPreferenceData.createUserDetail(sharedPreferenceData.getUserDetail().get("token"), true, sharedPreferenceData.getUserDetail().get("UserID"), "1");

        Glide.with(this).load(R.mipmap.transparent_progressbar1).into(pbar);
        Glide.with(this).load(R.mipmap.transparent_progressbar1).into(pbar2);

        // Both lists exist before the requests start, because the handlers append to them.
        getData = new ArrayList<>();
        getData2 = new ArrayList<>();

        if (appno != null) {

            // Both requests are queued together and may finish in either order; they touch
            // separate views and lists.
            jsonDocResponse(appno);
            jsonDocResponse2(appno);
        }

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocName.this.onBackPressed();
            }
        });
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brandoffice.example/"));
                startActivity(i_browser);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:1800 555 0100"));
                DocName.this.startActivity(callIntent);
            }
        });


    }

    /**
     * GETs the DocId list for app_no and copies each row's Sr_No, App_No, Doc_Desc and Doc_Date
     * into getData. The RuntimeException catch covers only building and queueing the request, not
     * the callbacks.
     */
    public void jsonDocResponse(String app_no) {
        try {

            pbar.setVisibility(View.VISIBLE);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://api.brandoffice.example/api/NewTMApi/DocId?App_No=" + app_no, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    pbar.setVisibility(View.GONE);
                    Log.d("response1", response.toString());


                    try {
                        // A missing Status throws JSONException, which is only logged, and the
                        // layout keeps its current visibility.
                        if (response.getString("Status").equals("false")) {

                            layout2.setVisibility(View.GONE);

                        } else {
                            layout2.setVisibility(View.VISIBLE);
                            // Gson maps the body onto DocNameModal; a missing Status or data
                            // throws NullPointerException inside this try, which is caught and
                            // logged.
                            DocNameModal docNameModal = new GsonBuilder().create().fromJson(response.toString(), DocNameModal.class);
                            List<DocNameDataModal> data = docNameModal.getData();
                            if (docNameModal.getStatus().equals("true")) {
                                for (int i = 0; i < data.size(); i++) {
                                    DocNameDataModal docNameDataModal = data.get(i);
                                    getData.add(new DocNameDataModal(docNameDataModal.getSr_No(), docNameDataModal.getApp_No(), docNameDataModal.getDoc_Desc(), docNameDataModal.getDoc_Date()));
                                }
                                // A new adapter over the whole list is installed each time this
                                // handler succeeds.
                                adapter = new DocNameAdapter(DocName.this, getData);
                                recyclerView.setAdapter(adapter);
                            } else {

                                layout2.setVisibility(View.GONE);
                            }
                        }
                    }catch (NullPointerException | JSONException e){
                        Log.e("error",e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request hides the spinner and this list's layout, then shows a
                    // short toast.
                    pbar.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    Toast.makeText(DocName.this, "file not found!!", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params= new HashMap<String, String>();
                    params.put("Content-Type","application/json");
                    params.put("Authorization", "Bearer " +sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", String.valueOf(params.keySet()));
                    return params;
                }
            };
            // Allows 100000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        } catch (RuntimeException e) {

            e.printStackTrace();
        }

    }

    /**
     * Same flow as jsonDocResponse for the IdUploadDoc endpoint, filling getData2, recyclerView2,
     * pbar2 and layout1.
     */
    public void jsonDocResponse2(String app_no) {
        try {
            pbar2.setVisibility(View.VISIBLE);


            JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.GET,
                    "https://api.brandoffice.example/api/NewTMApi/IdUploadDoc?App_No=" + app_no, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response2) {

                    pbar2.setVisibility(View.GONE);
                    Log.d("response2", response2.toString());

                    try {
                        // A missing Status throws JSONException, which is only logged.
                        if (response2.getString("Status").equals("false")) {

                            layout1.setVisibility(View.GONE);

                        } else {
                            layout1.setVisibility(View.VISIBLE);

                            // Gson maps the body onto DocNameModal2; a missing Status or data
                            // throws NullPointerException, which is caught and logged.
                            DocNameModal2 docNameModal2 = new GsonBuilder().create().fromJson(response2.toString(), DocNameModal2.class);
                            List<DocNameDataModal2> data2 = docNameModal2.getData();
                            if (docNameModal2.getStatus().equals("true")) {
                                for (int i = 0; i < data2.size(); i++) {
                                    DocNameDataModal2 docNameDataModal2 = data2.get(i);
                                    // Copies six values per row: Sr_No, App_No, Document_Name,
                                    // Uploaded_Doc, EntDate and Doc_Id.
                                    getData2.add(new DocNameDataModal2(docNameDataModal2.getSr_No(), docNameDataModal2.getApp_No(), docNameDataModal2.getDocument_Name(), docNameDataModal2.getUploaded_Doc(), docNameDataModal2.getEntDate(), docNameDataModal2.getDoc_Id()));
                                }
                                adapter2 = new DocNameAdapter2(DocName.this, getData2);
                                recyclerView2.setAdapter(adapter2);

                            } else {
                                layout1.setVisibility(View.GONE);

                            }
                        }
                    }catch (NullPointerException | JSONException e){
                        Log.e("error",e.toString());
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure hides pbar2 and layout1 and shows the same toast as the other
                    // request.
                    pbar2.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    Toast.makeText(DocName.this, "file not found!!", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("Content-Type", "application/json");
                    params2.put("Authorization", "Bearer " +sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", String.valueOf(params2.keySet()));
                    return params2;
                }
            };
            // Uses the same timeout and retry settings as the first request.
            jsonObjectRequest2.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest2);
        } catch (RuntimeException e) {

            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the default, so back finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
