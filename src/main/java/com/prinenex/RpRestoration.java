/*
 * Shows the signed-in user's trade-mark records that come back from a GET request, narrows them
 * with a search box, and posts the ticked records as an enquiry. onCreateView binds the views and
 * listeners, resets both lists and starts the load. A successful load fills getList and attaches a
 * new RpRestorationAdapter, which the search filter then narrows. The adapter adds and removes
 * copies of ticked rows in the static getDataEnquiry list. sendApiParams turns that list into a
 * JSON array, and jsonEnquiryResponse posts it with the user ID and bearer token taken from
 * SharedPreferenceData.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocItemClick so the adapter can hand back a row's application number when its
 * document count is tapped.
 */
public class RpRestoration extends Fragment implements DocItemClick {
    RecyclerView recyclerView;
    /**
     * Both are rebuilt at the start of every sendApiParams call, so nothing from an earlier send
     * carries over.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    ImageView pbar,search_icon;
    RpRestorationAdapter adapter;
    TextView btnsendEnquiry, ttm_mobile_no, ttm_website,mmessage;
    EditText searchView;
    ArrayList<MyTradeMarkDataModal> getList; //the data shown in the list
    /**
     * Static, so the adapter writes to it directly through the class name; onCreateView replaces
     * it with an empty list each time the view is created, which drops any earlier ticks.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry; //items selected to be sent with the enquiry
    SharedPreferenceData sharedPreferenceData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rp_restoration, container, false);

        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // Glide loads the progress image resource into pbar, which lets the image play if the
        // resource is animated.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry = view.findViewById(R.id.btnSendEnquiry);

        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApiParams(); //calling sendApiParams function
            }
        });

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service's website in whichever app handles ACTION_VIEW for web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.markservice.example/"));
                startActivity(intent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user must
                // still press call and the app needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });

        // Only afterTextChanged does any work; it filters on the full current text after every
        // edit.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every string contains the empty string, so clearing the box matches every loaded
                // row again.
                filter(s.toString());

            }
        }) ;

        // Both lists must exist before the load starts, because the response handler appends to
        // getList and the adapter writes to getDataEnquiry.
        getList = new ArrayList<>();

        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();

        return view;
    }

    /**
     * Shows the progress image and queues an authorised GET request. If the response's Status is
     * "true", each entry in its data list is copied into getList and a new adapter is attached. A
     * Status of "false", or any other status, shows a "No Data available" dialog. A network
     * failure hides the progress image and only logs.
     */
    public void jsontajtrademarkResponse() {

        pbar.setVisibility(View.VISIBLE);
        // Only UserId varies, and it is read from the stored user details; the action head and the
        // period are fixed, and the other parameters are left empty.
        String url = "https://api.markservice.example/api/NewTMApi/TMAPI?UserId="+ sharedPreferenceData.getUserDetail().get("UserID") +"&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=Renewal Proceeding with Restoration&As=SixMonthTweMonth&search=";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("hello mt trade mark", response.toString());
                // The progress image is hidden before parsing, so it disappears even when parsing
                // throws.
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");

                try {


                    // A missing Status key throws JSONException, which is caught below, so no
                    // dialog appears in that case.
                    if (response.getString("Status").equals("false")) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .show();
                    } else {

                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole response into MyTradeMarkModal, and the parsed
                        // model's status is then checked a second time.
                        MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                        List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                        if (myTradeMarkModal.getStatus().equals("true")) {
                            for (int i = 0; i < data.size(); i++) {
                                MyTradeMarkDataModal dataModal = data.get(i);
                                Log.d("new_data", String.valueOf(dataModal.getApp_Status()));
                                // Each entry is copied field by field into a new
                                // MyTradeMarkDataModal, so every row starts from the constructor's
                                // state rather than from the parsed object.
                                getList.add(new MyTradeMarkDataModal(dataModal.getApp_Status(), dataModal.getApp_No(), dataModal.getNewProp_Id(),
                                        dataModal.getTrade_Mark(), dataModal.getAppropriate_Office(), dataModal.getShortPropName(), dataModal.getFullPropName(), dataModal.getPropName(),
                                        dataModal.getProp_Address(), dataModal.getTm_Type(), dataModal.getValid_upto(), dataModal.getClass_Class(), dataModal.getApp_Date_New(), dataModal.getDocCount(),
                                        dataModal.getJournalNoSupp(), dataModal.getApp_Group1(), dataModal.getAlerts()));
                            }
                            // The adapter is built only here, after the data arrives, and this
                            // fragment is passed in as its DocItemClick.
                            adapter = new RpRestorationAdapter(getContext(), getList, RpRestoration.this);
                            recyclerView.setAdapter(adapter);

                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }

                } catch (NullPointerException | JSONException e) {
                    // NullPointerException is caught as well, for example when the status or the
                    // data list is absent from the parsed model.
                    Log.e("error", e.toString());
                }

            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                // The token is read each time Volley asks for headers, so the value in storage at
                // send time is used.
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Sets an initial timeout of 100000 ms (100 s) and keeps Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Keeps the rows whose trade mark or application number contains the query, ignoring case; for
     * example, "abc" matches the trade mark "MyABC Co".
     */
    private void filter(String s) { //this function is for search box

        ArrayList<MyTradeMarkDataModal> filterList = new ArrayList<>();
        // A row with a null trade mark or application number matches on the other field only.
        for (MyTradeMarkDataModal tradeMarkDataModal : getList) {
            // && binds tighter than ||, so this reads as a trade-mark match OR (a non-null number
            // AND a number match); a row with both fields null never matches.
            if ((tradeMarkDataModal.getTrade_Mark() != null && tradeMarkDataModal.getTrade_Mark().toLowerCase().contains(s.toLowerCase())) || tradeMarkDataModal.getApp_No() != null && tradeMarkDataModal.getApp_No().toLowerCase().contains(s.toLowerCase())) {
                filterList.add(tradeMarkDataModal);
            }

            // Called on every pass with the list built so far, so after the last row the adapter
            // holds all matches; if getList is empty the loop never runs and the adapter is left
            // as it was.
            adapter.filterList(filterList);
        }
    }

    @Override
    public void onClick(String app_no) {
        // A null application number is ignored; otherwise DocName opens with the number under the
        // extra "app_no".
        if(app_no!=null){
            Intent intent = new Intent(getContext(),DocName.class);
            intent.putExtra("app_no",app_no);
            startActivity(intent);
        }
    }

    public void sendApiParams() { //this function is used to extract the selected feild after clicking on the check box

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();

        try {

            // Each ticked item becomes one JSON object with 17 keys, and the objects are placed in
            // the order the items were ticked.
            for (int i = 0; i < getDataEnquiry.size(); i++) {
                MyTradeMarkDataModal dataModal1 = getDataEnquiry.get(i);

                JSONObject jsonObject1 = new JSONObject();

                jsonObject1.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                jsonObject1.put("App_No", getDataEnquiry.get(i).getApp_No());
                jsonObject1.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                jsonObject1.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                jsonObject1.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                // Journal_No and JournalNoSupp both carry getJournalNoSupp, so the two keys always
                // hold the same value.
                jsonObject1.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject1.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                jsonObject1.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                jsonObject1.put("PropName", getDataEnquiry.get(i).getPropName());
                jsonObject1.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                jsonObject1.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                jsonObject1.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                jsonObject1.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                jsonObject1.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                jsonObject1.put("DocCount", getDataEnquiry.get(i).getDocCount());
                jsonObject1.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject1.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                jsonObject1.put("Alerts", getDataEnquiry.get(i).getAlerts());

                jsonArray.put(jsonObject1);

            }
            // With nothing ticked, no request is sent and the button tap only logs an empty array.
            if (!getDataEnquiry.isEmpty()){
                jsonEnquiryResponse(jsonArray);
            }

            Log.d("array", String.valueOf(jsonArray));

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }


    public void jsonEnquiryResponse( JSONArray jsonArray){ //posts the selected items as an enquiry, then opens TtmDashboard on success

        pbar.setVisibility(View.VISIBLE);
        // A fresh SharedPreferenceData is created here, so the token and user ID are read again
        // for this request.
        sharedPreferenceData =new SharedPreferenceData(getContext());

        // This local object shadows the field of the same name, and it alone becomes the request
        // body.
        JSONObject jsonObject = new JSONObject();

        try {

                jsonObject.put("UserId",sharedPreferenceData.getUserDetail().get("UserID"));
                // Code, error and message are sent as the literal string "null", not as JSON null.
                jsonObject.put("Code","null");
                jsonObject.put("Status","true");
                jsonObject.put("StatusName","Legal Proceeding Certificate");
                jsonObject.put("CompanyName","ACME");
                jsonObject.put("data",jsonArray);
                jsonObject.put("error","null");
                jsonObject.put("message","null");

            Log.d("sample_params", jsonObject.toString());

        }catch (JSONException | RuntimeException e){
            e.printStackTrace();
        }
        String url = "https://api.markservice.example/api/NewTMApi/SendEnquiry";
        // A POST whose body is the envelope object built above, with the ticked items under
        // "data".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("login_response", response.toString());
                try {
                    pbar.setVisibility(View.GONE);
                    // Only a "true" Status gives any feedback here; other statuses simply log, and
                    // network errors show a toast below.
                    if (response.getString("Status").equals("true")){
                        // The dialog shows the server's own message; pressing OK opens
                        // TtmDashboard and then deletes the local database named "myDatabase".
                        new AlertDialog.Builder(getContext())
                                .setMessage(response.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    Intent intent = new Intent(getContext(),TtmDashboard.class);
                                    startActivity(intent);
                                    getContext().deleteDatabase("myDatabase");

                                })
                                .show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("RVA","error:" + String.valueOf(error));
                pbar.setVisibility(View.GONE);
                // Any network or HTTP failure hides the progress image and shows a short
                // "Unsuccessful" toast.
                Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", String.valueOf(jsonArray));
                Log.d("sample_params", param.toString());

                return param;
            }
        };
        // Same 100 s initial timeout and default retry settings as the load request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }
}
