/*
 * Loads the user's applications under the "Certification of Registeration" action head with one
 * GET request, copies each returned row into getList and shows the rows through
 * CertificateRegistrationAdapter. Typing in the search box narrows the shown rows by trade mark or
 * application number without fetching again. The adapter collects ticked rows into the static
 * getDataEnquiry list. The send button turns that list into a JSON array and POSTs it as an
 * enquiry. Both requests read the user ID and bearer token from SharedPreferenceData and go
 * through AppController's request queue, with the progress image visible while they run.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's DocItemClick, so a tap on a row's document count reaches onClick in
 * this class.
 */
public class CertificateOfRegistrationList extends Fragment implements DocItemClick{
    public CertificateOfRegistrationList() {
        // Required empty public constructor
    }

    /**
     * Created only when a fetch succeeds with Status "true"; it is rebuilt each time, over the
     * same getList.
     */
    CertificateRegistrationAdapter adapter;
    RecyclerView recyclerView;
    SharedPreferenceData sharedPreferenceData;
    TextView ttm_website, ttm_mobile_no,btnsendEnquiry, mmessage;
    /**
     * The full result of the last fetch. filter always searches this list rather than the
     * adapter's current one, so clearing the search box brings back every fetched row.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    ImageView pbar,search_icon;
    /**
     * Hold the enquiry body built by sendApiParams; the getParams override in jsonEnquiryResponse
     * also reads jsonArray.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    EditText searchView;
    /**
     * Static, so the adapter can add and remove ticked rows directly. It is emptied each time
     * onCreateView runs, which drops any earlier selection.
     */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_certificate_of_registration, container, false);
        pbar    = view.findViewById(R.id.progress_bar);
        recyclerView    = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must exist before jsontajtrademarkResponse runs, since both its URL and its
        // Authorization header read the stored user details.
        sharedPreferenceData = new SharedPreferenceData(getContext());

        ttm_website         = view.findViewById(R.id.ttm_website);
        ttm_mobile_no       = view.findViewById(R.id.ttm_mobile_no);
        btnsendEnquiry      = view.findViewById(R.id.btnSendEnquiry);

        btnsendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendApiParams();
            }
        });
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trademark-service.example/"));
                startActivity(intent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer and places no call, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });

        // Glide loads the animated progress image into pbar once; the requests then only switch
        // its visibility.
        Glide.with(getContext())
                .load(R.mipmap.transparent_progressbar1)
                .into(pbar);
        searchView    = view.findViewById(R.id.search_quary);
        // Only afterTextChanged acts: each edit reruns filter with the whole current text, not
        // just the changed characters.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
        // Both lists are reset before the fetch starts, because the response appends to getList
        // and the adapter writes into getDataEnquiry.
        getList = new ArrayList<>();
        getDataEnquiry = new ArrayList<>();
        jsontajtrademarkResponse();
        // Back always navigates to the action-required screen instead of popping the stack. The
        // callback is tied to this fragment's view, so it goes away with the view.
        OnBackPressedCallback callback1 = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                Navigation.findNavController(view).navigate(R.id.action_nav_certificate_of_registration_list_to_nav_action_required2);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback1);

        return view;
    }

    /**
     * Fetches the rows and shows them. A Status of "false" shows a fixed dialog. Otherwise Gson
     * parses the same JSON into MyTradeMarkModal: when its status is "true", each row is copied
     * into getList and a new adapter is set; any other status shows the server's message.
     */
    public void jsontajtrademarkResponse()
    {
        // The progress image stays visible until the response or error listener hides it.
        pbar.setVisibility(View.VISIBLE);;

        // Only UserId and ActionHead carry values; every other query parameter is sent empty.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.trademark-service.example/api/NewTMApi/TMAPI?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&ASA=&Ag=&PropName&AppStatusAll&AppStatusProposed&Prop_Id&ActionHead=Certification of Registeration&As&search=", null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("hello mt trade mark", response.toString());
                        // Hidden before parsing, so the progress image also goes away when the
                        // body reports no data or fails to parse.
                        pbar.setVisibility(View.GONE);
                        Log.d("new_pbar", "abd");
                        try {
                            // getString throws JSONException when Status is absent; the catch
                            // below then logs it and the list stays empty.
                            if (response.getString("Status").equals("false"))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("No Data available")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            }else {

                                Gson gson = new GsonBuilder().create();
                                MyTradeMarkModal myTradeMarkModal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                                List<MyTradeMarkDataModal> data = myTradeMarkModal.getData();
                                if (myTradeMarkModal.getStatus().equals("true")) {
                                    MyTradeMarkDataModal dataModal;
                                    for (int i = 0; i < data.size(); i++) {
                                        dataModal = data.get(i);

                                                // Log.d throws on a null message, so a null
                                                // App_Status is logged as text.
                                                Log.d("new_data",String.valueOf(dataModal.getApp_Status()));
                                        MyTradeMarkDataModal dataModal1;
                                        // Each parsed row is rebuilt from its getters through the
                                        // seventeen-argument constructor before it is stored, the
                                        // same copy the adapter uses when it adds or removes
                                        // selections.
                                        dataModal1 = new MyTradeMarkDataModal(dataModal.getApp_Status(),
                                                dataModal.getApp_No(),
                                                dataModal.getNewProp_Id(),
                                                dataModal.getTrade_Mark(),
                                                dataModal.getAppropriate_Office(),
                                                dataModal.getShortPropName(),
                                                dataModal.getFullPropName(),
                                                dataModal.getPropName(),
                                                dataModal.getProp_Address(),
                                                dataModal.getTm_Type(),
                                                dataModal.getValid_upto(),
                                                dataModal.getClass_Class(),
                                                dataModal.getApp_Date_New(),
                                                dataModal.getDocCount(),
                                                dataModal.getJournalNoSupp(),
                                                dataModal.getApp_Group1(),
                                                dataModal.getAlerts());
                                        getList.add(dataModal1);
                                    }
                                    // The adapter holds getList itself, so checkbox and expanded
                                    // flags it sets land on the same objects this fragment later
                                    // filters.
                                    adapter = new CertificateRegistrationAdapter(getContext(), getList,CertificateOfRegistrationList.this);
                                    recyclerView.setAdapter(adapter);
                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(myTradeMarkModal.getMessage())
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }

                        } catch (NullPointerException | JSONException e) {
                            // A missing Status or a null data list ends here with only a log line;
                            // the user sees no dialog.
                            Log.e("error", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the progress image and logs; nothing is shown to
                // the user.
                pbar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token is read from the stored details each time a header map is built, not
                // once when the request is created.
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // DefaultRetryPolicy takes the per-attempt timeout in milliseconds, here 100000 (100
        // seconds), plus Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Case-insensitive substring match on Trade_Mark or App_No. For example, the text "AB" matches
     * a trade mark "Fabric", since both sides are lowered to "ab" and "fabric". Empty text matches
     * every row that has either field.
     */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> filteredList = new ArrayList<>();

        for (MyTradeMarkDataModal item : getList) {
            // A row whose Trade_Mark or App_No is null matches on the other field only.
            if (item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
            // Runs once per item, so the adapter ends up with the list as it stands after the last
            // item. When getList is empty, this line is never reached and the adapter keeps its
            // current list.
            adapter.filterList(filteredList);
        }
    }

    /**
     * Called by the adapter with a row's application number; opens DocName with it under the extra
     * "app_no". A null number does nothing.
     */
    @Override
    public void onClick(String app_no) {
        if (app_no != null){
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no",app_no);
            startActivity(intent);
        }
    }

    /**
     * Builds one JSON object per selected row, using the server's field names; both "Journal_No"
     * and "JournalNoSupp" take getJournalNoSupp. The request is sent only when at least one row is
     * selected; with none, nothing happens and nothing is shown.
     */
    public void sendApiParams()
    {

        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {
            for(int i=0;i<getDataEnquiry.size();i++)
            {
                MyTradeMarkDataModal data = getDataEnquiry.get(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("App_Status", getDataEnquiry.get(i).getApp_Status());
                jsonObject1.put("App_No" , getDataEnquiry.get(i).getApp_No());
                jsonObject1.put("NewProp_Id" ,getDataEnquiry.get(i).getNewProp_Id());
                jsonObject1.put("Trade_Mark" , getDataEnquiry.get(i).getTrade_Mark());
                jsonObject1.put("Appropriate_Office" , getDataEnquiry.get(i).getAppropriate_Office());
                jsonObject1.put("Journal_No" , getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject1.put("ShortPropName" , getDataEnquiry.get(i).getShortPropName());
                jsonObject1.put("FullPropName" , getDataEnquiry.get(i).getFullPropName());
                jsonObject1.put("PropName" , getDataEnquiry.get(i).getPropName());
                jsonObject1.put("Prop_Address" , getDataEnquiry.get(i).getProp_Address());
                jsonObject1.put("Tm_Type" , getDataEnquiry.get(i).getTm_Type());
                jsonObject1.put("Valid_upto" , getDataEnquiry.get(i).getValid_upto());
                jsonObject1.put("Class_Class" , getDataEnquiry.get(i).getClass_Class());
                jsonObject1.put("App_Date_New" , getDataEnquiry.get(i).getApp_Date_New());
                jsonObject1.put("DocCount" , getDataEnquiry.get(i).getDocCount());
                jsonObject1.put("JournalNoSupp" , getDataEnquiry.get(i).getJournalNoSupp());
                jsonObject1.put("App_Group1" , getDataEnquiry.get(i).getApp_Group1());
                jsonObject1.put("Alerts" , getDataEnquiry.get(i).getAlerts());
                jsonArray.put(jsonObject1);
            }
            // The array is still built and logged when empty, but an empty selection sends no
            // request.
            if(!getDataEnquiry.isEmpty()){
                jsonEnquiryResponse(jsonArray);
            }
            Log.d("array", String.valueOf(jsonArray));


        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Wraps the selected rows in a fixed envelope and POSTs it. "Code", "error" and "message" are
     * the literal text "null", not JSON null.
     */
    public void jsonEnquiryResponse(JSONArray params)
    {
        pbar.setVisibility(View.VISIBLE);
        // Recreated from the current context before the user ID and token are read.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            jsonObject.put("Code" , "null");
            jsonObject.put("Status" , "true");
            jsonObject.put("StatusName" ,"Certificate of Registration");
            jsonObject.put("CompanyName" , "XYZ");
            jsonObject.put("data" , params);
            jsonObject.put("error" , "null");
            jsonObject.put("message" , "null");
            Log.d("request_params", jsonObject.toString());
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.trademark-service.example/api/NewTMApi/SendEnquiry", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("login_response", response.toString());
                        try {
                            // Hidden before the status check, so the progress image also goes away
                            // when the status is missing or not "true".
                            pbar.setVisibility(View.GONE);
                            // A success response shows the server's message. Pressing Ok opens the
                            // dashboard and deletes the local database "myDatabase". Non-"true"
                            // responses show nothing; network errors show a toast below.
                            if (response.getString("Status").equals("true")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                //Setting message manually and performing action on button click
                                builder.setMessage(response.getString("message"))
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int id) {


                                                    startActivity(new Intent(getContext(), TtmDashboard.class));
                                                getContext().deleteDatabase("myDatabase");
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // A failed send hides the progress image and shows a short "Unsuccessful" toast; the
            // selection stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.d("RVA", "error:" + String.valueOf(error));
                pbar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));

                return headers;
            }

            // Puts the jsonArray field, as text, under "data". It reads the field, which
            // sendApiParams set to the same array it passed in as params.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("data", String.valueOf(jsonArray));
                Log.d("request_params", params.toString());
                return params;
            }
        };
        // Same 100-second timeout and default retry settings as the fetch.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }
}
