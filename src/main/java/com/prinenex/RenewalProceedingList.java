/*
 * Lists the records the server returns for the RenewalProceeding action and lets the user tick
 * several of them and send them together as an enquiry. onCreateView wires up the views, resets
 * the full list and the static selection list, then calls jsontajtrademarkResponse. That GET fills
 * getList and creates a RenewalProceedingAdapter over it. The search box filters getList into a
 * new list that is passed to the adapter. The adapter writes ticked records into getDataEnquiry,
 * and the send button serializes them through sendApiParams and posts them with
 * jsonEnquiryResponse. Taps on a row's document count return through onClick and open DocName with
 * that App_No.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenewalProceedingList extends Fragment implements DocItemClick {

    /**
     * Static, so the adapter can add and remove selections here directly. It is replaced with an
     * empty list on every onCreateView, so a new view starts with nothing selected.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    JSONObject jsonObject;
    JSONArray jsonArray;
    SharedPreferenceData sharedPreferenceData;
    RecyclerView recyclerView;
    /**
     * The full unfiltered result. filter always searches this list, and the adapter starts out
     * holding the same object.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Stays null until the first successful load creates it.
     */
    RenewalProceedingAdapter adapter;
    /**
     * An ImageView used as the loading indicator. Glide loads a resource into it, and the view is
     * shown and hidden around each request.
     */
    ImageView pbar;
    ImageView search_icon;
    EditText searchView;
    TextView ttm_website,ttm_mobile_no,btnsendEnquiry;
    TextView mmessage;
    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragment_renewal_proceeding_list, container, false);
        pbar = view1.findViewById(R.id.progress_bar);
        recyclerView = view1.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        ttm_website=view1.findViewById(R.id.ttm_website);
        ttm_mobile_no=view1.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry=view1.findViewById(R.id.btnSendEnquiry);
        // Sending works from getDataEnquiry, so it uses whatever rows are ticked at the moment of
        // the tap.
        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApiParams();
            }
        });
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brandfiling.example/"));
                // ACTION_VIEW lets the system choose an app, usually a browser, to open the
                // address.
                startActivity(intent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "1800 000 0000"));
                startActivity(callIntent);
            }
        });

        searchView=view1.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the whole current text, so each keystroke filters the
                // full list again.
                filter(s.toString());


            }
        });
        // Both lists are created before the request is queued, so the response handler and the
        // adapter find them non-null.
        getList = new ArrayList<>();
        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();

        return view1;
    }

    public void jsontajtrademarkResponse() {
        // The indicator stays visible until the success or error handler hides it.
        pbar.setVisibility(View.VISIBLE);

        // Only UserID comes from shared preferences. The rest of the query string is fixed, so
        // every load asks for the same action and filter.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.brandfiling.example/api/NewTMApi/TMAPI?UserId=" + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=RenewalProceeding&As=SixMonthF&search=", null,
                response -> {
                    Log.d("hello mt trade mark", response.toString());
                    pbar.setVisibility(View.GONE);
                    Log.d("new_pbar", "abd");
                    try {
                        // The exact string "false" gets a generic dialog. Any other Status goes on
                        // to Gson parsing, where the status is checked again.
                        if (response.getString("Status").equals("false")) {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                            builder1.setMessage("No Data available");
                            builder1.setCancelable(false);
                            builder1.setPositiveButton(
                                    "Ok",
                                    (dialog, id) -> {
                                        dialog.dismiss();
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                        } else {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            // Gson maps the whole response onto MyTradeMarkModal. The response is
                            // turned back into a string first because Gson parses text here.
                            MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                            List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                            // Only "true" fills the list. Any other non-"false" status shows the
                            // server's message in a dialog instead.
                            if (myTradeMarkModal.getStatus().equals("true")) {
                                for (int i = 0; i < data.size(); i++) {
                                    MyTradeMarkDataModal da = data.get(i);
                                    Log.d("new_data", String.valueOf(da.getApp_Status()));
                                    // Each record is copied through the full constructor and
                                    // appended, so getList holds new objects rather than the
                                    // parsed ones.
                                    getList.add(new MyTradeMarkDataModal(da.getApp_Status(), da.getApp_No(), da.getNewProp_Id(), da.getTrade_Mark(),
                                            da.getAppropriate_Office(), da.getShortPropName(), da.getFullPropName(), da.getPropName(),
                                            da.getProp_Address(), da.getTm_Type(), da.getValid_upto(), da.getClass_Class(), da.getApp_Date_New(),
                                            da.getDocCount(), da.getJournalNoSupp(), da.getApp_Group1(), da.getAlerts()));

                                }
                                // A new adapter is created for each successful load. The fragment
                                // passes itself as the DocItemClick for document taps.
                                adapter = new RenewalProceedingAdapter(getContext(), getList,this);
                                recyclerView.setAdapter(adapter);

                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(myTradeMarkModal.getMessage());
                                builder.setCancelable(false);

                                builder.setPositiveButton(
                                        "Ok",
                                        (dialog, id) -> {
                                            dialog.dismiss();
                                        });

                                AlertDialog alert11 = builder.create();
                                alert11.show();

                            }


                        }


                    } catch (JSONException | NullPointerException e) {
                        // JSONException covers a missing Status key, and NullPointerException
                        // covers a null status or data list. Both are only logged, and the
                        // indicator has already been hidden.
                        Log.e("error", e.toString());


                    }
                }, error -> {
            // On a network error the indicator is hidden and the error is logged. The user sees no
            // dialog.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The bearer token comes from shared preferences at send time, as in the other
                // requests.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }


        };

        // The timeout is 100000 ms, which is 100 seconds, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(request);

    }
    /**
     * Matching is a case-insensitive substring test on Trade_Mark or App_No. An empty query
     * matches every row. A null Trade_Mark or App_No does not match.
     */
    private void filter(String text){
        // creating a new array list to filter our data.
        ArrayList<MyTradeMarkDataModal> filteredlist = new ArrayList<MyTradeMarkDataModal>();

        // running a for loop to compare elements.
        for (MyTradeMarkDataModal item : getList) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())){
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
            // filteredlist holds the same record objects as getList, so selected and expanded
            // flags carry over between the filtered and full views. The adapter is handed the list
            // object while it is still being filled.
            adapter.filterList(filteredlist);

        }
    }

    @Override
    public void onClick(String app_no) {
        // A row with no App_No has nothing to open, so the tap is ignored.
        if (app_no != null){

            Intent intent = new Intent(getContext(), DocName.class);
            // DocName receives the number under the extra key "app_no".
            intent.putExtra("app_no",app_no);
            startActivity(intent);

        }
    }


    /**
     * Builds one JSON object per selected record, in the order the rows were ticked, because the
     * adapter appends to getDataEnquiry. Both Journal_No and JournalNoSupp carry the value of
     * getJournalNoSupp.
     */
    public  void sendApiParams() {
        // A new array is created on each tap, so an earlier send does not leave entries in it.
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            for (int i = 0; i < getDataEnquiry.size(); i++) {
                MyTradeMarkDataModal model = getDataEnquiry.get(i);
                JSONObject object = new JSONObject();
                object.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                object.put("App_No", getDataEnquiry.get(i).getApp_No());
                object.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                object.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                object.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                object.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                object.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                object.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                object.put("PropName", getDataEnquiry.get(i).getPropName());
                object.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                object.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                object.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                object.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                object.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                object.put("DocCount", getDataEnquiry.get(i).getDocCount());
                object.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                object.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                object.put("Alerts", getDataEnquiry.get(i).getAlerts());
                jsonArray.put(object);
            }
            // With nothing ticked, no request is sent and the tap has no visible effect.
            if (!getDataEnquiry.isEmpty()) {
                jsonEnquiryResponse(jsonArray);
            }
            Log.d("array", String.valueOf(jsonArray));

        }
        catch (JSONException | RuntimeException e)
        {
            // A failure while building the objects is only logged, and jsonEnquiryResponse is not
            // called.
            e.printStackTrace();
        }



    }

    /**
     * Wraps the array in an envelope with the user's ID and fixed fields, then posts it as the
     * JSON body.
     */
    public void jsonEnquiryResponse(JSONArray jsonArray) {
        pbar.setVisibility(View.VISIBLE);
        // Rebuilt from the current context before UserID is read for the envelope.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        JSONObject enquiryParams = new JSONObject();
        try {
            enquiryParams.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            // These fields hold the four-letter string "null", not JSON null.
            enquiryParams.put("Code", "null");
            enquiryParams.put("Status", "true");
            enquiryParams.put("StatusName", "Renewal Proceeding");
            enquiryParams.put("CompanyName", "BF");
            enquiryParams.put("data",jsonArray);
            enquiryParams.put("error", "null");
            enquiryParams.put("message", "null");
            Log.d("enquiry_params",enquiryParams.toString());
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
        // If building the parameters failed above, enquiryParams is sent with whatever fields were
        // put before the failure.
        JsonObjectRequest objectRequestPost = new JsonObjectRequest(Request.Method.POST, "https://api.brandfiling.example/api/NewTMApi/SendEnquiry", enquiryParams,
                response -> {
                    Log.d("login_response", response.toString());
                    try {
                        // The indicator is hidden before Status is read, so it clears even if
                        // reading Status throws.
                        pbar.setVisibility(View.GONE);
                        // Only the string "true" shows the server's message. Any other status just
                        // leaves the screen as it is with the indicator hidden.
                        if (response.getString("Status").equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(response.getString("message"));
                            builder.setCancelable(false);

                            builder.setPositiveButton(
                                    "Ok",
                                    (dialog, id) -> {
                                        // Confirming opens TtmDashboard and then deletes the local
                                        // database named "myDatabase".
                                        Intent intent = new Intent(getContext(), TtmDashboard.class);
                                        startActivity(intent);
                                        getContext().deleteDatabase("myDatabase");


                                    });

                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        }
                    } catch (JSONException |NullPointerException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            error.printStackTrace();
            Log.d("RVA", "error:" + error);
            // On a network error the indicator is hidden and a short "Unsuccessful" toast is
            // shown. The selection is kept, so the user can tap send again.
            pbar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("data", String.valueOf(jsonArray));
                Log.d("enquiry_params",params.toString());
                return params;
            }
        };
        // The same 100-second timeout and default retry settings as the list request.
        objectRequestPost.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(objectRequestPost);

    }

}
