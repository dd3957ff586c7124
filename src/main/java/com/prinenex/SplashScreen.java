/*
 * Plays a bundled splash video, then after a fixed delay fetches a fresh API token and opens the
 * screen that matches the stored login state and role. onCreate sets up the full-screen video and
 * schedules jsontokenResponse. The request callback saves the token through SharedPreferenceData
 * and starts the next activity. If the token request fails, the app stays on the splash screen
 * with an error toast.
 */
package com.prinenex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.non_login_dashboard.NonLoginSignIn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before the token request is sent. It is counted from onCreate, not
     * from the end of the video.
     */
    private static int SPLASH_TIME_OUT = 4500;
    VideoView videoView;
    SharedPreferenceData sharedPreferenceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sharedPreferenceData = new SharedPreferenceData(SplashScreen.this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = findViewById(R.id.video_splash);
        // An android.resource URI built from the package name and the raw resource id lets
        // VideoView play the bundled video.
        String videoPath = "android.resource://"+getPackageName()+"/"+R.raw.splash_video;
        videoView.setVideoPath(videoPath);
        videoView.start();
        // The Handler is created on the main thread, so jsontokenResponse runs there once the
        // delay has passed.
        new Handler().postDelayed(() -> {
            jsontokenResponse();
        },SPLASH_TIME_OUT);
    }

    /**
     * Posts a JSON body of API user name and password to the token endpoint, and takes the
     * response's data field as the new token.
     */
    public void jsontokenResponse(){
        HashMap<String,String> userDetail = sharedPreferenceData.getUserDetail();
        boolean isLogged = sharedPreferenceData.isLoggedIn();
        String role = userDetail.get("role");
        Map<String,String> params = new HashMap<String, String>();
        params.put("User_Name","YOUR_API_USER_NAME");
        params.put("Password","YOUR_API_PASSWORD");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.trademark-portal.example/api/token", new JSONObject(params), response -> {
            try {
                // Stores the new token and keeps the login state, UserID and role read above.
                sharedPreferenceData.createUserDetail(response.getString("data"),isLogged,sharedPreferenceData.getUserDetail().get("UserID"),role);
                // Three outcomes: logged in with role "1" opens TtmDashboard, logged in with any
                // other role opens NonLoginDashboard, and not logged in opens NonLoginSignIn. Each
                // path calls finish, so Back does not return to the splash screen.
                if (isLogged){
                    // With no role stored, the user goes to the other users' dashboard.
                    if ("1".equals(role)) {
                        Intent intent = new Intent(SplashScreen.this, TtmDashboard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreen.this, NonLoginDashboard.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    Intent intent = new Intent(SplashScreen.this, NonLoginSignIn.class);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(SplashScreen.this, "Please contact to administrator", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Log.e("error", error.toString());
            Toast.makeText(SplashScreen.this, "Please contact to administrator", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance(SplashScreen.this).addToRequestQueue(jsonObjectRequest);
    }
}
