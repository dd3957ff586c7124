/*
 * Lists the user's trade marks that have a hearing with the status Similar. onCreateView wires up
 * the list, the search box and the loading image, then jsontajtrademarkResponse sends an
 * authorised GET through the shared Volley queue. A response with Status "true" is copied record
 * by record into getList, which backs a MyTradeMarkAdapter; any other outcome shows a "No Data
 * available" dialog. The search box calls filter on each edit to narrow getList. A tapped row
 * comes back through onClick, which opens DocName for that application number.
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

import androidx.fragment.app.Fragment;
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

public class UpcomingHearingSimilar extends Fragment implements DocItemClick {

    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    ImageView pbar;
    /**
     * The complete, unfiltered result set; filter reads from it and never writes to it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    EditText searchView;
    /**
     * Null until the first response with Status "true", since only the response handler creates
     * it.
     */
    MyTradeMarkAdapter adapter;
    TextView mmessage;
    ImageView search_icon;


    public UpcomingHearingSimilar() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_upcoming_hearing_similar, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // Glide animates the progress image inside pbar, and the request code shows or hides that
        // view.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);

        searchView = view.findViewById(R.id.search_quary);
        // The watcher reacts to every change, so results update as each character is typed or
        // deleted.
        searchView.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // empty
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // here, after we introduced something in the EditText we get the string from it and try to match it with existent ones and fill up the recyclerview with similar results
                String text = editable.toString();
                // The full current text is filtered each time, so no earlier state is carried
                // between edits.
                filter(text);
            }
        });
        // Created before the request is queued because the response handler adds to this list.
        getList = new ArrayList<>();
        jsontajtrademarkResponse();
        return view;
    }
    /**
     * Shows the progress image, sends a GET with the stored UserID and the status Similar, and
     * hides the image again in either callback. A repeat call adds the new records after the old
     * ones, because getList is never cleared here.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
        final JsonObjectRequest new_jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brand-registry.example/api/NewTMApi/Hearing?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&Status=Similar", null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar", "abd");
            try {

                // A missing Status key makes getString throw JSONException, which is logged by the
                // catch, and no dialog is shown.
                if (response.getString("Status").equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                            .setCancelable(false)
                            .show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the response text onto MyTradeMarkModal to reach the typed list of
                    // records.
                    MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> mylist = myTradeMarkModal.getData();
                    // Only a parsed Status of "true" fills the list; any other value shows the "No
                    // Data available" dialog.
                    if (myTradeMarkModal.getStatus().equals("true")) {
                        for (int i = 0; i < mylist.size(); i++) {
                            MyTradeMarkDataModal myTradeMarkDataModal = mylist.get(i);
                            Log.d("new_data", myTradeMarkDataModal.getApp_Status());
                            // Each record is copied into a new MyTradeMarkDataModal through its
                            // 17-argument constructor before being added.
                            getList.add(new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(), myTradeMarkDataModal.getNewProp_Id(),
                                    myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(), myTradeMarkDataModal.getShortPropName(),
                                    myTradeMarkDataModal.getFullPropName(), myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(), myTradeMarkDataModal.getTm_Type(),
                                    myTradeMarkDataModal.getValid_upto(), myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(),myTradeMarkDataModal.getDocCount(),
                                    myTradeMarkDataModal.getJournalNoSupp(), myTradeMarkDataModal.getApp_Group1(),myTradeMarkDataModal.getAlerts()));

                        }
                        // The adapter starts with every copied record, and this fragment receives
                        // row taps as its DocItemClick.
                        adapter = new MyTradeMarkAdapter(getContext(), getList,UpcomingHearingSimilar.this);
                        recyclerView.setAdapter(adapter);




                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show();
                    }
                }


            } catch (NullPointerException | JSONException e) {
                // Failures are logged only; the list stays empty and nothing tells the user.
                Log.e("error", e.toString());
            }
        }, error -> {
            // Network or HTTP failures hide the progress image and are logged.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token is read from preferences each time the headers are built.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // Each attempt waits up to 100000 ms, with Volley's default retry count and backoff
        // multiplier.
        new_jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(new_jsonObjectRequest);

    }

    /**
     * Keeps the items whose trade mark or application number contains the text, ignoring case. For
     * example, "12" matches the application number "4123". Empty text keeps every item, because
     * every string contains "".
     */
    private void filter(String text)
    {
        // creating a new array list to filter our data.
        ArrayList<MyTradeMarkDataModal> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (MyTradeMarkDataModal item : getList)
        {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No().toLowerCase().contains(text.toLowerCase()))
            {
                // if the item is matched we are adding it to our filtered list.
                filteredlist.add(item);
            }
            // The adapter is updated on every pass of the loop, so its last update carries all the
            // matches. With an empty getList the adapter is not touched.
            adapter.filterList(filteredlist);
        }
    }

    @Override
    public void onClick(String appNo) {
        // A null application number is ignored; any other value opens DocName with it under
        // "app_no".
        if (appNo != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", appNo);
            startActivity(intent);
        }
    }
}
