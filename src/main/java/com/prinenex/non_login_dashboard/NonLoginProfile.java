/*
 * Loads the signed-in user's profile from the server when the view is created, fills the edit
 * fields with it, and posts the edited fields back when update is tapped. Both requests take
 * UserID and the bearer token from SharedPreferenceData, allow a 100-second initial timeout and
 * show the progress image while pending. A failed status shows the server's message in a dialog. A
 * successful update's OK button opens NonLoginDashboard.
 */
package com.prinenex.non_login_dashboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenex.AppController;
import com.prinenex.PofileEditModel;
import com.prinenex.ProfileEditDataModel;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is bound in onCreateView, and both request methods read them, so neither may
 * run before that.
 */
public class NonLoginProfile extends Fragment {
    EditText user_id,first_name,last_name,email,phone,company,address,city,postal_code;
    TextView btn_update,ttm_website,ttm_mobile_no;
    ImageView pbar,search_icon;
    SharedPreferenceData sharedPreferenceData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_non_login_profile, container, false);
        user_id=view.findViewById(R.id.edt_user_id);
        first_name=view.findViewById(R.id.edt_first_name);
        last_name=view.findViewById(R.id.edt_last_name);
        email=view.findViewById(R.id.edt_email);
        phone=view.findViewById(R.id.edt_phone);
        pbar=view.findViewById(R.id.progress_bar);
        company=view.findViewById(R.id.edt_comapany);
        address=view.findViewById(R.id.edt_address);
        city=view.findViewById(R.id.edt_city);
        ttm_website=view.findViewById(R.id.ttm_website);
        ttm_mobile_no=view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brand.example/"));
                startActivity(intent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });

        // This must be created before the fetch below, which reads UserID from it to build the
        // URL.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1)
                .into(pbar);
        postal_code=view.findViewById(R.id.edt_postal_code);
        btn_update=view.findViewById(R.id.btn_update);

        // The fetch runs each time the view is recreated, so coming back to this screen reloads
        // the server copy over any unsaved edits.
        jsontajtrademarkResponse();
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsonUpdateResponse();
            }
        });
        return view;
    }
    /**
     * Sends a GET with UserId as a query parameter. A "false" Status shows the reply's message.
     * Otherwise Gson maps the whole reply onto PofileEditModel, and that model's own status
     * decides whether the fields are filled or its message is shown.
     */
    public void jsontajtrademarkResponse() {

        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.brand.example/api/NewTMApi/GetEditProfile?UserId="+sharedPreferenceData.getUserDetail().get("UserID"), null, response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");
            try {
                // If the Status key is missing, JSONException is thrown and only logged, and the
                // fields stay empty.
                if(response.getString("Status").equals("false")){
                    AlertDialog alertDialog1=new AlertDialog.Builder(getContext()).setMessage(response.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok",(dialog, which) -> dialog.dismiss())
                            .show();
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    PofileEditModel pofileEditModel = gson.fromJson(response.toString(), PofileEditModel.class);
                    // If data is absent, the null list raises NullPointerException at size(),
                    // which the catch below logs.
                    List<ProfileEditDataModel>pofileEditModelList=pofileEditModel.getData();
                    if(pofileEditModel.getStatus().equals("true")){

                        // Each item overwrites the same nine fields, so with several items the
                        // last one wins. An empty list leaves the fields unchanged.
                        for(int i=0;i<pofileEditModelList.size();i++){
                            ProfileEditDataModel profileEditModeldata=pofileEditModelList.get(i);
                            user_id.setText(profileEditModeldata.getUserId());
                            first_name.setText(profileEditModeldata.getFirst_Name());
                            last_name.setText(profileEditModeldata.getLast_Name());
                            email.setText(profileEditModeldata.getEmail());
                            phone.setText(profileEditModeldata.getPhone());
                            company.setText(profileEditModeldata.getCompany());
                            address.setText(profileEditModeldata.getAddress());
                            city.setText(profileEditModeldata.getCity());
                            postal_code.setText(profileEditModeldata.getPostCode());

                        }
                    }
                    else {
                        AlertDialog alertDialog1=new AlertDialog.Builder(getContext()).setMessage(pofileEditModel.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok",(dialog, which) -> dialog.dismiss())
                                .show();
                    }

                }

            }
            catch (NullPointerException | JSONException e) {
                Log.e("error",e.toString());
            }
        }, error -> {
            // On a network or HTTP error the progress image is hidden and the error is only
            // logged, so the user sees no message.
            pbar.setVisibility(View.GONE);

            Log.d("error",error.toString());
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        //change the time according to the networkspeed
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Sends the fields as they stand, with no checks, so empty fields go out as empty strings. The
     * first name fills both UserName and firstname, and the company fills both company and
     * Company_Name. UserId comes from the editable field, not from stored preferences.
     */
    public void jsonUpdateResponse()
    {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("UserId",user_id.getText().toString());
        stringStringMap.put("UserName",first_name.getText().toString());
        stringStringMap.put("firstname",first_name.getText().toString());
        stringStringMap.put("lastname",last_name.getText().toString());
        stringStringMap.put("email",email.getText().toString());
        stringStringMap.put("company",company.getText().toString());
        stringStringMap.put("Address",address.getText().toString());
        // state is put into the map as null.
        stringStringMap.put("state",null);
        stringStringMap.put("city",city.getText().toString());
        stringStringMap.put("pincode",postal_code.getText().toString());
        stringStringMap.put("Phone",phone.getText().toString());
        stringStringMap.put("Company_Name",company.getText().toString());
        // The progress image is shown only after the body is built, just before the request is
        // queued.
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest json_obj_request = new JsonObjectRequest(Request.Method.POST, "https://api.brand.example/api/NewTMApi/UpdateEditProfile", new JSONObject(stringStringMap), response -> {
            Log.d("hello mt trade mark", response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");
            try {
                // Both branches show the server's message. Only the non-"false" branch moves on
                // when OK is pressed.
                if(response.getString("Status").equals("false")){
                    AlertDialog alertDialog1=new AlertDialog.Builder(getContext()).setMessage(response.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok",(dialog, which) -> dialog.dismiss())
                            .show();
                }
                else {
                    AlertDialog alertDialog1=new AlertDialog.Builder(getContext()).setMessage(response.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok",(dialog, which) -> {
                                // Opens NonLoginDashboard as a new activity on top. The hosting
                                // activity is not finished.
                                startActivity(new Intent(getContext(), NonLoginDashboard.class));
                            })
                            .show();

                }

            }
            catch (NullPointerException | JSONException e) {
                Log.e("error",e.toString());
            }
        }, error -> {
            // As with loading, a failed update only hides the progress image and logs the error.
            pbar.setVisibility(View.GONE);

            Log.d("error",error.toString());
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        //change the time according to the networkspeed
        json_obj_request.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(json_obj_request);
    }
}
