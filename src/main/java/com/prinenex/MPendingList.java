/*
 * Lists trade mark records for the signed-in user, fetched from a remote API with the Ag parameter
 * set to Pending, and lets the user narrow them by typing. onCreateView finds the views, hooks the
 * search box to filter, resets getList, starts jsontajtrademarkResponse and installs a back
 * handler that goes home. The response callback parses the JSON with Gson, fills getList and
 * attaches a MyTradeMarkAdapter. That adapter reports taps through DocItemClick to onClick, which
 * opens DocName.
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
 * Passed as the DocItemClick when the adapter is built, so taps on list rows come back to onClick.
 */
public class MPendingList extends Fragment implements DocItemClick {
    TextView  mmessage, ttm_website,ttm_mobile_no;
    RecyclerView recyclerView;
    ImageView pbar, search_icon;
    EditText searchView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Unfiltered records shared by the adapter and filter. Only the response callback adds to it,
     * after onCreateView has recreated it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Null until a response with Status true arrives.
     */
    MyTradeMarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_m_pending_list, container, false);
        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData=new SharedPreferenceData(getContext());
        // Puts the progress image into pbar once; the fetch code only shows and hides it.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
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
                // Called after every change to the text, deletions included, and always filters
                // from the full getList.
                filter(editable.toString());
            }
        });

        // Must be set before the fetch on the next line, because its callback appends here.
        getList=new ArrayList<>();
        jsontajtrademarkResponse();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back always navigates to home through this action.
                Navigation.findNavController(view).navigate(R.id.action_nav_mpending_list_to_nav_home);
            }
        };

        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }
    /**
     * Shows pbar and queues an authenticated GET for the Pending group. The work that fills the
     * list happens later in the response lambda.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        // Only UserId and Ag=Pending carry values. The other query parameters are blank or bare
        // names.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, "https://api.markoffice.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=Pending&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=&As&search=", null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar", "abd");
            try {
                // A body without Status makes getString throw JSONException, which is only logged
                // below.
                if (response.getString("Status").equals("false")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss())
                            .show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    // Gson re-reads the whole body, and getStatus below repeats the string check.
                    MyTradeMarkModal mtl = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> dataset = mtl.getData();
                    // A null status or data list from Gson raises NullPointerException, which the
                    // catch below only logs.
                    if (mtl.getStatus().equals("true")) {
                        for (int i = 0; i < dataset.size(); i++) {
                            MyTradeMarkDataModal data = dataset.get(i);
                            Log.d("new_data", String.valueOf(data.getApp_Status()));

                            // Copies the 17 fields of each record positionally into a new
                            // instance, so their order must match the constructor's parameters.
                            getList.add(new MyTradeMarkDataModal(data.getApp_Status(), data.getApp_No(), data.getNewProp_Id(), data.getTrade_Mark(), data.getAppropriate_Office(), data.getShortPropName(), data.getFullPropName(), data.getPropName(), data.getProp_Address(), data.getTm_Type(), data.getValid_upto(), data.getClass_Class(), data.getApp_Date_New(), data.getDocCount(), data.getJournalNoSupp(), data.getApp_Group1(), data.getAlerts()));
                        }
                        // Replaces any earlier adapter with one built over getList, with this
                        // fragment as the click target.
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
                // pbar is already hidden at this point, so a parse failure shows nothing to the
                // user.
                Log.e("error", e.toString());
            }
        }, error -> {
            // A failed request hides the progress image and logs the error, leaving the list
            // empty.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for these headers when it sends the request, so the stored token is
                // read at that point.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };

        // Each attempt times out after 100000 ms (100 s); the retry count and backoff multiplier
        // are Volley's defaults.
        jor.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Placing the request on AppController's shared queue is what starts it.
        AppController.getInstance(getContext()).addToRequestQueue(jor);
    }

    /**
     * Case-insensitive contains-match on trade mark or application number; a null field does not
     * match.
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filterlist = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
            // Runs per item with the matches so far, so the adapter's final list is the one passed
            // after the last item. With text "ab", a Trade_Mark of "Abc" matches; with empty text,
            // every item with either field non-null is kept.
            adapter.filterList(filterlist);
        }
    }
    @Override
    public void onClick(String value) {
        // A null value does nothing. Otherwise the value is sent to DocName under the extra key
        // app_no.
        if(value!=null){
            Intent i=new Intent(getContext(),DocName.class);
            i.putExtra("app_no",value);
            startActivity(i);
        }
    }


}
