/*
 * Shows the user's trade-mark records in a paged list with search, dial and website links, and
 * opens DocName for a chosen record. onCreateView loads page 1 through jsontajtrademarkResponse. A
 * scroll listener advances page and shows a load-more button, and the button calls getNext. Both
 * request handlers append rows to the shared getList and install a new MyTradeMarkAdapter over it,
 * and filter narrows that list as the search text changes. The fragment passes itself to each
 * adapter, so onClick receives the app_no.
 */
package com.prinenex;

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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.MyTradeMarkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the DocItemClick handed to every adapter it builds, so row choices come back to onClick.
 */
public class Design extends Fragment implements DocItemClick {

    TextView mmessage,btn_load_more,ttm_mobile_no,ttm_website;
    SharedPreferenceData sharedPreferenceData;
    ImageView pbar,search_icon;
    RecyclerView recyclerView;
    MyTradeMarkAdapter adapter;
    /**
     * Every row loaded so far, one page after another in arrival order; filter searches it and
     * each new adapter is built over it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Page number sent as PageNo; it starts at 1, grows with each page and goes back to 1 when the
     * view is recreated.
     */
    private int page=1;
    EditText searchView;
    LinearLayoutManager manager;
    /**
     * While true, the next rise in item count advances page; the scroll listener clears it on that
     * rise and sets it again once the list end is on screen.
     */
    private boolean isScrolling =true;
    /**
     * Scratch values that the scroll listener refreshes from the layout manager on each scroll.
     */
    private int totalItemCount;
    private int firstVisibleItemCount;
    private int visibleItemCount;
    /**
     * Item count at the last page advance; page moves on only when the count rises above it.
     */
    private int previousTotal=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        sharedPreferenceData = new SharedPreferenceData(getContext());
        btn_load_more = view.findViewById(R.id.btn_load_more);
        // Glide plays the progress image in pbar, which each request shows and its handlers hide
        // again.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:1800 555 0100"));
                Design.this.startActivity(callIntent);
            }
        });
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brandoffice.example/"));
                startActivity(i_browser);
            }
        });

        searchView = view.findViewById(R.id.search_quary);
        // Each edit reruns filter over what is already in getList, so a search covers only the
        // pages fetched so far.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                filter(s.toString());
            }
        });

        // Must exist before the first request returns, because both response handlers append to it
        // and filter reads it. A new list starts paging again from the first page.
        getList = new ArrayList<>();
        page = 1;
        previousTotal = 0;
        isScrolling = true;


        // Fetches page 1 only; later pages arrive only through the load-more button.
        jsontajtrademarkResponse();

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                // Back goes to the home destination through this action instead of popping the
                // back stack.
                Navigation.findNavController(view).navigate(R.id.action_nav_design_to_nav_home);
            }
        };

        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // All three values come from the layout manager, so they count adapter positions
                // and attached children, not data rows still to come.
                firstVisibleItemCount = manager.findFirstVisibleItemPosition();
                totalItemCount=manager.getItemCount();
                visibleItemCount=manager.getChildCount();

                // With 10 rows per page: after page 1 arrives, the first scroll sees 10 > 0, so
                // previousTotal becomes 10, page becomes 2 and isScrolling becomes false; page
                // then stays put until more rows arrive.
                if(isScrolling && (totalItemCount > previousTotal)){
                    previousTotal = totalItemCount;
                    page++;
                    isScrolling = false;
                }

                // end of the list reached: offer the next page via the load-more button
                if(!isScrolling && (firstVisibleItemCount + visibleItemCount) >= totalItemCount){
                    // Setting isScrolling back to true makes this block run once per page; a
                    // further scroll at the end with no new rows meets neither condition.
                    btn_load_more.setVisibility(View.VISIBLE);
                    isScrolling = true;
                    // The listener is replaced each time and fetches whatever page holds at click
                    // time, which the block above has already advanced.
                    btn_load_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btn_load_more.setVisibility(View.GONE);
                            getNext();
                            Log.d("pageno",String.valueOf(page));
                        }
                    });

                }

            }
        });

        return view;
    }

    /**
     * Requests page with 10 rows (Nor) and an empty search for the stored UserID, then appends the
     * result to getList. A "false" Status only shows a dialog, a failure offers the button again,
     * and any other Status leads to the server message and the dashboard.
     */
    private void getNext() {
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brandoffice.example/api/NewTMApi/DDetail?UserId=" +sharedPreferenceData.getUserDetail().get("UserID")+"&PageNo="+page+"&Nor="+10+"&search=",null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");
            try {
                // getString throws JSONException when Status is absent, and the catch below only
                // logs it.
                if (response.getString("Status").equals("false")) {
                    // An empty later page only says so; the pages already loaded stay on screen.
                    new android.app.AlertDialog.Builder(getContext())
                            .setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss()).show();
                } else {
                    // Gson maps the whole body onto MyTradeMarkModal; a missing Status or data
                    // makes the calls below throw NullPointerException, which is caught and
                    // logged.
                    MyTradeMarkModal myTradeMarkModal = new GsonBuilder().create().fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                    if (myTradeMarkModal.getStatus().equals("true")) {
                        for (int i = 0; i < data.size(); i++) {
                            MyTradeMarkDataModal modalData = data.get(i);
                            Log.d("new_data", modalData.getApp_Status());
                            // Each row is copied field by field into a new model and appended, so
                            // earlier pages stay in getList.
                            getList.add(new MyTradeMarkDataModal(modalData.getApp_Status(), modalData.getApp_No(), modalData.getNewProp_Id(), modalData.getTrade_Mark(),
                                    modalData.getAppropriate_Office(),modalData.getShortPropName(),modalData.getFullPropName(), modalData.getPropName(),modalData.getProp_Address(),
                                    modalData.getTm_Type(),modalData.getValid_upto(),modalData.getClass_Class(),modalData.getApp_Date_New(),modalData.getDocCount(),modalData.getJournalNoSupp(),
                                    modalData.getApp_Group1(),modalData.getAlerts()));
                        }

                        // A fresh adapter over the whole list replaces the old one, so filter
                        // always works on the adapter that is showing.
                        adapter = new MyTradeMarkAdapter(getContext(),getList,Design.this);
                        recyclerView.setAdapter(adapter);
                    } else {

                        // Reached when Status is neither "false" nor "true"; the server's message
                        // is shown, and Ok leaves for TtmDashboard.
                        new android.app.AlertDialog.Builder(getContext())
                                .setMessage(myTradeMarkModal.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    startActivity(new Intent(getContext(), TtmDashboard.class));
                                }).show();
                    }
                }
            }catch (NullPointerException | JSONException e){
                Log.e("error",e.toString());
            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            // The page was not loaded, so the button is offered again for the same page.
            btn_load_more.setVisibility(View.VISIBLE);
            Log.d("error", error.toString());
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                // Headers are built when the request goes out, so the token is whatever the
                // preferences hold at that moment.
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Allows 100000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue delivers results on the main thread, which lets the handlers touch
        // views directly.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request and handling as getNext, except that an empty first page opens the dashboard;
     * it is called once from onCreateView with page 1.
     */
    public void jsontajtrademarkResponse() {


        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brandoffice.example/api/NewTMApi/DDetail?UserId=" +sharedPreferenceData.getUserDetail().get("UserID")+"&PageNo="+page+"&Nor="+10+"&search=",null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");
            try {
                // An empty first page leaves nothing to list, so Ok sends the user on to the
                // dashboard.
                if (response.getString("Status").equals("false")) {
                    new android.app.AlertDialog.Builder(getContext())
                            .setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                startActivity(new Intent(getContext(), TtmDashboard.class));
                            }).show();
                } else {
                    MyTradeMarkModal myTradeMarkModal = new GsonBuilder().create().fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                    if (myTradeMarkModal.getStatus().equals("true")) {
                        for (int i = 0; i < data.size(); i++) {
                            MyTradeMarkDataModal modalData = data.get(i);
                            Log.d("new_data", modalData.getApp_Status());
                            getList.add(new MyTradeMarkDataModal(modalData.getApp_Status(), modalData.getApp_No(), modalData.getNewProp_Id(), modalData.getTrade_Mark(),
                                    modalData.getAppropriate_Office(),modalData.getShortPropName(),modalData.getFullPropName(), modalData.getPropName(),modalData.getProp_Address(),
                                    modalData.getTm_Type(),modalData.getValid_upto(),modalData.getClass_Class(),modalData.getApp_Date_New(),modalData.getDocCount(),modalData.getJournalNoSupp(),
                                    modalData.getApp_Group1(),modalData.getAlerts()));
                        }

                        adapter = new MyTradeMarkAdapter(getContext(),getList,Design.this);
                        recyclerView.setAdapter(adapter);
                    } else {

                        new android.app.AlertDialog.Builder(getContext())
                                .setMessage(myTradeMarkModal.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    startActivity(new Intent(getContext(), TtmDashboard.class));
                                }).show();
                    }
                }
            }catch (NullPointerException | JSONException e){
                Log.e("error",e.toString());
            }
        }, error -> {
            // On failure only the spinner is hidden; page 1 gets no load-more button or retry.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Rebuilds the shown rows from getList, keeping a row when Trade_Mark or App_No contains the
     * text, ignoring case. Empty text matches every row and brings back the full list; for
     * example, "ab" keeps a row whose Trade_Mark is "FABRIC". The adapter gets the growing result
     * after each row, so its last call holds every match, and an empty getList leads to no adapter
     * call at all.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<MyTradeMarkDataModal> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (MyTradeMarkDataModal s : getList) {
            //if the existing elements contains the search input

            if (s.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || s.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }

            //calling a method of the adapter class and passing the filtered list
            adapter.filterList(filterdNames);
        }
    }

    /**
     * Receives a row's app_no. Null is ignored; any other value opens DocName with it under the
     * "app_no" extra, which DocName reads back under the same key.
     */
    @Override
    public void onClick(String app_no) {

        if (app_no != null){
            Intent intent  = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no",app_no);
            startActivity(intent);



        }
    }
}
