/*
 * Fetches the signed-in user's trade marks whose renewal has lapsed and shows them in a list that
 * narrows as the user types. onCreateView wires the contact links, the search box and the back
 * handler, empties getList, and then calls jsontajtrademarkResponse. That GET uses the stored user
 * id and bearer token and appends each row to getList before building a MyTradeMarkAdapter over
 * it. filter builds a sublist from getList after each edit, and tapping a row opens the document
 * screen for its application number.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.MyTradeMarkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocItemClick so MyTradeMarkAdapter can report a tapped row's application number to
 * onClick.
 */
public class LapsedRenewal extends Fragment implements DocItemClick {
    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    MyTradeMarkAdapter adapter;
    TextView ttm_website,ttm_mobile_no,mmessage;
    /**
     * Rows from the fetch in server order; filter reads from it, and the adapter is first built
     * over it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    EditText searchView;
    ImageView search_icon,pbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_lapsed_renewal, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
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
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // Loads the progress image into pbar once; the request only toggles its visibility.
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
                // Runs after every edit with the whole current text, so an empty box passes "".
                filter(editable.toString());
            }
        });
        // Emptied before the fetch because the response handler appends to it.
        getList = new ArrayList<>();
        jsontajtrademarkResponse();
        // Back always goes to home, not to whatever screen came before. It is registered against
        // this fragment's view, so it goes away with the view.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                NavController navController = Navigation.findNavController(view);
                navController.navigate(R.id.action_nav_lapsed_renewal_to_nav_home);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // The As query value "LapsedRenewal" selects this list; ActionHead is sent empty. The user
        // id and token come from shared preferences.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.brandregistry.example/api/NewTMApi/TMAPI?UserId="
                + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As=LapsedRenewal&search=", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("hello mt trade mark",response.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    String status = response.getString("Status");
                    // "false" shows the no-data dialog. Any other status goes to Gson, and its
                    // parsed status must then be exactly "true" for rows to appear.
                    if (status.equals("false")) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {

                        MyTradeMarkModal doc = new GsonBuilder().create().fromJson(response.toString(), MyTradeMarkModal.class);
                        List<MyTradeMarkDataModal> data = doc.getData();
                        if (doc.getStatus().equals("true")){


                            for (int i = 0; i < data.size(); i++) {
                                MyTradeMarkDataModal modalData = data.get(i);
                                Log.d("new_data", modalData.getApp_Status());
                                // Copies 17 fields of each parsed row into a new object appended
                                // to getList.
                                getList.add(new MyTradeMarkDataModal(modalData.getApp_Status(), modalData.getApp_No(), modalData.getNewProp_Id(), modalData.getTrade_Mark(), modalData.getAppropriate_Office(), modalData.getShortPropName(), modalData.getFullPropName(), modalData.getPropName(), modalData.getProp_Address(), modalData.getTm_Type(), modalData.getValid_upto(),modalData.getClass_Class(),modalData.getApp_Date_New(),modalData.getDocCount(),modalData.getJournalNoSupp(),modalData.getApp_Group1(),modalData.getAlerts()));
                            }

                            // The adapter is created only after a successful fetch, with this
                            // fragment receiving row taps.
                            adapter = new MyTradeMarkAdapter(getContext(), getList, LapsedRenewal.this);
                            recyclerView.setAdapter(adapter);

                        }else {

                            new AlertDialog.Builder(getContext())
                                    .setMessage("No Data available")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }catch (NullPointerException | JSONException e){
                    // A missing "Status" key, or a null data list or status after parsing, is only
                    // logged; no dialog is shown.
                    Log.e("error",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors hide the progress image and are only logged.
                pbar.setVisibility(View.GONE);
                Log.d("error",error.toString());
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };

        // 100000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue; the listeners run on the main thread.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }
    /**
     * Keeps rows whose trade mark or application number contains the text, ignoring case. For
     * example, "12" keeps application number "41234".
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filterlist = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            if (item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
            // Called once per row with the matches so far, so the last call leaves the adapter
            // with every match. When getList is empty, the adapter is not updated.
            adapter.filterList(filterlist);
        }
    }
    @Override
    public void onClick(String app_no) {
        // A null application number is ignored; otherwise DocName opens with it under the "app_no"
        // extra.
        if (app_no != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);

        }
    }
}
