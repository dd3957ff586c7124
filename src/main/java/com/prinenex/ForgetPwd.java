/*
 * Password-recovery screen: the user enters an email, and a tap on the reset view POSTs it as a
 * query parameter through the AppController queue. validation stops an empty field before
 * jsonResponse sends the request. The reply's Status chooses which dialog appears, and either
 * dialog's Ok opens MainActivity. progressBar is an ImageView filled by Glide, shown while the
 * request runs and hidden by both callbacks.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwd extends AppCompatActivity {
    /**
     * login_btn is bound to the not_login view and leads back to MainActivity; mreset is bound to
     * the login_btn view and starts the reset.
     */
    TextView login_btn,mreset;
    EditText memail;
    ImageView progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        login_btn=findViewById(R.id.not_login);
        mreset=findViewById(R.id.login_btn);
        memail=findViewById(R.id.edit_email);
        progressBar = findViewById(R.id.progress_bar);

        // Glide fills the ImageView used as the spinner once; after that only its visibility is
        // toggled.
        Glide.with(ForgetPwd.this).load(R.mipmap.transparent_progressbar1).into(progressBar);


        // Applies the slide animation to the transition into this screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this screen, so this screen stays on the
                // back stack.
                Intent intent =new Intent(ForgetPwd.this,MainActivity.class);
                startActivity(intent);

            }
        });
        mreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });

    }

    private void validation() {
        // length counts the untrimmed text: "   " has length 3, passes, and is then sent trimmed
        // as an empty Email.
        if (memail.length() == 0)
        {
            Toast.makeText(ForgetPwd.this,"Please enter the email",Toast.LENGTH_SHORT).show();
            return;
        }else {
            jsonResponse();
        }

    }

    private void jsonResponse() {
        try{
            progressBar.setVisibility(View.VISIBLE);
            // Uri.encode escapes the email, so an @ becomes %40 and a + becomes %2B. The body is
            // null and Volley's default retry policy applies.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.docs-portal.example/api/NewTMApi/PasswordRecovery?Email="+Uri.encode(memail.getText().toString().trim())+"&CompanyName=TTM",  null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Left with Back before the reply: no window to show a dialog on.
                            if (isFinishing()) return;

                            progressBar.setVisibility(View.GONE);
                            Log.d("forget_response", response.toString());
                            try {
                                // Any Status other than the text "true" shows the fixed
                                // invalid-email dialog, whatever the server's message says.
                                if (response.getString("Status").equals("true"))
                                {

                                    new AlertDialog.Builder(ForgetPwd.this).setMessage(response.getString("message"))
                                            .setCancelable(false).setPositiveButton("Ok", (dialog, which) ->
                                            {

                                                Intent intent = new Intent(ForgetPwd.this,MainActivity.class);
                                                startActivity(intent);

                                            }).show();

                                }
                                else
                                {

                                    new AlertDialog.Builder(ForgetPwd.this).setMessage("Invalid email.")
                                            .setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {

                                                Intent intent = new Intent(ForgetPwd.this,MainActivity.class);
                                                startActivity(intent);

                                    }).show();

                                }

                            } catch (NullPointerException | JSONException e) {
                                // A missing Status or message key is only logged; the spinner is
                                // already hidden and no dialog appears.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors hide the spinner and show the user nothing.
                    progressBar.setVisibility(View.GONE);
                    error.printStackTrace();
                }
            });
            AppController.getInstance(ForgetPwd.this).addToRequestQueue(jsonObjectRequest);

        }catch (RuntimeException e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Only defers to the default behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
