/*
 * Shows a paged, searchable list of trade-mark records for the proposed-rectification action.
 * Records load ten at a time from a form-encoded POST, and each page is appended to getList, which
 * backs a newly built ProposedRectificationAdapter. onCreateView wires the views, fires the first
 * load at offset 0 and installs a scroll listener that advances page and reveals a load-more
 * button, which calls getNext with the advanced offset. Typing in the search box filters getList
 * by trade mark or application number into the adapter without changing getList. The enquiry
 * button turns the static getDataEnquiry list into a JSON array and, when it has rows, posts it as
 * an enquiry that leads back to the dashboard on success.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.ProposedRectificationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocItemClick so the adapter can report a tapped application number back through
 * onClick, which opens the document screen.
 */
public class ProposedRectificationList extends Fragment implements DocItemClick {
    EditText searchView;
    ImageView search_icon;
    TextView ttm_website, ttm_mobile_no, btn_load_more, btnsendEnquiry;
    /**
     * Offset sent to the server as "start". It begins at 0 and grows by 10 each time the scroll
     * listener sees the list grow past its last recorded size.
     */
    private int page = 0;
    /**
     * Switches the scroll listener between two phases. True means the next growth in item count
     * may advance page. False means page has already advanced and the listener is waiting for the
     * last row to come into view.
     */
    private boolean isScrolling = true;
    /**
     * Holds every row loaded across all pages. Filtering reads from it but never removes from it,
     * so the full set is always available to restore.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    TextView mmessage;
    ProposedRectificationAdapter adapter;
    ImageView pbar;
    SharedPreferenceData sharedPreferenceData;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    /**
     * Static, so it outlives this fragment instance. onCreateView resets it to empty, and
     * sendApiParams sends whatever it holds when the enquiry button is pressed.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    /**
     * previousTotal records the item count at which page last advanced, so each growth of the list
     * moves the offset exactly once.
     */
    private int previousTotal, totalItemCount, visibleItemCount, firstVisibleItemCount;
    JSONArray jsonArray;
    JSONObject jsonObject;
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_proposed_rectification_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Kept as a field because the scroll listener queries it for the first visible position,
        // the child count and the item count.
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        sharedPreferenceData = new SharedPreferenceData(getContext());
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        btn_load_more = view.findViewById(R.id.btn_load_more);
        btnsendEnquiry = view.findViewById(R.id.btnSendEnquiry);
        btnsendEnquiry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApiParams();
            }
        });

        ttm_website.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
                startActivity(browserIntent);
            }
        });
        ttm_mobile_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phone_call_intent = new Intent(Intent.ACTION_DIAL);
                phone_call_intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(phone_call_intent);
            }
        });

        // Glide loads the progress resource into pbar so it can animate. Each request then only
        // toggles its visibility.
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
                // Runs on every edit, deletions included, so emptying the box matches every row:
                // contains("") is true for any non-null trade mark.
                filter(s.toString());
            }
        });
        // Volley delivers the response later on the main thread, after onCreateView has returned.
        // getList is therefore created below before any rows are appended to it.
        jsontajtrademarkResponse();
        getList = new ArrayList<>();
        // Resetting the static list here clears rows left over from an earlier instance of this
        // screen.
        getDataEnquiry = new ArrayList<>();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_proposed_rectification_list_to_nav_action_required);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view. Back goes to the
        // action-required screen instead of the default pop.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The last row is on screen when first visible position plus visible child count
                // reaches the item count.
                firstVisibleItemCount = manager.findFirstVisibleItemPosition();
                totalItemCount = manager.getItemCount();
                visibleItemCount = manager.getChildCount();

                // Phase one: the list has grown past the last recorded size. For example, after
                // the first page 10 > 0, so previousTotal becomes 10 and page becomes 10, ready
                // for the next request.
                if (isScrolling && (totalItemCount > previousTotal)) {
                    previousTotal = totalItemCount;
                    page = page + 10;
                    isScrolling = false;
                }

                // Phase two: the last row is on screen (for example 4 + 6 >= 10), so the button
                // appears and phase one is re-armed. If a later page adds no rows, the item count
                // never exceeds previousTotal, so page stays the same and the button is not shown
                // again.
                if (!isScrolling && (firstVisibleItemCount + visibleItemCount) >= totalItemCount) {
                    btn_load_more.setVisibility(View.VISIBLE);
                    isScrolling = true;

                    // The click listener is attached again each time the bottom is reached. Each
                    // attachment replaces the previous one on the same view, so one click still
                    // triggers one getNext.
                    btn_load_more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hiding the button before the request keeps it from being pressed
                            // again while the page is still loading.
                            btn_load_more.setVisibility(View.GONE);
                            getNext();
                            Log.d("pageno", String.valueOf(page));
                        }
                    });
                }

            }
        });

        return view;
    }

    /**
     * Sends the same request as the first load, but with page already advanced by the scroll
     * listener, for example start=10 for the second page.
     */
    private void getNext() {
        pbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/SimilarTradeMarkB", response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("rectification", "abd");
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is first read as a raw JSON string. If the key is missing, a
                // JSONException is thrown and caught below, and the only result is a log line.
                if (jsonObject.getString("Status").equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(jsonObject.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    // Gson maps the whole body onto MyTradeMarkModal. Each row is then copied
                    // field by field into a new MyTradeMarkDataModal and appended to getList.
                    Gson gson = new GsonBuilder().create();
                    MyTradeMarkModal trademarkModal = gson.fromJson(jsonObject.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> myTradeMarkDataModals = trademarkModal.getData();
                    if (trademarkModal.getStatus().equals("true")) {
                        for (int i = 0; i < myTradeMarkDataModals.size(); i++) {
                            MyTradeMarkDataModal modal = myTradeMarkDataModals.get(i);
                            Log.d("new_data", String.valueOf(modal.getApp_Status()));
                            getList.add(new MyTradeMarkDataModal(modal.getApp_Status(), modal.getApp_No(), modal.getNewProp_Id(), modal.getTrade_Mark(), modal.getAppropriate_Office(), modal.getShortPropName(), modal.getFullPropName(), modal.getPropName(), modal.getProp_Address(), modal.getTm_Type(), modal.getValid_upto(),
                                    modal.getClass_Class(), modal.getApp_Date_New(), modal.getDocCount(), modal.getJournalNoSupp(), modal.getApp_Group1()
                                    , modal.getAlerts()));
                        }
                        // The new adapter is built over the whole accumulated getList, so rows
                        // from earlier pages stay in the list with the new page after them.
                        adapter = new ProposedRectificationAdapter(getContext(), getList, ProposedRectificationList.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage(trademarkModal.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
            } catch (NullPointerException | JSONException e) {
                // A NullPointerException, such as from a null status or null data after Gson
                // parsing, ends the handler here. Rows appended before the failure stay in getList
                // but are not bound to a new adapter.
                Log.e("error", e.toString());
            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            // The page did not arrive, so the button is offered again for the same offset.
            btn_load_more.setVisibility(View.VISIBLE);
            Log.d("error", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Length is fixed at 10, the same step the scroll listener adds to page, so
                // consecutive requests ask for rows 0–9, 10–19 and so on.
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
                params.put("start", String.valueOf(page));
                params.put("Length", "10");
                params.put("ActionStatus", "ProposedRectification");
                params.put("ActionHead", "Proposed Rectification");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The token is read from stored user details each time Volley builds the headers,
                // not cached in this request.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // The first argument is the initial timeout in milliseconds (100000, that is 100 seconds).
        // Retries and backoff use Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes through AppController's shared queue. The network call runs off the
        // main thread, and both callbacks run back on it.
        AppController.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    //get Json array response from Server
    public void jsontajtrademarkResponse() {
        // Loads the first page, called once from onCreateView while page is 0. Parsing and
        // appending match getNext, but a failure here only hides the progress indicator and logs,
        // with no button offered to try again.
        pbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/SimilarTradeMarkB", response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("rectification", "abd");
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("Status").equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(jsonObject.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    MyTradeMarkModal trademarkModal = gson.fromJson(jsonObject.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> myTradeMarkDataModals = trademarkModal.getData();
                    if (trademarkModal.getStatus().equals("true")) {
                        for (int i = 0; i < myTradeMarkDataModals.size(); i++) {
                            MyTradeMarkDataModal modal = myTradeMarkDataModals.get(i);
                            Log.d("new_data", String.valueOf(modal.getApp_Status()));
                            getList.add(new MyTradeMarkDataModal(modal.getApp_Status(), modal.getApp_No(), modal.getNewProp_Id(), modal.getTrade_Mark(), modal.getAppropriate_Office(), modal.getShortPropName(), modal.getFullPropName(), modal.getPropName(), modal.getProp_Address(), modal.getTm_Type(), modal.getValid_upto(),
                                    modal.getClass_Class(), modal.getApp_Date_New(), modal.getDocCount(), modal.getJournalNoSupp(), modal.getApp_Group1()
                                    , modal.getAlerts()));
                        }
                        adapter = new ProposedRectificationAdapter(getContext(), getList, ProposedRectificationList.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage(trademarkModal.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
            } catch (NullPointerException | JSONException e) {
                Log.e("error", e.toString());
            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
                // On this first call page is still 0, so the server is asked for rows 0 to 9.
                params.put("start", String.valueOf(page));
                params.put("Length", "10");
                params.put("ActionStatus", "ProposedRectification");
                params.put("ActionHead", "Proposed Rectification");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    //search filter in recycler view
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<MyTradeMarkDataModal> filterName = new ArrayList<>();

        //looping through existing elements
        for (MyTradeMarkDataModal s : getList) {
            //if the existing elements contains the search input
            if (s.getTrade_Mark() != null && s.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || s.getApp_No() != null && s.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterName.add(s);
            }
            //calling a method of the adapter class and passing the filtered list
            adapter.filterList(filterName);
        }
    }

    //open doc name on click
    @Override
    public void onClick(String app_no) {
        // A null application number is ignored. Otherwise DocName starts with the number in the
        // "app_no" extra.
        if (app_no != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);
        }
    }


    /**
     * Builds one JSON object per row in getDataEnquiry, with keys matching the getters. Journal_No
     * and JournalNoSupp both carry getJournalNoSupp. With an empty list the array stays empty,
     * nothing is sent and only "[]" is logged.
     */
    public void sendApiParams() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            for (int i = 0; i < getDataEnquiry.size(); i++) {
                MyTradeMarkDataModal modal = getDataEnquiry.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                jsonObject.put("App_No", getDataEnquiry.get(i).getApp_No());
                jsonObject.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                jsonObject.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                jsonObject.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                jsonObject.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                jsonObject.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                jsonObject.put("PropName", getDataEnquiry.get(i).getPropName());
                jsonObject.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                jsonObject.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                jsonObject.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                jsonObject.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                jsonObject.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                jsonObject.put("DocCount", getDataEnquiry.get(i).getDocCount());
                jsonObject.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                jsonObject.put("Alerts", getDataEnquiry.get(i).getAlerts());
                jsonArray.put(jsonObject);
            }
            // The enquiry is posted only when getDataEnquiry has at least one row.
            if (!getDataEnquiry.isEmpty()) {
                jsonEnquiryResponse(jsonArray);
            }
            Log.d("array",String.valueOf(jsonArray));
        } catch (RuntimeException | JSONException e) {
            // A RuntimeException from a getter or a JSONException from put is printed here. No
            // request goes out, because the send is inside the try after the loop.
            e.printStackTrace();
        }
    }

    /**
     * Wraps the array under "data" in an envelope with the stored UserId and fixed Code, Status,
     * StatusName, CompanyName, error and message values, then posts it as a JSON body.
     */
    public void jsonEnquiryResponse(final JSONArray jsonArray) {
        pbar.setVisibility(View.VISIBLE);
        // A new SharedPreferenceData is read here, so the UserId and token come from the current
        // stored user details.
        sharedPreferenceData = new SharedPreferenceData(getContext());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            jsonObject.put("Code", "null");
            jsonObject.put("Status", "true");
            jsonObject.put("StatusName", "Proposed rectification");
            jsonObject.put("CompanyName", "ACME");
            // put stores the JSONArray object itself, so it is serialized as a nested array, not a
            // quoted string.
            jsonObject.put("data", jsonArray);
            jsonObject.put("error", "null");
            jsonObject.put("message", "null");
            Log.d("enquiry_params",jsonObject.toString());
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }

        // JsonObjectRequest sends jsonObject as the request body and parses the reply as a JSON
        // object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/SendEnquiry", jsonObject,
                response -> {
                    Log.d("login_response", response.toString());
                    try {
                        // The indicator is hidden before Status is read, so it disappears even
                        // when the key is missing and the catch runs.
                        pbar.setVisibility(View.GONE);
                        // Only Status "true" gets a visible response. Any other value leaves the
                        // screen as it was, with the indicator hidden.
                        if (response.getString("Status").equals("true")) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> {
                                        // Pressing OK opens TtmDashboard and then deletes the
                                        // local database named "myDatabase".
                                        Intent i = new Intent(getContext(), TtmDashboard.class);
                                        startActivity(i);
                                        getContext().deleteDatabase("myDatabase");
                                    }).show();
                        }
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // On a network error the progress indicator is hidden and a toast shows.
                    error.printStackTrace();
                    Log.d("RVA", "error:" + error);
                    pbar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The JSON content type matches the JSON body. Authorization uses the same bearer
                // token as the list requests.
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("data", String.valueOf(jsonArray));
                Log.d("enquiry_params",params.toString());
                return params;
            }
        };
        // Uses the same 100-second initial timeout and default retries and backoff as the list
        // requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

}
