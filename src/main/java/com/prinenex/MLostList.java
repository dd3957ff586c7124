/*
 * Shows a searchable list of trade mark records for the signed-in user, requested from a remote
 * API with the Ag parameter set to Lost. onCreateView finds the views and wires the website and
 * phone links, the search box and a back handler that goes home. It then fires
 * jsontajtrademarkResponse, whose callback fills getList and attaches a MyTradeMarkAdapter. filter
 * narrows that list as the user types, and onClick receives item taps from the adapter through
 * DocItemClick and starts DocName.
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

/**
 * Acts as the DocItemClick passed to MyTradeMarkAdapter, so item taps arrive in onClick below.
 */
public class MLostList extends Fragment implements DocItemClick {
    TextView ttm_mobile_no, mmessage, ttm_website;
    RecyclerView recyclerView;
    ImageView pbar, search_icon;
    EditText searchView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Holds every loaded record. It is reset to empty in onCreateView, and only the response
     * callback appends to it; filter reads it but never changes it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Assigned only when the response Status is true. Before that, and after a failed or empty
     * fetch, it is null.
     */
    MyTradeMarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // progress_bar, recyclerview, ttm_website, ttm_mobile_no and search_quary must all be in
        // this layout, or the calls below hit null.
        View view=inflater.inflate(R.layout.fragment_m_lost_list, container, false);
        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData=new SharedPreferenceData(getContext());
        // Loads the progress resource into pbar via Glide. Visibility is handled separately around
        // the network call.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        ttm_website=view.findViewById(R.id.ttm_website);
        ttm_mobile_no=view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.markoffice.example/"));
                startActivity(intent);
            }
        });

        //set onClick
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL needs no call permission; it only pre-fills the dialer.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });
        searchView=view.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires once per edit and filters from the complete getList each time, so deleting
                // characters widens the result again.
                filter(editable.toString());
            }
        });
        // Created before the fetch starts, because the asynchronous callback adds records to this
        // list.
        getList=new ArrayList<>();
        jsontajtrademarkResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Overrides back so it always navigates home, whatever the back stack holds.
                Navigation.findNavController(view).navigate(R.id.action_nav_mlost_list_to_nav_home);
            }
        };

        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }
    /**
     * Shows pbar and queues an authenticated GET for the Lost group. Results arrive later in the
     * response lambda, which parses them, fills getList and attaches the adapter.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // Only UserId and Ag=Lost carry values in the query. The other parameters are sent blank
        // or as bare names.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, "https://api.markoffice.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=Lost&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar", "abd");
            try {
                // getString throws JSONException when Status is missing. That exception is caught
                // below and logged, with no dialog shown.
                if (response.getString("Status").equals("false")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss())
                            .show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the full body onto MyTradeMarkModal. Its status is tested again
                    // below before the data list is used.
                    MyTradeMarkModal mtl = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> dataset = mtl.getData();
                    // If Gson left the status or data null, the resulting NullPointerException
                    // falls into the catch below.
                    if (mtl.getStatus().equals("true")) {
                        for (int i = 0; i < dataset.size(); i++) {
                            MyTradeMarkDataModal data = dataset.get(i);
                            Log.d("new_data", String.valueOf(data.getApp_Status()));

                            // Builds a fresh instance from the 17 getter values of each record.
                            // The arguments are positional, so their order must follow the
                            // constructor's parameters.
                            getList.add(new MyTradeMarkDataModal(data.getApp_Status(), data.getApp_No(), data.getNewProp_Id(), data.getTrade_Mark(), data.getAppropriate_Office(), data.getShortPropName(), data.getFullPropName(), data.getPropName(), data.getProp_Address(), data.getTm_Type(), data.getValid_upto(), data.getClass_Class(), data.getApp_Date_New(), data.getDocCount(), data.getJournalNoSupp(), data.getApp_Group1(), data.getAlerts()));
                        }
                        // A new adapter replaces any previous one. It shares getList itself, and
                        // this fragment receives its clicks.
                        adapter = new MyTradeMarkAdapter(getContext(), getList, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss())
                                .show();
                    }
                }

            } catch (NullPointerException | JSONException e) {
                // The progress image is already gone by this point, so a parse error leaves a
                // blank list and only a log entry.
                Log.e("error", e.toString());
            }
        }, error -> {
            // On a Volley error the progress image is hidden and the error is logged; the list
            // stays empty and no dialog is shown.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Built each time Volley requests headers, so the token from SharedPreferenceData
                // is the one stored at send time.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };

        // Per-attempt timeout of 100000 ms (100 s), with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request runs only after it is placed on AppController's shared queue.
        AppController.getInstance(getContext()).addToRequestQueue(jor);
    }

    /**
     * Matches text as a case-insensitive substring of the trade mark or application number, and
     * skips whichever field is null. For example, "ab" keeps Trade_Mark "Abc"; empty text keeps
     * every item where at least one of the two fields is non-null.
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filterlist = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
            // Runs inside the loop with the partial match list, so the adapter's final list is the
            // one passed after the last item. An empty getList produces no call at all.
            adapter.filterList(filterlist);
        }
    }
    @Override
    public void onClick(String value) {
        // A null value does nothing. Otherwise the string goes to DocName under the extra key
        // app_no.
        if(value!=null){
            Intent i=new Intent(getContext(),DocName.class);
            i.putExtra("app_no",value);
            startActivity(i);
        }
    }
}
