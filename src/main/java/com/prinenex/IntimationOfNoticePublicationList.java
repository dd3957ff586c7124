/*
 * Fetches the signed-in user's trade marks at the intimation-of-notice-of-publication stage, lists
 * them, narrows the list as the user types, and posts an enquiry for the rows held in
 * getDataEnquiry. onCreateView wires the contact links, the search box and the back handler,
 * empties both lists, and then calls jsontajtrademarkResponse. That GET uses the stored user id
 * and bearer token and appends each returned row to getList before building the adapter over it.
 * filter builds a sublist from getList after each edit. sendApiParams turns getDataEnquiry into a
 * JSON array and hands it to jsonEnquiryResponse, which POSTs it and, on success, returns to the
 * dashboard.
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.IntimatiionNoticeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocItemClick so the adapter can pass a tapped row's application number back to
 * onClick.
 */
public class IntimationOfNoticePublicationList extends Fragment implements DocItemClick {
    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    IntimatiionNoticeAdapter adapter;
    /**
     * Static, so every instance of this fragment shares it. onCreateView replaces it with an empty
     * list, and nothing in this class adds to it. Only the rows it holds when the button is
     * pressed are sent by sendApiParams.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    TextView ttm_website,ttm_mobile_no,mmessage,btnsendEnquiry;
    /**
     * Every row from the last fetch, in server order; filter reads from it, and the adapter is
     * first built over it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    EditText searchView;
    ImageView search_icon,pbar;
    /**
     * Replaced with a fresh array on each sendApiParams call, so earlier sends leave nothing
     * behind.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_intimation_of_notice_publication_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry = view.findViewById(R.id.btnSendEnquiry);
        // The enquiry button sends whatever getDataEnquiry holds at the moment of the tap.
        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendApiParams();
            }
        });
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

        // Loads the progress image into pbar once; each request only flips its visibility
        // afterwards.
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
                // Runs after every edit with the whole current text. An empty box passes "", which
                // every non-null field contains, so clearing the search shows all rows that have a
                // trade mark or an application number.
                filter(editable.toString());
            }
        });
        // Both lists are emptied before the fetch starts, because the response handler appends to
        // getList rather than replacing it.
        getList = new ArrayList<>();
        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();
        // Back navigates to the action-required screen instead of popping the back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                NavController navController = Navigation.findNavController(view);
                navController.navigate(R.id.action_nav_intimation_notice_publication_list_to_nav_action_required2);
            }
        };
        // Tied to this view's lifecycle, so it goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    /**
     * Shows the progress image, then queues an authenticated GET whose As and ActionHead query
     * values pick this stage; the listener below fills the list on the main thread.
     */
    public void jsontajtrademarkResponse() {
        pbar.setVisibility(View.VISIBLE);
         JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.brandregistry.example/api/NewTMApi/TMAPI?UserId="
                + sharedPreferenceData.getUserDetail().get("UserID") + "&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=Intimation Of Notice Of Publication &As=PetetionfortheNoticeofPublication&search=", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("hello mt trade mark",response.toString());
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");
                try {
                    // getString throws JSONException when "Status" is missing; the catch below
                    // logs it and no dialog is shown.
                    String status = response.getString("Status");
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


                        // A second parse of the same response with Gson gives typed rows; its own
                        // status is checked again below.
                        MyTradeMarkModal doc = new GsonBuilder().create().fromJson(response.toString(), MyTradeMarkModal.class);
                        List<MyTradeMarkDataModal> data = doc.getData();
                        // Only the exact string "true" fills the list. Any other value besides
                        // "false", for example "0", reaches the else branch and shows the same
                        // dialog.
                        if (doc.getStatus().equals("true")){
                            for (int i = 0; i < data.size(); i++) {
                                MyTradeMarkDataModal modalData = data.get(i);
                                Log.d("new_data", String.valueOf(modalData.getApp_Status()));
                                // Copies 17 fields of each parsed row into a new object and
                                // appends it to getList.
                                getList.add(new MyTradeMarkDataModal(modalData.getApp_Status(), modalData.getApp_No(), modalData.getNewProp_Id(), modalData.getTrade_Mark(), modalData.getAppropriate_Office(), modalData.getShortPropName(), modalData.getFullPropName(), modalData.getPropName(), modalData.getProp_Address(), modalData.getTm_Type(), modalData.getValid_upto(),modalData.getClass_Class(),modalData.getApp_Date_New(),modalData.getDocCount(),modalData.getJournalNoSupp(),modalData.getApp_Group1(),modalData.getAlerts()));
                            }

                            // The adapter exists only after a successful fetch; this fragment is
                            // passed as the click receiver.
                            adapter = new IntimatiionNoticeAdapter(getContext(), getList, IntimationOfNoticePublicationList.this);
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
                    Log.e("error",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hides the progress image and logs the error; the user
                // gets no message.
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
        // Added to the app-wide Volley queue; Volley calls both listeners on the main thread.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);

    }
    /**
     * Keeps rows whose trade mark or application number contains the text, ignoring case. For
     * example, "ab" keeps the trade mark "Fabric", because "fabric" contains "ab".
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filterlist = new ArrayList<>();
        for (MyTradeMarkDataModal item : getList) {
            // A row with a null trade mark or application number matches on the other field only.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
            // Called once per row with the list built so far, so after the last row the adapter
            // holds every match. When getList is empty, the loop body never runs and the adapter
            // keeps its previous rows.
            adapter.filterList(filterlist);
        }
    }
    @Override
    public void onClick(String app_no) {
        // A null application number from the adapter is ignored; otherwise DocName opens with it
        // under the "app_no" extra.
        if (app_no != null) {
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);

        }
    }

    /**
     * Builds one JSON object per row of getDataEnquiry, with 18 keys. "Journal_No" and
     * "JournalNoSupp" both take getJournalNoSupp. The objects keep the list's order in jsonArray.
     */
    public void sendApiParams() {
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            for(int i=0;i<getDataEnquiry.size();i++) {
                MyTradeMarkDataModal model = getDataEnquiry.get(i);
                JSONObject params = new JSONObject();
                params.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                params.put("App_No", getDataEnquiry.get(i).getApp_No());
                params.put("NewProp_Id", getDataEnquiry.get(i).getNewProp_Id());
                params.put("Trade_Mark", getDataEnquiry.get(i).getTrade_Mark());
                params.put("Appropriate_Office", getDataEnquiry.get(i).getAppropriate_Office());
                params.put("Journal_No", getDataEnquiry.get(i).getJournalNoSupp());
                params.put("ShortPropName", getDataEnquiry.get(i).getShortPropName());
                params.put("FullPropName", getDataEnquiry.get(i).getFullPropName());
                params.put("PropName", getDataEnquiry.get(i).getPropName());
                params.put("Prop_Address", getDataEnquiry.get(i).getProp_Address());
                params.put("Tm_Type", getDataEnquiry.get(i).getTm_Type());
                params.put("Valid_upto", getDataEnquiry.get(i).getValid_upto());
                params.put("Class_Class", getDataEnquiry.get(i).getClass_Class());
                params.put("App_Date_New", getDataEnquiry.get(i).getApp_Date_New());
                params.put("DocCount", getDataEnquiry.get(i).getDocCount());
                params.put("JournalNoSupp", getDataEnquiry.get(i).getJournalNoSupp());
                params.put("App_Group1", getDataEnquiry.get(i).getApp_Group1());
                params.put("Alerts", getDataEnquiry.get(i).getAlerts());
                jsonArray.put(params);
            }
            // An empty getDataEnquiry sends nothing, and only "[]" is logged.
            if(!getDataEnquiry.isEmpty()){
                jsonEnquiryResponse(jsonArray);
            }
            Log.d("array", String.valueOf(jsonArray));
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the array in a request body whose Code, error and message fields are the literal
     * string "null", not JSON null. It POSTs that body with the same bearer header and timeout as
     * the fetch.
     */
    public void jsonEnquiryResponse(JSONArray jsonArray){
        pbar.setVisibility(View.VISIBLE);
        // Creates a fresh preferences reader before the body and headers read the user id and
        // token.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        JSONObject params = new JSONObject();
        try {
            params.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            params.put("Code","null");
            params.put("Status","true");
            params.put("StatusName","Intimation of notice publication");
            params.put("CompanyName","TTM");
            params.put("data", jsonArray);
            params.put("error","null");
            params.put("message","null");
            Log.d("arjun_params",params.toString());

        } catch (RuntimeException| JSONException e) {
            e.printStackTrace();
        }
        // The params object built above is passed as the JSON body of the POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.brandregistry.example/api/NewTMApi/SendEnquiry", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("login_response", response.toString());
                try {
                    pbar.setVisibility(View.GONE);
                    // Only a "true" status shows the server's message. Any other status leaves the
                    // screen as it is, with the progress image hidden.
                    if (response.getString("Status").equals("true")) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(response.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping Ok opens TtmDashboard and then deletes the local
                                        // database named "myDatabase".
                                        startActivity(new Intent(getContext(),
                                                TtmDashboard.class));
                                        getContext().deleteDatabase("myDatabase");
                                    }
                                }).show();

                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("RVA", "error:" + error);
                pbar.setVisibility(View.GONE);
                // Any Volley error hides the progress image and shows a short "Unsuccessful"
                // toast.
                Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("data", String.valueOf(jsonArray));
                Log.d("arjun_params",stringMap.toString());
                return stringMap;
            }


        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }
}
