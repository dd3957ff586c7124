/*
 * Shows the user's trade-mark applications that the server returns for the "Renewal Proceeding
 * with Surcharge" action head, lets the user search them and tick some, and posts the ticked ones
 * as an enquiry. onCreateView wires the views and starts jsontajtrademarkResponse. Its GET
 * response is parsed with Gson into getList and handed to RpSurchargeAdapter. Typing in the search
 * box runs filter, which gives the adapter a narrowed list built from getList. The adapter's
 * checkboxes add and remove model copies in the static getDataEnquiry. The send button turns that
 * list into a JSON array in sendApiParams, and jsonEnquiryResponse posts it with the stored user
 * id and token.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
 * The fragment is also the adapter's DocItemClick, so a tap on a row's document count arrives in
 * onClick here with that row's application number.
 */
public class RpSurcharge extends Fragment implements DocItemClick {

    RecyclerView recyclerView;
    ImageView pbar;
    RpSurchargeAdapter adapter;
    /**
     * Every search runs over this list, and filtering never changes it. The models in it are the
     * same objects the adapter reads and writes its selected and expanded flags on.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    EditText searchView;
    ImageView search_icon;
    SharedPreferenceData sharedPreferenceData;


    /**
     * Rebuilt from scratch on each send by sendApiParams; jsonEnquiryResponse builds its own local
     * body object rather than using this field.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    // Items the user has ticked for the enquiry; filled by the adapter's checkboxes
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    TextView btnsendEnquiry;
    TextView mmessage;
    TextView ttm_website, ttm_mobile_no;


    /**
     * Binds views and listeners, resets both lists and starts the first load; the adapter only
     * exists once that load succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rp_surcharge, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry = view.findViewById(R.id.btnSendEnquiry);
        // sendApiParams posts only when getDataEnquiry is non-empty, so with nothing ticked this
        // tap sends nothing and shows nothing.
        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendApiParams();

            }
        });

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.brand-office.example/"));
                startActivity(viewIntent);
            }
        });
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
        // so no call permission is needed.
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_DIAL);
                viewIntent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(viewIntent);
            }
        });

        // Glide loads the progress image into pbar, which each request shows before sending and
        // hides when a response or error arrives.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each keystroke filters the full list again from
                // scratch.
                filter(editable.toString());
            }
        });

        // Both lists must exist before the request is queued, because the response handler appends
        // to getList.
        getList = new ArrayList<>();
        // Because this reset happens on each view creation, ticks made in an earlier view of this
        // screen are dropped.
        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();
        return view;

    }

    /**
     * Loads the rows with a GET whose query fixes the action head and period filters and carries
     * the stored user id. The token travels in the Authorization header.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://api.brand-office.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=Renewal Proceeding with Surcharge&As=SixMonthP&search=",
                null,
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    pbar.setVisibility(View.GONE);
                    Log.d("new_pbar", "abd");
                    try {
                        // A "Status" of "false" shows the no-data dialog without parsing. Any
                        // other value is parsed, and the parsed status must then equal "true"
                        // before rows are added.
                        if (response.getString("Status").equals("false")) {

                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                            })
                                    .show();
                        } else {
                            Gson gson = new GsonBuilder().create();
                            MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                            List<MyTradeMarkDataModal> values = myTradeMarkModal.getData();
                            if (myTradeMarkModal.getStatus().equals("true")) {

                                // Each record is copied field by field into a new model and
                                // appended. A second call in the same view would therefore add to
                                // the rows already shown rather than replace them.
                                for (int i = 0; i < values.size(); i++) {
                                    MyTradeMarkDataModal myTradeMarkDataModal = values.get(i);
                                    Log.d("new_data", String.valueOf(myTradeMarkDataModal.getApp_Status()));
                                    getList.add(new MyTradeMarkDataModal
                                            (myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(),
                                                    myTradeMarkDataModal.getNewProp_Id(), myTradeMarkDataModal.getTrade_Mark(),
                                                    myTradeMarkDataModal.getAppropriate_Office(),
                                                    myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(),
                                                    myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(),
                                                    myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(),
                                                    myTradeMarkDataModal.getClass_Class(),
                                                    myTradeMarkDataModal.getApp_Date_New(),
                                                    myTradeMarkDataModal.getDocCount(), myTradeMarkDataModal.getJournalNoSupp(),
                                                    myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts()
                                            ));
                                }
                                // The adapter keeps a reference to getList itself, not a copy, so
                                // its flag changes are visible through this fragment's list.
                                adapter = new RpSurchargeAdapter(getContext(), getList, this);
                                recyclerView.setAdapter(adapter);

                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setMessage("No Data available")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                })
                                        .show();
                            }
                        }
                    } catch (NullPointerException | JSONException e) {
                        Log.e("error", e.toString());
                    }
                }, error -> {
            // On a network or HTTP error the indicator is hidden and the error only logged; the
            // list stays empty.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));

                return headers;
            }
        };
        // With a 100000 ms timeout and Volley's defaults of one retry and backoff multiplier 1,
        // the retry waits 200 s. A server that never answers can therefore keep the indicator up
        // for about 300 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Performs a case-insensitive substring match on trade mark or application number. Each call
     * starts from getList, not from the previous result, so deleting characters widens the match
     * again. Example: text "12" keeps a row with App_No "4512" and one with trade mark "Shop12",
     * but drops "Brand9" with App_No "77".
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filteredList = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            // A row whose trade mark or application number is null matches on the other field only.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
            adapter.filterList(filteredList);
        }

    }


    /**
     * Opens DocName for the tapped row's application number. The adapter passes getApp_No, which
     * may be null for rows without one, and then nothing happens.
     */
    @Override
    public void onClick(String app_no) {
        if (app_no != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);
        }
    }

    /**
     * Serialises each ticked model into a JSON object with fixed key names, and posts the array
     * only when at least one model is ticked.
     */
    public void sendApiParams() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            for (int i = 0; i < getDataEnquiry.size(); i++) {

                MyTradeMarkDataModal myTradeMarkDataModal = getDataEnquiry.get(i);


                JSONObject jo = new JSONObject();
                jo.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                jo.put("App_No", getDataEnquiry.get(i).getApp_No());
                jo.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                jo.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                jo.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                // Journal_No and JournalNoSupp both take getJournalNoSupp, so the body carries
                // that value under two keys.
                jo.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                jo.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                jo.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                jo.put("PropName", getDataEnquiry.get(i).getPropName());
                jo.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                jo.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                jo.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                jo.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                jo.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                jo.put("DocCount", getDataEnquiry.get(i).getDocCount());
                jo.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                jo.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                jo.put("Alerts", getDataEnquiry.get(i).getAlerts());
                jsonArray.put(jo);
            }
            if (!getDataEnquiry.isEmpty()) {
                jsonEnquiryResponse(jsonArray);

            }
            Log.d("array", String.valueOf(jsonArray));

        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the array in a body with the user id and fixed status fields, then POSTs it. On a
     * "true" status it shows the server's message, and the dialog's Ok opens TtmDashboard and
     * deletes the local database named myDatabase.
     */
    public void jsonEnquiryResponse(JSONArray jsonArray) {
        pbar.setVisibility(View.VISIBLE);
        // Creates a fresh preference reader from the current context before reading the user id
        // here and the token in getHeaders.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            // Code, error and message are sent as the literal string "null", not as JSON null.
            jsonObject.put("Code", "null");
            jsonObject.put("Status", "true");
            jsonObject.put("StatusName", "Legal Proceeding Certificate");
            jsonObject.put("CompanyName", "ACME");
            jsonObject.put("data", jsonArray);
            jsonObject.put("error", "null");
            jsonObject.put("message", "null");
            Log.d("sam_params", jsonObject.toString());
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.brand-office.example/api/NewTMApi/SendEnquiry",
                jsonObject,
                response -> {
                    Log.d("login_response", response.toString());
                    try {
                        // The indicator is hidden before Status is checked, so it disappears even
                        // when the reply is not "true" or lacks the key.
                        pbar.setVisibility(View.GONE);
                        // Only a "true" status gives user feedback here; a network error shows a
                        // toast below.
                        if (response.getString("Status").equals("true")) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            (dialog, which) -> {
                                                Intent intent = new Intent(getContext(), TtmDashboard.class);
                                                startActivity(intent);
                                                getContext().deleteDatabase("myDatabase");
                                            })
                                    .show();
                        }

                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }

                },
                e -> {
                    e.printStackTrace();
                    Log.d("RVA", "error:" + e);
                    pbar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }

            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("data", String.valueOf(jsonArray));
                Log.d("sam_params", params.toString());
                return params;
            }
        };
        // Same timeout and retry settings as the load request, so an unanswered send can also take
        // about 300 s to fail.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);


    }


}
