/*
 * Lists trademarks for the legal proceeding certificate action and lets the user select rows and
 * send an enquiry about them. onCreateView wires the views, resets getList and the static
 * getDataEnquiry, and starts jsontajtrademarkResponse. When the response status is "true", that
 * method parses the rows with Gson, copies them into getList and shows them through a new adapter.
 * Search text filters getList by trademark or application number. The send button runs
 * sendApiParams, which turns the rows the adapter collected in getDataEnquiry into a JSONArray;
 * when it is non-empty, jsonEnquiryResponse POSTs it with the user id. Doc-count taps come back
 * through DocItemClick and open DocName.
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

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProceedingCertificateList extends Fragment implements DocItemClick {

    ImageView pbar, search_icon;
    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Holds every row from the last load; the search filter always works from this full list.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Static so the adapter can reach it without holding the fragment; each onCreateView replaces
     * it with an empty list, so selections from an earlier view are dropped.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    ProceedingCertificateAdapter adapter;
    TextView ttm_website, ttm_mobile_no, btnsendEnquiry;
    EditText searchView;
    JSONObject jsonObject;
    /**
     * Rebuilt from scratch on every send, so earlier sends leave nothing behind.
     */
    JSONArray jsonArray;
    TextView mmessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_proceeding_certificate_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry = view.findViewById(R.id.btnSendEnquiry);
        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever rows are in getDataEnquiry at the moment of the tap.
                sendApiParams();
            }
        });

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site in whatever app handles ACTION_VIEW for the URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.portal.example/"));
                startActivity(i);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(i);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // Glide loads the animated progress image into pbar, which the request methods show and
        // hide.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; an empty query matches every row whose trademark or number
                // is non-null, since contains("") is true for any string.
                filter(s.toString());
            }
        });
        // Both lists must exist before the fetch, because the response appends to getList and the
        // adapter writes to getDataEnquiry.
        getList = new ArrayList<>();
        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();
        /**Set on back pressed**/
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavController navController = Navigation.findNavController(view);
                // Back always goes to this fixed destination instead of popping the back stack.
                navController.navigate(R.id.action_nav_proceeding_certificate_list_to_nav_action_required2);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);
        return view;
    }

    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // Only UserId changes between calls; the other query parameters are fixed and pick this
        // action's list.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=Legal&search=&As=MoreThan12", null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar", "abd");
            try {
                // A "false" status shows the dialog; any other value goes on to the Gson parse,
                // where the status is checked again.
                if (response.getString("Status").equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                } else {
                    com.google.gson.Gson gson = new GsonBuilder().create();
                    // Maps the whole response into MyTradeMarkModal, whose data list holds the row
                    // models.
                    MyTradeMarkModal modal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> data = modal.getData();
                    if (modal.getStatus().equals("true")) {
                        for (int i = 0; i < data.size(); i++) {
                            MyTradeMarkDataModal modal1 = data.get(i);
                            Log.d("new_data", String.valueOf(modal1.getApp_Status()));
                            // Each row is copied into a new model and appended, so a second load
                            // in the same view would add the rows again.
                            getList.add(new MyTradeMarkDataModal(modal1.getApp_Status(),
                                    modal1.getApp_No(),
                                    modal1.getNewProp_Id(),
                                    modal1.getTrade_Mark(),
                                    modal1.getAppropriate_Office(),
                                    modal1.getShortPropName(),
                                    modal1.getFullPropName(),
                                    modal1.getPropName(),
                                    modal1.getProp_Address(),
                                    modal1.getTm_Type(),
                                    modal1.getValid_upto(),
                                    modal1.getClass_Class(),
                                    modal1.getApp_Date_New(),
                                    modal1.getDocCount(),
                                    modal1.getJournalNoSupp(),
                                    modal1.getApp_Group1(),
                                    modal1.getAlerts()));
                        }
                        // getList is passed by reference, so filter and the adapter read the same
                        // model objects and share their flags.
                        adapter = new ProceedingCertificateAdapter(getContext(), getList, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }
                }
            } catch (NullPointerException | JSONException e) {
                Log.e("error", e.toString());
            }

        },
                error -> {
                    pbar.setVisibility(View.GONE);
                    Log.d("error", error.toString());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return map;
            }

        };
        // Each attempt may wait up to 100000 ms, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> fliterList = new ArrayList<>();
        // A fresh result list is built on each call, so matches from an earlier query are not
        // carried over.
        for (MyTradeMarkDataModal trade : getList) {
            // A row with a null trademark or application number matches on the other field only.
            if (trade.getTrade_Mark() != null && trade.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || trade.getApp_No() != null && trade.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                fliterList.add(trade);
            }
            // Runs after each row, so the adapter ends with the full match list; an empty getList
            // leaves it unchanged, and getList is only filled in the callback that creates the
            // adapter.
            adapter.filterList(fliterList);
        }
    }

    @Override
    public void onClick(String app_no) {
        // A null number is ignored; otherwise DocName gets it under the "app_no" extra.
        if (app_no != null) {
            Intent to_doc = new Intent(getContext(), DocName.class);
            to_doc.putExtra("app_no", app_no);
            startActivity(to_doc);
        }
    }

    public void sendApiParams() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            // Each selected row becomes one object; both "Journal_No" and "JournalNoSupp" take the
            // value from getJournalNoSupp.
            for (int i = 0; i < getDataEnquiry.size(); i++) {
                MyTradeMarkDataModal modal = getDataEnquiry.get(i);
                JSONObject object = new JSONObject();
                object.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                object.put("App_No", getDataEnquiry.get(i).getApp_No());
                object.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                object.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                object.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                object.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                object.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                object.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                object.put("PropName", getDataEnquiry.get(i).getPropName());
                object.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                object.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                object.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                object.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                object.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                object.put("DocCount", getDataEnquiry.get(i).getDocCount());
                object.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                object.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                object.put("Alerts", getDataEnquiry.get(i).getAlerts());
                jsonArray.put(object);
            }
            // No request is sent when nothing is selected, but the array is still logged.
            if (!getDataEnquiry.isEmpty()) {
                jsonEnquiryResponse(jsonArray);
            }
            Log.d("array", jsonArray + "");
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsonEnquiryResponse(JSONArray jsonArray) {
        pbar.setVisibility(View.VISIBLE);
        // Recreated with the current context before the user id and token are read.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        JSONObject mjson_object = new JSONObject();
        try {
            mjson_object.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            // These fields hold the literal text "null", not JSON null.
            mjson_object.put("Code", "null");
            mjson_object.put("Status", "true");
            mjson_object.put("StatusName", "Legal Proceeding Certificate");
            mjson_object.put("CompanyName", "TTM");
            // The selected rows go into the request body under "data".
            mjson_object.put("data", jsonArray);
            mjson_object.put("error", "null");
            mjson_object.put("message", "null");
            Log.d("alex_params", mjson_object.toString());

        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
        // mjson_object is the POST body; if building it failed above, it is sent with whatever
        // fields were added before the exception.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/api/NewTMApi/SendEnquiry", mjson_object, response -> {
            Log.d("login_response", response.toString());
            try {
                pbar.setVisibility(View.GONE);
                // Only a "true" Status gets feedback here; any other status is only logged, and a
                // network error shows a toast below.
                if (response.getString("Status").equals("true")) {
                    // Only a "true" status opens this dialog; it shows the server's own message.
                    new AlertDialog.Builder(getContext())
                            .setMessage(response.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                // On Ok the dashboard is started first, and then the local
                                // database named "myDatabase" is deleted.
                                startActivity(new Intent(getContext(), TtmDashboard.class));
                                getContext().deleteDatabase("myDatabase");
                            }).show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            Log.d("RVA", "error:" + error);
            pbar.setVisibility(View.GONE);
            // A network failure hides the progress image and shows a short toast.
            Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return map;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("data", jsonArray + "");
                Log.d("alex_params", map.toString());
                return map;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

}
