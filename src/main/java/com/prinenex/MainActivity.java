/*
 * Checks that both fields are filled, then posts them as JSON to NewTMApi/Login through
 * AppController's shared queue. Gson reads the reply into LoginModel; a Status of "true" stores
 * the session through SharedPreferenceData, opens TtmDashboard for user type "1" or
 * NonLoginDashboard for any other, and closes this screen, while other replies show the server's
 * message in a dialog.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinenex.non_login_dashboard.NonLoginDashboard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The sign-in screen: posts the user name and password and, on success, stores the session and
 * opens the dashboard that fits the user's role.
 */
public class MainActivity extends AppCompatActivity {
    EditText muser_name, mpassword;
    Button mlogin;
    TextView mforget_pwd;
    ImageView progressBar;
    SharedPreferenceData sharedPreferenceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferenceData = new SharedPreferenceData(MainActivity.this);
        muser_name = findViewById(R.id.edt_user_name);
        mpassword = findViewById(R.id.edt_password);
        mlogin = findViewById(R.id.btn_login);
        mforget_pwd = findViewById(R.id.txtv_forget_pwd);
        progressBar = findViewById(R.id.progress_bar);
        Glide.with(MainActivity.this).load(R.mipmap.transparent_progressbar1).into(progressBar);

        mlogin.setOnClickListener(v -> validation());
        mforget_pwd.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, ForgetPwd.class)));
    }

    /**
     * Checks only for empty fields, in order, so with both empty only the user-name message shows.
     */
    private void validation() {
        if (muser_name.length() == 0) {
            Toast.makeText(MainActivity.this, "Please enter the user name", Toast.LENGTH_SHORT).show();
        } else if (mpassword.length() == 0) {
            Toast.makeText(MainActivity.this, "Please enter the password", Toast.LENGTH_SHORT).show();
        } else {
            jsonLoginResponse();
        }
    }

    private void jsonLoginResponse() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The user name is trimmed before sending; the password is sent exactly as typed, spaces
        // included.
        params.put("UserName", muser_name.getText().toString().trim());
        params.put("Password", mpassword.getText().toString());
        // The token is read once, before the request; the same value goes into the Authorization
        // header and is stored again with the new user's details on success.
        String token = sharedPreferenceData.getUserDetail().get("token");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.base_url + "NewTMApi/Login",
                new JSONObject(params), response -> {
            progressBar.setVisibility(View.GONE);
            Log.d("login_response", response.toString());
            LoginModel loginModel = new Gson().fromJson(response.toString(), LoginModel.class);
            // Comparing from the literal side means a missing Status counts as failure instead of
            // throwing.
            if ("true".equals(loginModel.getStatus())) {
                String role = loginModel.getData().getUserType();
                sharedPreferenceData.createUserDetail(token, true, loginModel.getData().getUserID(), role);
                // Only the exact text "1" opens the client dashboard; a null or any other user
                // type opens NonLoginDashboard.
                Intent intent = new Intent(MainActivity.this, "1".equals(role) ? TtmDashboard.class : NonLoginDashboard.class);
                startActivity(intent);
                // finish() takes the sign-in screen off the back stack, so Back from the dashboard
                // does not return here.
                finish();
            } else if (!isFinishing()) { // left with Back before the reply: no window for a dialog
                new AlertDialog.Builder(MainActivity.this).setMessage(loginModel.getMessage())
                        .setPositiveButton("Ok", null).show();
            }
        }, error -> {
            // Network and HTTP errors only hide the progress image and log; no message is shown.
            progressBar.setVisibility(View.GONE);
            Log.d("Error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        // Each attempt may take up to 100 seconds before Volley retries with its default policy.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(MainActivity.this).addToRequestQueue(request);
    }
}
