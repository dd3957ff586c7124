/*
 * Shows a searchable list of trade mark records fetched for the signed-in user from a remote API,
 * with the Ag query parameter set to Litigation. onCreateView sets up the views, the website and
 * dial links, the search box and back navigation, then starts the request. The response handler
 * parses the JSON with Gson into getList and installs a MyTradeMarkAdapter over it. Each edit in
 * the search box runs filter over getList and passes the matches to that adapter. Tapping an item
 * comes back through DocItemClick.onClick and opens DocName.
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
 * Implements DocItemClick so the adapter built in the response handler can report item taps back
 * to onClick.
 */
public class MLitigationList extends Fragment implements DocItemClick {
    TextView ttm_mobile_no, mmessage, ttm_website;
    RecyclerView recyclerView;
    ImageView pbar, search_icon;
    EditText searchView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Full, unfiltered list behind the adapter. It is recreated in onCreateView before each fetch
     * and only the response handler adds to it, so filter always starts from every loaded record.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Stays null until a response with Status true arrives and the handler builds the adapter.
     */
    MyTradeMarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_m_litigation_list, container, false);
        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData=new SharedPreferenceData(getContext());
        // Glide puts the progress image into pbar once; after that, the request code only switches
        // the view between visible and gone.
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
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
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
                // Runs after every edit, deletions included, and always re-filters the full
                // getList rather than the previous result.
                filter(editable.toString());
            }
        });
        // Must exist before the request is queued on the next line, because the response handler
        // appends to it.
        getList=new ArrayList<>();
        jsontajtrademarkResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back always goes to home through this navigation action instead of popping the
                // back stack.
                Navigation.findNavController(view).navigate(R.id.action_nav_mlitigation_list_to_nav_home);
            }
        };

        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }
    /**
     * Queues an authenticated GET for the Litigation group and returns at once. The list is filled
     * later by the response lambda, and the error lambda only cleans up.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // Only UserId and Ag carry values here. The other parameters are sent empty or as bare
        // names.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, "https://api.markoffice.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=Litigation&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar", "abd");
            try {
                // A response with no Status key makes getString throw JSONException. That
                // exception is caught below and only logged, so no dialog appears and the list
                // stays empty.
                if (response.getString("Status").equals("false")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss())
                            .show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    // The whole body is parsed a second time by Gson. The Status already read as a
                    // string is checked again through getStatus below.
                    MyTradeMarkModal mtl = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> dataset = mtl.getData();
                    // A null data list or null status from Gson throws NullPointerException, which
                    // is caught below and only logged.
                    if (mtl.getStatus().equals("true")) {
                        for (int i = 0; i < dataset.size(); i++) {
                            MyTradeMarkDataModal data = dataset.get(i);
                            Log.d("new_data", String.valueOf(data.getApp_Status()));

                            // Copies the 17 fields of each record into a new instance. The
                            // arguments are positional, so their order must match the
                            // constructor's parameter order.
                            getList.add(new MyTradeMarkDataModal(data.getApp_Status(), data.getApp_No(), data.getNewProp_Id(), data.getTrade_Mark(), data.getAppropriate_Office(), data.getShortPropName(), data.getFullPropName(), data.getPropName(), data.getProp_Address(), data.getTm_Type(), data.getValid_upto(), data.getClass_Class(), data.getApp_Date_New(), data.getDocCount(), data.getJournalNoSupp(), data.getApp_Group1(), data.getAlerts()));
                        }
                        // Each successful response builds a new adapter over getList, with this
                        // fragment as the click listener, and replaces any adapter already set.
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
                // pbar was already hidden at the top of the handler, so a parse failure leaves an
                // empty list with no message.
                Log.e("error", e.toString());
            }
        }, error -> {
            // Network and HTTP errors hide the progress image and log the error; the list stays
            // empty.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the token is read from
                // SharedPreferenceData then, not when the request object is built.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };

        // Each attempt waits up to 100000 ms (100 s) before timing out. Volley's default retry
        // count and backoff multiplier apply.
        jor.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Nothing is sent until the request joins AppController's shared queue here.
        AppController.getInstance(getContext()).addToRequestQueue(jor);
    }
    /**
     * Keeps items whose trade mark or application number contains text, ignoring case. Because &&
     * binds tighter than ||, each null check guards only its own field. For example, "ab" keeps
     * Trade_Mark "Abc" or App_No "12AB"; empty text keeps every item that has at least one of the
     * two fields.
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filterlist = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
            // Called after each item with the matches so far, so after the last item the adapter
            // holds the full match set. When getList is empty, the adapter is never called and the
            // displayed list does not change.
            adapter.filterList(filterlist);
        }
    }
    @Override
    public void onClick(String value) {
        // A null value is ignored. Any other string goes to DocName under the extra key app_no.
        if(value!=null){
            Intent i=new Intent(getContext(),DocName.class);
            i.putExtra("app_no",value);
            startActivity(i);
        }
    }
}
