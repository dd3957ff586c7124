/*
 * Shows the signed-in user's registered records in a searchable list. onCreateView wires the views
 * and the contact shortcuts and then calls jsontajtrademarkResponse. That call GETs the records
 * for the stored user id, fills getList and attaches a MyTradeMarkAdapter, passing this fragment
 * as its DocItemClick. Typing in the search box filters getList into a new list for the adapter.
 * Tapping an item's document action opens DocName with its application number.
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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.MyTradeMarkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RegisteredList extends Fragment implements DocItemClick {

    ImageView pbar;
    TextView mmessage,ttm_website,ttm_mobile_no;
    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Master list of records from the server. filter always reads from it, so clearing the search
     * brings every record back.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    ImageView search_icon;
    EditText searchView;
    MyTradeMarkAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_registered_list, container, false);
        pbar= view.findViewById(R.id.progress_bar);
        recyclerView= view.findViewById(R.id.recyclerview);
        // The list is laid out vertically, one row per record.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the web address to whichever app handles it, usually a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.brandoffice.example/"));
                startActivity(intent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });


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
                // Filtering runs after every edit, using the full current text of the box.
                filter(s.toString());
            }
        });



        // The list is created fresh before the request, so each new view starts empty.
        getList= new ArrayList<>();
        jsontajtrademarkResponse();

        // Back goes to the status screen through the navigation graph instead of popping this
        // fragment. The callback is tied to this view's lifecycle, so it goes away with the view.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // navigate is called on the controller found from this fragment's root view.
                Navigation.findNavController(view).navigate(R.id.action_nav_registered_list_to_nav_status);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        return view;
    }

    /**
     * Shows the progress image and GETs the records filtered by the stored "UserID" entry and
     * Ag=Registered. A Status of "false" shows "No Data available". Otherwise the body is parsed
     * with Gson, and only a status of "true" fills the list, while any other value shows "Data not
     * available".
     */
    public void  jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brandoffice.example/api/NewTMApi/TMAPI?UserId="+ sharedPreferenceData.getUserDetail().get("UserID") +"&ASA=&Ag=Registered&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null,
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    pbar.setVisibility(View.GONE);
                    Log.d("new_pbar", "abd");
                    try {
                        // The status is first read straight from the JSON as a string, before any
                        // Gson parsing.
                        if (response.getString("Status").equals("false")){
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())
                                    .show();
                        }else {
                            GsonBuilder builder = new GsonBuilder();
                            Gson mGson = builder.create();
                            MyTradeMarkModal mytradeForm = mGson.fromJson(response.toString(), MyTradeMarkModal.class);
                            List<MyTradeMarkDataModal> dataModalList = mytradeForm.getData();

                            // A second check on the parsed model's status string. It separates a
                            // real "true" from any other value that is not "false".
                            if (mytradeForm.getStatus().equals("true")) {

                                for (int i = 0; i < dataModalList.size(); i++) {
                                    MyTradeMarkDataModal myTradeMarkdatamodal = dataModalList.get(i);
                                    Log.d("new_data", String.valueOf(myTradeMarkdatamodal.getApp_Status()));
                                    // Each record is copied field by field into a new
                                    // MyTradeMarkDataModal, so getList holds copies, not the
                                    // parsed objects.
                                    getList.add(new MyTradeMarkDataModal(myTradeMarkdatamodal.getApp_Status(), myTradeMarkdatamodal.getApp_No(), myTradeMarkdatamodal.getNewProp_Id(),
                                            myTradeMarkdatamodal.getTrade_Mark(), myTradeMarkdatamodal.getAppropriate_Office(),
                                            myTradeMarkdatamodal.getShortPropName(), myTradeMarkdatamodal.getFullPropName(), myTradeMarkdatamodal.getPropName(), myTradeMarkdatamodal.getProp_Address(),
                                            myTradeMarkdatamodal.getTm_Type(), myTradeMarkdatamodal.getValid_upto(), myTradeMarkdatamodal.getClass_Class(), myTradeMarkdatamodal.getApp_Date_New(),
                                            myTradeMarkdatamodal.getDocCount(), myTradeMarkdatamodal.getJournalNoSupp(), myTradeMarkdatamodal.getApp_Group1(), myTradeMarkdatamodal.getAlerts()));
                                }

                                // Passing this lets row clicks reach onClick(String) below.
                                adapter = new MyTradeMarkAdapter(getContext(), getList,this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setMessage("Data not available")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())
                                        .show();
                            }
                        }
                    } catch (NullPointerException | JSONException e){
                        Log.e("error",e.toString());
                    }
                }, error -> {
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer "+ sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Initial timeout of 100000 ms, that is 100 seconds, with Volley's default retry count and
        // backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    // Method for search
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filteredList = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
            adapter.filterList(filteredList);
        }
    }

    // button click of my_trade_mark Docuement
    @Override
    public void onClick(String num) {
        // A null number is ignored. Otherwise DocName opens with the number as the "app_no" extra.
        if (num != null){
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", num);
            startActivity(intent);
        }
    }
}
