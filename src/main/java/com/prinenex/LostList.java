/*
 * Lists the user's trade-mark records in the Lost group and lets the user search them by trade
 * mark or application number. onCreateView sets up the views and calls jsontajtrademarkResponse.
 * Its response callback appends rows to getList and only then creates the adapter that filter and
 * the row clicks depend on. A row tap reaches onClick, which opens DocName. Back always goes to
 * the status screen.
 */
package com.prinenex;

import android.annotation.SuppressLint;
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

public class LostList extends Fragment implements DocItemClick {
    RecyclerView recyclerView;
    /**
     * Null until a successful response has been handled; filter can use it only because getList is
     * also empty before then.
     */
    MyTradeMarkAdapter adapter;
    ImageView pbar,search_icon;
    EditText searchView;
    /**
     * The source list for every search; the adapter is given filtered subsets, never a replacement
     * for this list.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    SharedPreferenceData sharedPreferenceData;
    TextView ttm_website,ttm_mobile_no,mmessage;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lost_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // shared preference
        sharedPreferenceData = new SharedPreferenceData(getContext());

        // progress bar
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);

        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brandregistry.example/"));
                startActivity(intent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the dialer with the number, so the user still decides
                // whether to call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });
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
                // Filtering uses the whole text after each change, so deleting characters widens
                // the results again.
                filter(editable.toString());
            }
        });
        // Created before the request goes out, because the callback adds rows to it.
        getList = new ArrayList<>();
        jsontajtrademarkResponse();

        // Replaces the default back behaviour with navigation to the status screen. Registering
        // with the view's lifecycle owner removes the callback when this view is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_lost_list_to_nav_status);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return  view;
    }

    /**
     * Requests this user's Lost records and keeps the loader visible until Volley replies. Success
     * fills getList and attaches a new adapter; a Status of "false", or any parsed Status other
     * than "true", shows a dialog that must be dismissed with Ok.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);

        // UserId comes from the stored user detail; Ag=Lost selects this screen's group, and the
        // other parameters are sent fixed or empty.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.brandregistry.example/api/NewTMApi/TMAPI?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&ASA=&Ag=Lost&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null,
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    // The loader is hidden first, so a later parse exception cannot leave it
                    // spinning.
                    pbar.setVisibility(View.GONE);
                    Log.d("new_pbar", "abd");

                    try {
                        // A response without a Status key makes getString throw JSONException,
                        // which is only logged, so nothing is shown.
                        if (response.getString("Status").equals("false")) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss()).show();

                        } else {
                            Gson gson = new GsonBuilder().create();
                            MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                            List<MyTradeMarkDataModal> dataModalList = myTradeMarkModal.getData();
                            // A null Status or null data list raises NullPointerException here or
                            // in the loop; it is caught below, leaving the screen blank with no
                            // dialog.
                            if (myTradeMarkModal.getStatus().equals("true")) {

                                for (int i = 0; i < dataModalList.size(); i++) {
                                    MyTradeMarkDataModal myTradeMarkDataModal = dataModalList.get(i);
                                    Log.d("new_data", String.valueOf(myTradeMarkDataModal.getApp_Status()));
                                    // Builds a new model from the 17 values read off each parsed
                                    // item; only these values reach the list.
                                    getList.add(new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(),
                                            myTradeMarkDataModal.getNewProp_Id(), myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(),
                                            myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(), myTradeMarkDataModal.getPropName(),
                                            myTradeMarkDataModal.getProp_Address(), myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(),
                                            myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(), myTradeMarkDataModal.getDocCount(),
                                            myTradeMarkDataModal.getJournalNoSupp(), myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts()));

                                }

                                // Passing LostList.this as the click handler routes row taps to
                                // onClick, and the adapter works on getList itself.
                                adapter = new MyTradeMarkAdapter(getContext(), getList, LostList.this);
                                recyclerView.setAdapter(adapter);

                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setMessage("No Data available")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss()).show();

                            }
                        }
                    } catch (NullPointerException | JSONException e) {
                        Log.e("error", e.toString());
                    }
                },
                error -> {
                    // A failed request only hides the loader and logs the error, so the list stays
                    // empty and the user gets no message.
                    pbar.setVisibility(View.GONE);
                    Log.d("error", error.toString());
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };

        // Allows 100 s for the first attempt; the number of retries and the backoff use Volley's
        // default constants.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Matches case-insensitively on either trade mark or application number. Example: "X1" keeps a
     * row whose number is "ax123" even if its trade mark is null, because each null check guards
     * only its own side of the ||. An empty query matches every row, since contains("") is true.
     */
    private void filter(String text) {

        ArrayList<MyTradeMarkDataModal> filterNames = new ArrayList<>();

        // The loop does nothing while getList is empty, so the adapter is never used before it
        // exists.
        for (MyTradeMarkDataModal s : getList) {

            //if the existing elements contains the search input
            if (s.getTrade_Mark() != null && s.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || s.getApp_No() != null && s.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterNames.add(s);
            }
            adapter.filterList(filterNames);

        }
    }
    @Override
    public void onClick(String app_no) {
        if (app_no !=null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no",app_no);
            startActivity(intent);
        }
    }
}
