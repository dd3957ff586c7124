/*
 * Shows a paged list of recent change-data records fetched from a remote API, with a search box
 * that narrows the rows already loaded. onCreateView wires the views, resets the paging state and
 * starts the first request. A scroll listener advances the "start" offset by 10 each time the list
 * grows, and shows a load more button when the last row is reached; clicking it runs getNext for
 * the following page. Both request methods post the same form fields, append each returned row to
 * the shared getList on success, and then rebuild the adapter over the whole list. Typing in the
 * search box filters getList into a new list that is handed to the adapter, leaving getList itself
 * intact.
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.prinenex.adapter.CdlbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CdlbSimilarApplication extends Fragment {

    /**
     * Offset sent as "start" with every request, always a multiple of 10 to match the fixed
     * "Length" of 10. It grows with each page and goes back to 0 when the view is recreated.
     */
    private int page=0;
    /**
     * True while the scroll listener is waiting for the list to grow past previousTotal. It is
     * false after the listener has advanced page and is waiting for the user to reach the last
     * row, where the load more button is shown and this flips back to true.
     */
    private boolean isScrolling=true;
    /**
     * Item count at the moment page was last advanced. The offset moves only when the count rises
     * above it, so a page that adds no rows leaves page unchanged.
     */
    private int previousTotal;
    /**
     * Filled from the layout manager on every scroll event. First visible index plus visible count
     * at or past the total means the last row is on screen.
     */
    private int firstVisibleItemCount,visibleItemCount,totalItemCount;
    ArrayList<CdlbdtModel> getList ;
    RecyclerView recyclerView;
    CdlbAdapter adapter;
    LinearLayoutManager manager;
    TextView ttm_website,btn_load_more,ttm_mobile_no;
    ImageView search_icon;
    EditText searchView;
    TextView mmessage;
    com.prinenex.SharedPreferenceData sharedPreferenceData;
    /**
     * ImageView used as the loading indicator. It is shown while a request is in flight and hidden
     * when the request ends, whether it succeeds or fails.
     */
    ImageView pbar;
    /** The kind of change listed: "Own" when opened from the my applications card, else "Similar". */
    String status="Similar";
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; any
     * input arrives through getArguments instead.
     */
    public CdlbSimilarApplication() {

    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_cdlb_similar_application, container, false);
        // Only the presence of the key matters, not its value. With no arguments, or without that
        // key, the request keeps asking for "Similar".
        if (getArguments() != null && getArguments().containsKey("my_application_count")) {
            status = "Own";
        }

        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        sharedPreferenceData = new SharedPreferenceData(getContext());
        ttm_website = view.findViewById(R.id.ttm_website);
        btn_load_more = view.findViewById(R.id.btn_load_more);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the site in whatever app handles web links.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brand-registry.example/"));
                startActivity(i);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the number in the dialer, so the user still places the
                // call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });

        // Glide loads the animated progress image into pbar, which the two request methods then
        // show and hide through its visibility.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);

        searchView = view.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs on every edit, so each keystroke rescans all rows loaded so far.
                filter(editable.toString());
            }
        });
        // The list must exist before the first request, since the response handler appends to it.
        // Later pages are appended too, so it holds every page loaded so far. A new list starts
        // paging again from the first page.
        getList = new ArrayList<>();
        page = 0;
        previousTotal = 0;
        isScrolling = true;

        // Loads the first page, sent with start 0.
        jsontajtrademarkResponse();

        // Back always navigates to the change data log book screen instead of popping the back
        // stack. The callback is tied to the fragment's view, so it goes away with the view.
        OnBackPressedCallback callback = new OnBackPressedCallback(true){

            @Override
            public void handleOnBackPressed(){
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_nav_cdlb_similar_applicatiion_to_nav_change_data_log_book);

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItemCount=manager.findFirstVisibleItemPosition();
                totalItemCount=manager.getItemCount();
                visibleItemCount= manager.getChildCount();

                // Runs once for each time the list grows. Example: after the first page the count
                // is 10 and previousTotal is 0, so previousTotal becomes 10 and page becomes 10,
                // the offset the next request will send.
                if (isScrolling && (totalItemCount>previousTotal)){
                    previousTotal=totalItemCount;
                    page=page+10;
                    isScrolling=false;
                }
                // Once page has advanced, reaching the last row shows the button. For 10 rows,
                // first visible index 0 plus 10 visible rows meets the total of 10. Setting
                // isScrolling back to true means page can advance again only after the next page
                // has grown the list.
                if (!isScrolling && (firstVisibleItemCount+visibleItemCount)>=totalItemCount ){
                    btn_load_more.setVisibility(View.VISIBLE);
                    isScrolling=true;


                    // A new listener replaces the previous one each time, and each click starts
                    // one request. The button hides itself at once, so it cannot be clicked again
                    // before the response arrives.
                    btn_load_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
     * Requests the page at the current offset and appends the result to getList. By this point the
     * scroll listener has already moved the offset past the rows loaded so far.
     */
    private void getNext() {
        pbar.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.brand-registry.example/api/NewTMApi/RecentChangeData",
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    pbar.setVisibility(View.GONE);
                    Log.d("new_pbar", "abd");
                    try {
                        JSONObject object = new JSONObject(response);
                        // The raw Status is checked before Gson parsing. A missing Status key
                        // throws JSONException, which is only logged, and the list stays as it
                        // was.
                        if (object.getString("Status").equals("false")){
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                    .show();
                        }else {
                            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();

                            com.prinenex.CdlbModel model = gson.fromJson(object.toString(), com.prinenex.CdlbModel.class);
                            // A null data object or dt array raises NullPointerException here or
                            // in the loop. It is caught below and only logged.
                            List<com.prinenex.CdlbdtModel> dataArray = model.getData().getDt();

                            // Any Status other than "false" or "true" falls through to the dialog
                            // showing the server's message.
                            if (model.getStatus().equals("true")) {
                                for (int i = 0; i < dataArray.size(); i++) {
                                    com.prinenex.CdlbdtModel dtmodel = dataArray.get(i);
                                    Log.d("new_data", dtmodel.getApp_no());
                                    // Each row is copied field by field into a fresh CdlbdtModel,
                                    // so its expanded flag starts false.
                                    getList.add(new CdlbdtModel(dtmodel.getDate(), dtmodel.getApp_no(), dtmodel.getNewProp_Id(), dtmodel.getShortTradeMark(), dtmodel.getFullTradeMark(), dtmodel.getShortPropName(), dtmodel.getFullPropName(), dtmodel.getShortProp_Name(), dtmodel.getFullProp_Name(), dtmodel.getOwnTradeMark(), dtmodel.getClass_Class(), dtmodel.getShortApplicant(), dtmodel.getFullApplicant(), dtmodel.getChangeType(), dtmodel.getShortPreviousStatus(), dtmodel.getFullPreviousStatus(), dtmodel.getShortCurrentStatus(), dtmodel.getFullCurrentStatus()));
                                }
                                // A new adapter over the whole list replaces the old one on every
                                // page. Any active search filter is therefore dropped and all
                                // loaded rows are shown again.
                                adapter = new CdlbAdapter(getContext(), getList);
                                recyclerView.setAdapter(adapter);
                            } else {


                                new AlertDialog.Builder(getContext())
                                        .setMessage(model.getMessage())
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                        .show();
                            }

                        }


                    } catch (NullPointerException | JSONException e) {
                        // Parse failures are only logged. The indicator is already hidden and no
                        // dialog is shown.
                        Log.e("error", e.toString());
                    }
                },
                error -> {
                    pbar.setVisibility(View.GONE);
                    // The page was not loaded, so the button is offered again for the same page.
                    btn_load_more.setVisibility(View.VISIBLE);
                    Log.d("error",error.toString());
                })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> map = new HashMap<String, String>();
                // UserID and token both come from the stored user details map, which is read again
                // when the headers are built.
                map.put("UserId",sharedPreferenceData.getUserDetail().get("UserID"));
                map.put("IsReadByUser","0");
                map.put("Status",status);
                // start is read when Volley builds the request body, so it carries page as it is
                // at send time.
                map.put("start", String.valueOf(page));
                // Fixed page size, matching the step of 10 by which the scroll listener advances
                // page.
                map.put("Length","10");

                return map;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));

                return headers;
            }
        };

        // 100000 ms per attempt, with Volley's default retry count and backoff multiplier, so a
        // POST that times out may be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue runs the request off the main thread and delivers both callbacks on the
        // main thread, where the views are touched.
        AppController.getInstance(getContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Loads the first page. onCreateView calls it after resetting page to 0, and its error path,
     * unlike getNext's, does not bring back the load more button.
     */
    public void jsontajtrademarkResponse(){

        pbar.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.brand-registry.example/api/NewTMApi/RecentChangeData",
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    pbar.setVisibility(View.GONE);

                    Log.d("new_pbar", "abd");
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("Status").equals("false")){
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                    .show();
                        }else {

                            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();

                            com.prinenex.CdlbModel model = gson.fromJson(object.toString(), com.prinenex.CdlbModel.class);
                            List<com.prinenex.CdlbdtModel> dataArray = model.getData().getDt();

                            // Same parsing and appending as getNext. The list is empty at this
                            // point, so the adapter ends up holding just this page.
                            if (model.getStatus().equals("true")) {
                                for (int i = 0; i < dataArray.size(); i++) {
                                    com.prinenex.CdlbdtModel dtmodel = dataArray.get(i);
                                    Log.d("new_data", dtmodel.getApp_no());
                                    getList.add(new CdlbdtModel(dtmodel.getDate(), dtmodel.getApp_no(), dtmodel.getNewProp_Id(), dtmodel.getShortTradeMark(), dtmodel.getFullTradeMark(), dtmodel.getShortPropName(), dtmodel.getFullPropName(), dtmodel.getShortProp_Name(), dtmodel.getFullProp_Name(), dtmodel.getOwnTradeMark(), dtmodel.getClass_Class(), dtmodel.getShortApplicant(), dtmodel.getFullApplicant(), dtmodel.getChangeType(), dtmodel.getShortPreviousStatus(), dtmodel.getFullPreviousStatus(), dtmodel.getShortCurrentStatus(), dtmodel.getFullCurrentStatus()));
                                }
                                adapter = new CdlbAdapter(getContext(), getList);
                                recyclerView.setAdapter(adapter);
                            } else {


                                new AlertDialog.Builder(getContext())
                                        .setMessage(model.getMessage())
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                        .show();
                            }
                        }


                    } catch (NullPointerException | JSONException e) {
                        Log.e("error", e.toString());
                    }
                },
                error -> {
                    // On failure getList stays empty, and the scroll listener never shows the
                    // button because the list never grows.
                    pbar.setVisibility(View.GONE);
                    Log.d("error",error.toString());
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
                map.put("IsReadByUser", "0");
                map.put("Status", status);
                map.put("start",String.valueOf(page));
                map.put("Length", "10");

                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));

                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Case-insensitive substring match on the short trade mark or the application number. getList
     * itself is never changed, so clearing the text, which every string contains, matches every
     * row again. Example: "12" keeps a row whose application number is "1234".
     */
    private void filter(String finaltext){
        ArrayList<CdlbdtModel> filterlist = new ArrayList<>();
        for (CdlbdtModel item:getList){
            if(item.getShortTradeMark().toLowerCase().contains(finaltext.toLowerCase()) || item.getApp_no().toLowerCase().contains(finaltext.toLowerCase())){
                filterlist.add(item);
            }
            // The adapter receives the growing result after each row is checked, so the last call
            // carries the full match list. With no loaded rows it is not called at all.
            adapter.filterList(filterlist);
        }
    }
}
