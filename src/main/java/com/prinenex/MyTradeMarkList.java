/*
 * Shows the signed-in user's trademarks in a searchable list with contact links. When the view is
 * created, it wires up the views, the link and dial handlers, the search box and a back handler,
 * then fetches the list once with Volley using the stored user ID and bearer token. A successful
 * reply is parsed by Gson, copied row by row into getList, and handed to a new MyTradeMarkAdapter
 * with this fragment as its click target. Search text filters getList into the adapter, and a row
 * click opens DocName for that application number. getList and adapter are the state these steps
 * share.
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
import android.widget.Button;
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

public class MyTradeMarkList extends Fragment implements DocItemClick {
    TextView mmessage;
    TextView ttm_website,ttm_mobile_no;
    RecyclerView recyclerView;
    /**
     * The full, unfiltered rows; filter always reads from here, so narrowing never loses data.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Assigned only in the success branch of the response, so it stays null until rows arrive.
     */
    MyTradeMarkAdapter adapter;
    SharedPreferenceData sharedPreferenceData;
    ImageView pbar,search_icon;
    EditText searchView;
    Button mpre, mnext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_trade_mark_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // pbar is an image used as the loading indicator; the request shows it and both callbacks
        // hide it.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.brandregistry.example/"));
                startActivity(intent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });
        // Only afterTextChanged acts. Each edit re-filters getList from scratch, so deleting
        // characters widens the results again.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filter(text);
            }
        });

        // Must exist before the request, because the response callback appends to it.
        getList = new ArrayList<>();
        jsontajtrademarkResponse();
        // Tied to this view's lifecycle, so it goes away with the view.
        OnBackPressedCallback callback = new OnBackPressedCallback(true  ) {
            @Override
            public void handleOnBackPressed() {
                // Back always navigates to this fixed destination rather than popping the back
                // stack.
                Navigation.findNavController(view).navigate(R.id.action_nav_mytrademark_list_to_nav_your_trade_mark2);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    /**
     * Shows pbar, builds a GET URL and queues the request on AppController. The reply either shows
     * a "No Data available" dialog that opens TtmDashboard, or fills getList and the adapter.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // UserID from the stored user details is the only parameter given a value; the rest are
        // sent empty.
        String url = "https://api.brandregistry.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("hello mt trade mark", response.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    String status = response.getString("Status");
                    // Status is compared as text. getString throws JSONException when the key is
                    // absent, and the catch below handles that.
                    if (status.equals("false")) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), TtmDashboard.class);
                                    startActivity(intent);
                                }).show();
                    } else {
                        Gson gson = new GsonBuilder().create();
                        MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                        List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                        // A second status check on the Gson-parsed copy. A Status such as "False"
                        // fails both the "false" and the "true" comparisons, since both are
                        // case-sensitive, so it ends in the same dialog.
                        if (myTradeMarkModal.getStatus().equals("true")) {
                            // getList is not cleared first, so a second call would append the rows
                            // again.
                            for (int i = 0; i <data.size() ; i++) {
                                MyTradeMarkDataModal mm=data.get(i);
                                Log.d("new_data", String.valueOf(mm.getApp_Status()));
                                getList.add(new MyTradeMarkDataModal(mm.getApp_Status(),mm.getApp_No(),mm.getNewProp_Id(),mm.getTrade_Mark(),mm.getAppropriate_Office(),
                                        mm.getShortPropName(),mm.getFullPropName(),mm.getPropName(),mm.getProp_Address(),mm.getTm_Type(),mm.getValid_upto(),mm.getClass_Class(),mm.getApp_Date_New(),mm.getDocCount(),mm.getJournalNoSupp(),mm.getApp_Group1(),mm.getAlerts()));
                            }
                            // This fragment is passed as the DocItemClick, so row clicks come back
                            // to onClick below.
                            adapter = new MyTradeMarkAdapter(getContext(), getList,MyTradeMarkList.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialog, which) -> {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), TtmDashboard.class);
                                        startActivity(intent);
                                    }).show();
                        }
                    }
                } catch (NullPointerException | JSONException e) {
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the indicator and logs; the user sees an empty
                // list.
                pbar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // 100000 ms gives each attempt up to 100 seconds, with Volley's default retry count and
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(request);
    } //// jsonResponse end

    private void filter(String text) {
        // Text "ab" keeps a row whose Trade_Mark is "Fab Mark", since "fab mark" contains "ab".
        // Empty text keeps every row with a non-null mark or number.
        ArrayList<MyTradeMarkDataModal> filteredList = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            // Matching ignores case, checks both the mark and the application number, and finds
            // the text anywhere in the value. A null Trade_Mark or App_No does not match.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
            // Called inside the loop, so the adapter gets the growing list once per item and the
            // last call carries the full result. With an empty getList it is never called.
            adapter.filterList(filteredList);
        }
    }

    @Override
    public void onClick(String app_no) {
        // A null number is ignored; otherwise DocName receives it under the "app_no" extra.
        if(app_no!=null)
        {
            Intent intent =new Intent(getContext(),DocName.class);
            intent.putExtra("app_no",app_no);
            startActivity(intent);
        }
    }
}
