/*
 * Collects a new account's details on a form, loads country and state choices from the server, and
 * posts the form as JSON to the register endpoint. onCreate wires the views and starts both list
 * requests. Picking a country stores its id in mcountry_id and refetches states, and picking a
 * state stores its name in mstate_name. The register button runs validation, which stops at the
 * first empty text field and otherwise calls jsonRegisterResponse. Each of the three requests goes
 * through AppController's queue with a bearer token read from SharedPreferenceData, and the
 * progress image is shown from the start of a request until its success or error callback runs.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.CountryAdapter;
import com.prinenex.non_login_dashboard.NonLoginSignIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener {

    /**
     * Free-text inputs, checked for emptiness by validation and read as strings when the register
     * body is built.
     */
    EditText muserId,mfirst_name,mlast_name,memail_id,
            mcomapny_name,mcity,mpincode,maddress,
            mmobile_number;

    Button btn_register;
    ImageView progressBar;

    /**
     * Backs the country spinner and is only appended to, once per successful country response.
     */
    ArrayList<CountryDataModel> get_country_list;
    CountryAdapter countryAdapter;
    /**
     * Id of the country last chosen in the spinner. It is null until a selection arrives, and it
     * is sent both as the StateMst query value and as CountryId in the register body.
     */
    public String mcountry_id;

    Spinner country_name,state_name;

    /**
     * Name, not id, of the state last chosen in the spinner, sent as the "state" field on
     * registration.
     */
    public String mstate_name;

    /**
     * Backs the state spinner. It is cleared on each country change and refilled by the next state
     * response.
     */
    ArrayList<StateDataModel> get_state_list;
    StateAdapter stateAdapter;

    SharedPreferenceData sharedPreferenceData;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        muserId = findViewById(R.id.edit_userid);
        mfirst_name = findViewById(R.id.edit_first_name1);
        mlast_name = findViewById(R.id.edit_last_name);

        progressBar = findViewById(R.id.progress_bar);
        memail_id = findViewById(R.id.email_id);
        mcomapny_name = findViewById(R.id.company_name);
        mcity = findViewById(R.id.city_name);
        mpincode = findViewById(R.id.pincode_name);
        maddress = findViewById(R.id.address);
        mmobile_number = findViewById(R.id.mobile_name);

        country_name = findViewById(R.id.country_name);
        state_name = findViewById(R.id.state_name);


        btn_register = findViewById(R.id.btn_register);

        sharedPreferenceData = new SharedPreferenceData(this);
        // Glide loads the animated progress resource into the ImageView, which is then only
        // toggled between VISIBLE and GONE.
        Glide.with(this).load(R.mipmap.transparent_progressbar1).into(progressBar);
        btn_register.setOnClickListener(this);

        get_country_list = new ArrayList<>();
        get_state_list = new ArrayList<>();

        // Both list requests start at once. The state request here runs before any country is
        // chosen, so its query uses whatever mcountry_id holds at this point.
        jsonCountryListResponse();
        jsonStateListResponse();

        country_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The old states are dropped before the new request, so states from two countries
                // do not end up in one list.
                get_state_list.clear();
                CountryDataModel countryDataModel = (CountryDataModel)parent.getItemAtPosition(position);
                // The spinner items are the CountryDataModel objects built in
                // jsonCountryListResponse, so the cast matches what the adapter holds. A spinner
                // also reports its first selection after an adapter is set, which makes loading
                // countries lead here and fetch that country's states.
                mcountry_id = countryDataModel.getId();
                jsonStateListResponse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {
            }
        });
        
        state_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            StateDataModel stateDataModel = (StateDataModel)parent.getItemAtPosition(position);
            // Only the state's name is kept; the id carried by StateDataModel is not used when
            // registering.
            mstate_name = stateDataModel.getState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        // Slides this screen in from the right. onBackPressed uses the reverse pair of animations.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }


    @Override
    public void onBackPressed() {
        // Back always opens a new sign-in screen with the reverse slide rather than just closing
        // this one.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        Intent intent = new Intent(this, NonLoginSignIn.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_register){
            validation();
        }
    }

    private void validation() {
        // The checks run in form order and only the first empty field gets a toast. length()
        // counts raw characters, so a field holding only spaces passes. The spinner values are not
        // checked here because they come from the selection listeners.
        if (muserId.length() == 0){
            Toast.makeText(this, "Enter userid", Toast.LENGTH_SHORT).show();
        }else if (mfirst_name.length() == 0){
            Toast.makeText(this, "Enter first name", Toast.LENGTH_SHORT).show();
        }else if (mlast_name.length() == 0){
            Toast.makeText(this, "Enter last name", Toast.LENGTH_SHORT).show();
        }else if (memail_id.length() == 0){
            Toast.makeText(this, "Enter email", Toast.LENGTH_SHORT).show();
        }else if (mcomapny_name.length() == 0){
            Toast.makeText(this, "Enter company name", Toast.LENGTH_SHORT).show();
        }else if (mcity.length() == 0){
            Toast.makeText(this, "Enter city", Toast.LENGTH_SHORT).show();
        }else if (mpincode.length() == 0){
            Toast.makeText(this, "Enter pincode", Toast.LENGTH_SHORT).show();
        }else if (maddress.length() == 0){
            Toast.makeText(this, "Enter address", Toast.LENGTH_SHORT).show();
        }else if (mmobile_number.length() == 0){
            Toast.makeText(this, "Enter mobile number", Toast.LENGTH_SHORT).show();
        }else {
            jsonRegisterResponse();
        }
    }

    /**
     * Shows the progress image, builds the JSON body from the form, and posts it. Whether the
     * server accepts the body or rejects it, the user sees the server's "message" in a dialog
     * whose Ok button opens the sign-in screen.
     */
    public void jsonRegisterResponse(){
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> postParam= new HashMap<String, String>();
        postParam.put("UserId", muserId.getText().toString());
        postParam.put("firstname", mfirst_name.getText().toString());
        postParam.put("lastname", mlast_name.getText().toString());
        postParam.put("email", memail_id.getText().toString());
        postParam.put("company", mcomapny_name.getText().toString());
        // The spinner-backed values are put in the map as they are, so a null state or country id
        // goes into the JSONObject built from this map.
        postParam.put("state", mstate_name);
        postParam.put("city", mcity.getText().toString());
        postParam.put("pincode", mpincode.getText().toString());
        postParam.put("address", maddress.getText().toString());
        // The dialing code and Company_Name are constants, not read from the form.
        postParam.put("NationalCode", "+91");
        postParam.put("CountryId", mcountry_id);
        postParam.put("Phone", mmobile_number.getText().toString());
        postParam.put("Company_Name", "TTM");

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.brandoffice.example/api/NewTMApi/Register", new JSONObject(postParam),
                response -> {
                    Log.d("login_response", response.toString());
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Both branches build the same non-cancelable dialog, so the outcome
                        // differs only in the message text the server returns.
                        if (response.getString("Status").equals(true)){
                            new AlertDialog.Builder(Register.this)
                                    .setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialogInterface, i) -> {
                                        Intent intent = new Intent(Register.this, NonLoginSignIn.class);
                                        startActivity(intent);
                                    })
                                    .show();
                        }else {
                            new AlertDialog.Builder(Register.this)
                                    .setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialogInterface, i) -> {
                                        Intent intent = new Intent(Register.this, NonLoginSignIn.class);
                                        startActivity(intent);
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d("error", error.toString());
            }
        })


        {@Override
            public Map<String, String> getHeaders() {
                // Same headers as the list requests: a JSON content type and the stored token
                // entry as a bearer credential.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Volley's first argument is the initial timeout in milliseconds, so 100000 waits 100
        // seconds before the default retry and backoff apply.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(this).addToRequestQueue(jsonObjReq);
    }




    /**
     * GETs the country master list and, when its status string equals "true", copies each entry's
     * id and name into get_country_list and attaches a new CountryAdapter to the spinner.
     */
    private void jsonCountryListResponse(){
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brandoffice.example/api/NewTMApi/CountryMst", null,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    GsonBuilder builder = new GsonBuilder();
                    Gson mGson = builder.create();

                    // The raw JSONObject is turned back into a string so Gson can map it onto
                    // CountryModel.
                    CountryModel countryModel = mGson.fromJson(response.toString(), CountryModel.class);
                    List<CountryDataModel> dataModalList = countryModel.getData();
                    if (countryModel.getStatus().equals("true")){
                        progressBar.setVisibility(View.GONE);

                        // Each entry is copied into a fresh CountryDataModel holding only id and
                        // name. Any other fields in the response are dropped.
                        for (int i = 0; i< dataModalList.size(); i++){
                            CountryDataModel countryDataModel = dataModalList.get(i);
                            get_country_list.add(new CountryDataModel(countryDataModel.getId(), countryDataModel.getName()));
                        }

                        // The application context is passed rather than the activity. Setting the
                        // adapter is what prompts the country spinner to report its first
                        // selection.
                        countryAdapter = new CountryAdapter(getApplicationContext(), get_country_list);
                        country_name.setAdapter(countryAdapter);
                        Log.d("country_name_list", response.toString());

                    }else {
                        progressBar.setVisibility(View.GONE);
                        // A status other than "true" shows a toast and leaves the spinner without
                        // an adapter.
                        Toast.makeText(this, "Please contact to administrator", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }
        ){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Initial timeout of 1000000 ms, that is 1000 seconds, ten times the register request's
        // timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs the states for mcountry_id, appends each state's id and name to get_state_list, and
     * rebuilds the state spinner's adapter. It runs once from onCreate and again on every country
     * selection.
     */
    private void jsonStateListResponse(){
        progressBar.setVisibility(View.VISIBLE);
        // mcountry_id is concatenated into the query as it is, with no encoding.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.brandoffice.example/api/NewTMApi/StateMst"+"?CountryID="+mcountry_id, null,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    GsonBuilder builder = new GsonBuilder();
                    Gson mGson = builder.create();

                    StateModel stateModel = mGson.fromJson(response.toString(), StateModel.class);
                    List<StateDataModel> dataModalList = stateModel.getData();

                    // Unlike the country check, the status here is compared with the Boolean true,
                    // not the string "true".
                    if (stateModel.getStatus().equals(true)){
                        progressBar.setVisibility(View.GONE);

                        for (int i = 0; i< dataModalList.size(); i++){
                            StateDataModel stateDataModel = dataModalList.get(i);
                            get_state_list.add(new StateDataModel(stateDataModel.getId(), stateDataModel.getState()));
                        }

                        // A new adapter is attached on every success, and it in turn makes the
                        // spinner report a selection that updates mstate_name.
                        stateAdapter = new StateAdapter(getApplicationContext(), get_state_list);
                        state_name.setAdapter(stateAdapter);
                        Log.d("state_name_list", response.toString());

                    }else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "Please contact to administrator", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progressBar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }
        ){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

   

}
