/*
 * Lists the stored user's trade-mark records with hearing status Opposition, lets the user narrow
 * the list by text and opens a record's documents. onCreateView sets up the list, loading image
 * and search box, then calls jsontajtrademarkResponse. That method fetches the records, copies
 * them into getList and attaches a MyTradeMarkAdapter when they arrive. Each edit in the search
 * box runs filter over getList and passes the matches to that adapter. A tapped row returns its id
 * through onClick, which starts DocName with it.
 */
package com.prinenex;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

public class UpcomingHearingOpposition extends Fragment implements DocItemClick {
    /**
     * Full, unfiltered result set. filter always scans this list rather than the adapter's current
     * subset, so deleting search text brings rows back.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    RecyclerView recyclerView;
    /**
     * Null until a successful response creates it; each such response creates a new one.
     */
    MyTradeMarkAdapter adapter;
    /**
     * pbar is the Glide-animated loading image, shown while the request is in flight.
     */
    ImageView search_icon, pbar;
    EditText searchView;
    TextView mmessage;
    SharedPreferenceData sharedPreferenceData;

    public UpcomingHearingOpposition() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_upcoming_hearing_opposition, container, false);
        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData=new SharedPreferenceData(getContext());
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        // Filtering runs in afterTextChanged, once per edit, with the whole current text.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
        // Created before the request is sent, so the response listener has a list to append to.
        getList=new ArrayList<>();
        jsontajtrademarkResponse();
        return view;
    }

    /**
     * GET with Status=Opposition for the stored user id. The loader is hidden as soon as any
     * response arrives, before parsing. A Status of "false" shows a non-cancelable "No Data
     * available" dialog. Otherwise Gson maps the body onto MyTradeMarkModal, and if its status is
     * "true", every record is appended to getList and a new adapter is set.
     */
    public void jsontajtrademarkResponse(){
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://api.portal-one.example/api/NewTMApi/Hearing?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&Status="+"Opposition", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("hello mt trade mark", jsonObject.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    // A missing Status makes getString throw JSONException, which the catch below
                    // only logs.
                    String status = jsonObject.getString("Status");
                    if (status.equals("false")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())

                                .show();
                    } else {


                    Gson gPostBuilder = new GsonBuilder().create();
                    // The parsed JSONObject is turned back into text so Gson can map the whole
                    // body, including the data array, onto MyTradeMarkModal.
                    MyTradeMarkModal postModal = gPostBuilder.fromJson(jsonObject.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> dataModal = postModal.getData();
                    if (postModal.getStatus().equals("true")) {

                        // A null data list makes size() throw NullPointerException, which is
                        // logged, and no dialog is shown.
                        for (int i = 0; i < dataModal.size(); i++) {
                            MyTradeMarkDataModal modal = dataModal.get(i);
                            Log.d("new_data", modal.getApp_Status());
                            // Each record is rebuilt through the constructor, so getList holds new
                            // objects. The argument order must match that constructor's
                            // parameters.
                            getList.add(new MyTradeMarkDataModal(modal.getApp_Status(), modal.getApp_No(), modal.getNewProp_Id(), modal.getTrade_Mark(), modal.getAppropriate_Office(), modal.getShortPropName(),modal.getFullPropName(),
                                    modal.getPropName(), modal.getProp_Address(),modal.getTm_Type(),modal.getValid_upto(),modal.getClass_Class(),modal.getApp_Date_New(),modal.getDocCount(),modal.getJournalNoSupp(),
                                    modal.getApp_Group1(),modal.getAlerts()));
                        }
                        // The adapter gets getList itself and this fragment as the DocItemClick
                        // target for row taps.
                        adapter = new MyTradeMarkAdapter(getContext(), getList, UpcomingHearingOpposition.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())

                                .show();
                    }
                }


                } catch (NullPointerException | JSONException e) {
                    // Parse failures only log. The loader is already hidden and the user sees
                    // nothing.
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors hide the loader and log, leaving the list empty.
                pbar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        })
        {

            @Override
            public Map<String, String> getHeaders() {
                // The token is looked up each time Volley asks for headers, so the stored value at
                // send time is used.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }

        };
        // Allows 100 s per attempt, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Keeps each row whose trade mark or application number contains text, ignoring case. A null
     * field never matches. For example, "ab" keeps a row numbered "AB123". An empty text keeps
     * every row with either field non-null. The adapter receives the growing list after each row,
     * so the last call carries the full result.
     */
    private void filter(String text) {
        //create an array list to filter search
        ArrayList<MyTradeMarkDataModal> filterList = new ArrayList<>();
        for (MyTradeMarkDataModal mt : getList) {
            // A row whose trade mark or application number is null does not match on that field.
            if ((mt.getTrade_Mark() != null && mt.getTrade_Mark().toLowerCase().contains(text.toLowerCase()))||(mt.getApp_No() != null && mt.getApp_No().toLowerCase().contains(text.toLowerCase()))) {
                filterList.add(mt);
            }
            adapter.filterList(filterList);
        }

    }

    @Override
    public void onClick(String id) {
        if (id != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", id);
            startActivity(intent);
        }
    }
}
