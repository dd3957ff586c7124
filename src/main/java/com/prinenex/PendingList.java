/*
 * Lists the stored user's trade-mark applications from a request whose Ag parameter is Pending,
 * with a live text filter. onCreateView builds the RecyclerView and search box, then
 * jsontajtrademarkResponse fetches the list with the stored UserID and bearer token. Gson maps the
 * reply into models, which are copied into getList. Search text narrows what the adapter shows,
 * while getList keeps the full set. A tap on an item returns through onClick, which opens DocName
 * with the application number.
 */
package com.prinenex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import org.json.JSONObject;

public class PendingList extends Fragment implements DocItemClick {
    ImageView pbar;
    /**
     * Holds the full, unfiltered result set. It is recreated in each onCreateView before the
     * request, so a new view starts empty and items are appended as the reply is parsed.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    MyTradeMarkAdapter adapter;
    RecyclerView recyclerView;
    TextView mmessage;
    ImageView search_icon;
    EditText searchView;
    SharedPreferenceData sharedPreferenceData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("UseRequireInsteadOfGet") View view = inflater.inflate(R.layout.fragment_pending_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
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
                // Runs after every edit, including deletions. Clearing the box refilters against
                // the empty string, which every non-null mark or number contains, so all such
                // items come back.
                filter(s.toString());
            }
        });

        getList = new ArrayList<>();
        jsontajtrademarkResponse();

        // Back always navigates to the status screen instead of popping the stack. The callback is
        // tied to this view's lifecycle, so it goes away with the view.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_pending_list_to_nav_status);

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        return view;
    }

    /**
     * Fetches the list with a fixed query string carrying the stored UserID, then fills getList
     * and attaches the adapter. A "false" Status, or any Status other than "true", shows a dialog
     * instead.
     */
    public void jsontajtrademarkResponse() {

        pbar.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=Pending&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("hello mt trade mark", response.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    // A "false" Status is caught here from the raw JSON, before any Gson parsing.
                    // A missing Status key throws JSONException into the catch below, which only
                    // logs.
                    if(response.getString("Status").equals("false")){
                        new AlertDialog.Builder(getContext()).setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    } else {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        // Gson fills MyTradeMarkModal from the whole reply, and the Status is
                        // checked again on that model. A value other than "true" and "false"
                        // therefore ends in the same dialog.
                        MyTradeMarkModal basicModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                        List<MyTradeMarkDataModal> dataModalList = basicModal.getData();
                        if (basicModal.getStatus().equals("true")) {
                            // Each element is copied into a new model through the 17-argument
                            // constructor before being added. An empty data array gives an adapter
                            // over an empty list, and a null one throws into the catch.
                            for (int i = 0; i < dataModalList.size(); i++) {
                                MyTradeMarkDataModal appdata = dataModalList.get(i);
                                MyTradeMarkDataModal modal = new MyTradeMarkDataModal(appdata.getApp_Status(),
                                        appdata.getApp_No(),
                                        appdata.getNewProp_Id(),
                                        appdata.getTrade_Mark(),
                                        appdata.getAppropriate_Office(),
                                        appdata.getShortPropName(), appdata.getFullPropName(), appdata.getPropName(),
                                        appdata.getProp_Address(), appdata.getTm_Type(),
                                        appdata.getValid_upto(),
                                        appdata.getClass_Class(),
                                        appdata.getApp_Date_New(),
                                        appdata.getDocCount(), appdata.getJournalNoSupp(), appdata.getApp_Group1(), appdata.getAlerts());

                                Log.d("new_data", String.valueOf(appdata.getApp_Status()));
                                getList.add(modal);
                            }
                            // The adapter is built only here, after the reply, and this fragment
                            // is passed to it as its DocItemClick.
                            adapter = new MyTradeMarkAdapter(getContext(), getList, PendingList.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            new AlertDialog.Builder(getContext()).setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    }
                } catch (NullPointerException | JSONException e) {
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the handler hides the progress image and logs;
                // getList stays empty and no adapter is set.
                pbar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return map;
            }
        };
        // Sets a 100000 ms initial timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    private void filter(String text) {
        // Keeps items whose Trade_Mark or App_No contains the text, ignoring case: "ab" matches
        // "XAB12". getList itself is never changed, so widening the query brings items back.
        ArrayList<MyTradeMarkDataModal> filterdata = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            // Because && binds tighter than ||, each contains call runs only after its own null
            // check, and an item with both fields null never matches.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterdata.add(item);
            }
            adapter.filterList(filterdata);
        }
    }

    @Override
    public void onClick(String app_no) {
        // A null number is ignored; otherwise DocName starts with the number under the "app_no"
        // extra.
        if (app_no != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);
        }
    }
}
