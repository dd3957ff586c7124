/*
 * Shows an enquiry form, checks that name, mobile and email are filled, and posts the six field
 * values as a JSON body to the enquiry endpoint with the stored bearer token. onCreateView binds
 * the views and wires the buttons; Send goes through validation(), which calls
 * jsonEnquiryResponse() only when all three required fields have text. The response listener hides
 * the animated progress image and shows the server's message in a dialog whose OK starts
 * TtmDashboard. The back press, the website link and the phone link leave this screen through
 * navigation, a browser intent and the dialer.
 */
package com.prinenex;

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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataEnquiry extends Fragment {
    TextView reset, send, ttm_website, ttm_mobile_no;
    EditText reference_no, name, company, mobile, email, address;
    ImageView progressBar;
    /**
     * Assigned in jsonEnquiryResponse() and read later in getHeaders(), which Volley calls when it
     * dispatches the request, so the assignment is already done by then.
     */
    SharedPreferenceData sharedPreferenceData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_data_enquiry, container, false);
        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        reference_no = view.findViewById(R.id.edit_reference_no);
        name = view.findViewById(R.id.edit_name);
        company = view.findViewById(R.id.edit_company);
        mobile = view.findViewById(R.id.edit_mobile);
        email = view.findViewById(R.id.edit_email);
        address = view.findViewById(R.id.edit_address);
        progressBar = view.findViewById(R.id.progress_bar);
        // Glide plays the animated mipmap inside the ImageView that serves as the progress
        // indicator; only its visibility is switched later.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(progressBar);

        send = view.findViewById(R.id.btnSend);
        reset = view.findViewById(R.id.btnResend);

        // The callback is registered with this fragment's view as lifecycle owner, so it goes away
        // with the view, and always routes back to home through the navigation action.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_enquiry_to_nav_home);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all six inputs, including the optional reference, company and address
                // fields, and leaves the progress image as it is.
                reference_no.setText("");
                name.setText("");
                company.setText("");
                mobile.setText("");
                email.setText("");
                address.setText("");
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleoffice.example/"));
                startActivity(intent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });

        return view;
    }

    private void validation() {
        // Checks name, then mobile, then email, and stops at the first empty one, so only one
        // toast appears per tap; length() counts spaces, so "  " passes, and reference, company
        // and address may stay empty.
        if (name.length() == 0) {
            Toast.makeText(getContext(), "Please enter name", Toast.LENGTH_SHORT).show();
        }
        else if (mobile.length() == 0) {
            Toast.makeText(getContext(), "Please enter mobile no.", Toast.LENGTH_SHORT).show();
        }
        else if (email.length() == 0) {
            Toast.makeText(getContext(), "Please enter email", Toast.LENGTH_SHORT).show();
        } else {
            jsonEnquiryResponse();
        }
    }

    public void jsonEnquiryResponse() {
        sharedPreferenceData = new SharedPreferenceData(getContext());
        progressBar.setVisibility(View.VISIBLE);

        // These keys become the JSON body's property names, and all six values are sent as
        // strings, empty ones included.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("UserId", reference_no.getText().toString());
        parmas.put("UserName", name.getText().toString());
        parmas.put("email", email.getText().toString());
        parmas.put("company", company.getText().toString());
        parmas.put("address", address.getText().toString());
        parmas.put("Phone", mobile.getText().toString());

        final JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, "https://api.sampleoffice.example/api/NewTMApi/enquiry", new JSONObject(parmas),        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("login_response", response.toString());
                try {
                    // Android's JSONObject.getString coerces a boolean true to "true", so this
                    // matches whether the server sends the status as a boolean or as text.
                    if (response.getString("Status").equals("true")) {
                        progressBar.setVisibility(View.GONE);
                        // The dialog cannot be cancelled, so OK is the only way out, and in both
                        // branches OK starts TtmDashboard after showing the server's message.
                        new AlertDialog.Builder(getContext())
                                .setMessage(response.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    Intent intent = new Intent(getContext(), TtmDashboard.class);
                                    startActivity(intent);
                                })
                                .show();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        new AlertDialog.Builder(getContext())
                                .setMessage(response.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    Intent intent = new Intent(getContext(), TtmDashboard.class);
                                    startActivity(intent);
                                })
                                .show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the progress image is hidden and the error
                        // is only logged, so the form stays as filled.
                        progressBar.setVisibility(View.GONE);
                        Log.d("error", error.toString());
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/json");
                // The token comes from the stored user details when the request is sent, and
                // "Bearer " is prefixed to it.
                params.put("Authorization","Bearer "+ sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };

        // Allows 100000 ms, that is 100 seconds, per attempt, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest1.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the queue held by the AppController singleton, which runs it off
        // the main thread and posts the listeners back.
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest1);
    }
}
