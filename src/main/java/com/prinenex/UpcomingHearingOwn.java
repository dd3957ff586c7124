/*
 * Lists the stored user's trade-mark records with hearing status Own, filters them by typed text
 * and opens a tapped record's documents. onCreateView prepares the list, loading image and search
 * box, then calls jsontajtrademarkResponse to fetch the records. The response fills getList and
 * attaches a MyTradeMarkAdapter. Search edits run filter over getList and push the matches to that
 * adapter. Row taps come back through onClick, which starts DocName with the row's id.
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

public class UpcomingHearingOwn extends Fragment implements DocItemClick {
    /**
     * Every fetched record. filter reads only this list, so clearing the search restores all rows.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    RecyclerView recyclerView;
    /**
     * Created by the first successful response. filter passes its results to it.
     */
    MyTradeMarkAdapter adapter;
    /**
     * pbar shows the Glide-animated loading image during the request.
     */
    ImageView search_icon, pbar;
    EditText searchView;
    TextView mmessage;
    SharedPreferenceData sharedPreferenceData;
    public UpcomingHearingOwn() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_upcoming_hearing_own, container, false);
        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        // afterTextChanged passes the full current text to filter after each edit.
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
        // Must exist before the request is queued, because the response listener appends to it.
        getList=new ArrayList<>();
        jsontajtrademarkResponse();
        return view;
    }

    /**
     * GET with Status=Own for the stored user id. Any response hides the loader first. A Status of
     * "false" shows a non-cancelable "No Data available" dialog. Otherwise the body is mapped with
     * Gson, and when its status is "true", each record is copied into getList before a new adapter
     * is attached.
     */
    public void jsontajtrademarkResponse(){
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://api.portal-one.example/api/NewTMApi/Hearing?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&Status="+"Own", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("hello mt trade mark", jsonObject.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    // getString throws JSONException when Status is absent, and the catch below
                    // only logs it.
                    String status = jsonObject.getString("Status");
                    if (status.equals("false")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss())

                                .show();
                    } else {

                    Gson gPostBuilder = new GsonBuilder().create();
                    // Gson maps the re-serialised JSON text, data array included, onto
                    // MyTradeMarkModal.
                    MyTradeMarkModal postModal = gPostBuilder.fromJson(jsonObject.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> dataModal = postModal.getData();
                    if (postModal.getStatus().equals("true")) {

                        // If the data list is null, size() throws NullPointerException, which is
                        // logged without a dialog.
                        for (int i = 0; i < dataModal.size(); i++) {
                            MyTradeMarkDataModal modal = dataModal.get(i);
                            Log.d("new_data", modal.getApp_Status());
                            // Copies each record through the constructor, whose parameter order
                            // these arguments must follow.
                            getList.add(new MyTradeMarkDataModal(modal.getApp_Status(), modal.getApp_No(), modal.getNewProp_Id(), modal.getTrade_Mark(), modal.getAppropriate_Office(), modal.getShortPropName(),modal.getFullPropName(),
                                    modal.getPropName(), modal.getProp_Address(),modal.getTm_Type(),modal.getValid_upto(),modal.getClass_Class(),modal.getApp_Date_New(),modal.getDocCount(),modal.getJournalNoSupp(),
                                    modal.getApp_Group1(),modal.getAlerts()));
                        }
                        // This fragment is passed as the DocItemClick target, so row taps reach
                        // onClick below.
                        adapter = new MyTradeMarkAdapter(getContext(), getList, UpcomingHearingOwn.this);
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
                    // Only logs. The user gets no message and the list stays as it was.
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures hide the loader and log. The list remains empty.
                pbar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        })
        {

            @Override
            public Map<String, String> getHeaders() {
                // Volley requests headers when it sends, so the token is read at that point.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }

        };
        // Allows 100000 ms per attempt, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * A row matches when its trade mark or application number contains text, ignoring case. For
     * example, "12" keeps a row numbered "A1234". The adapter is handed the partial list after
     * each row; the final call holds all matches. An empty getList makes no call.
     */
    private void filter(String text) {
        //create an array list to filter search
        ArrayList<MyTradeMarkDataModal> filterList = new ArrayList<>();
        for (MyTradeMarkDataModal mt : getList) {
            if (mt.getTrade_Mark().toLowerCase().contains(text.toLowerCase())||mt.getApp_No().toLowerCase().contains(text.toLowerCase())) {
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
