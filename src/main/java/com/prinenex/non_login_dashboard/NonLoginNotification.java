/*
 * Lets a user write a reminder with a title, description, date and time. It sends the reminder to
 * the server as a calendar event, and after a "true" Status it schedules a local notification for
 * the chosen moment. Tapping the date or time field opens a picker dialog. onDateSet and onTimeSet
 * take the picked values, fill the fields, and store the date in now and the hour and minute in
 * mhour and mmin. validation lets the request go only when all four fields are non-empty, and
 * notification_method runs only from the success callback, where it merges the stored values into
 * now.
 */
package com.prinenex.non_login_dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.allyants.notifyme.NotifyMe;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.prinenex.AppController;
import com.prinenex.DatePickerFragment;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;
import com.prinenex.TestActivity;
import com.prinenex.TimePickerFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date and time listener, so the two picker callbacks below are where picked
 * values land.
 */
public class NonLoginNotification extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    EditText etTitle,etContent;
    TextView ttm_website,ttm_mobile_no;
    ImageView back_button;
    /**
     * mhour and mmin keep the last time from onTimeSet in 24-hour form and are handed to
     * notification_method after the server accepts the event.
     */
    int mhour,mmin,msec;
    /**
     * Both fields are used as tap targets for the pickers. Their text is exactly what validation
     * checks and what is sent to the server.
     */
    EditText dpd,tpd;
    Button save_btn;
    ImageView pbar;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Created once with the activity; onDateSet sets the picked date and notification_method the
     * picked hour and minute.
     */
    Calendar now = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_login_notification);
        sharedPreferenceData = new SharedPreferenceData(this);
        etTitle=findViewById(R.id.etTitle);
        etContent=findViewById(R.id.etContent);
        ttm_website=findViewById(R.id.ttm_website);
        ttm_mobile_no=findViewById(R.id.ttm_mobile_no);
        back_button=findViewById(R.id.back_arrow);
        dpd=findViewById(R.id.txv_date);
        tpd=findViewById(R.id.txv_time);
        save_btn=findViewById(R.id.btnNotify);
        pbar=findViewById(R.id.progress_bar);
        // pbar is an animated image that jsonResponse shows while a request is pending and hides
        // in both callbacks.
        Glide.with(this).load(R.mipmap.transparent_progressbar1)
                .into(pbar);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        tpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time reaches this screen through onTimeSet, which writes tpd and
                // mhour/mmin.
                DialogFragment timeselect=new TimePickerFragment();
                timeselect.show(getSupportFragmentManager(),"time picker");
            }
        });
        dpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date reaches this screen through onDateSet, which writes dpd and the
                // date part of now.
                DialogFragment datepicker=new DatePickerFragment();
                datepicker.show(getSupportFragmentManager(),"date picker");
            }
        });
        // Saves the stored token and UserID back unchanged, with true and "0" as the other two
        // arguments, each time this screen is created.
        sharedPreferenceData.createUserDetail(sharedPreferenceData.getUserDetail().get("token"), true, sharedPreferenceData.getUserDetail().get("UserID"), "0");
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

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
                // ACTION_DIAL only opens the dialer with the number filled in. No call is placed
                // until the user presses call.
                intent.setData(Uri.parse("tel:1800 555 0100"));
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first empty one, so an empty title
     * hides any later gaps. Only a zero length fails, so a single space passes.
     */
    private void validation() {
        if(etTitle.length()==0){
            Toast.makeText(this,"Please enter title.", Toast.LENGTH_SHORT).show();
        }else if(etContent.length()==0){
            Toast.makeText(this,"Please enter description.", Toast.LENGTH_SHORT).show();
        }
        else if(dpd.length()==0){
            Toast.makeText(this,"Please select date.", Toast.LENGTH_SHORT).show();
        }
        else if(tpd.length()==0){
            Toast.makeText(this,"Please select time.", Toast.LENGTH_SHORT).show();
        }
        else {
            jsonResponse();
        }
    }
    /**
     * Builds a JSON body from the stored UserID and the four field texts and posts it with the
     * bearer token. The call returns at once and the result arrives in the listeners. The
     * RuntimeException catch covers only building and queueing the request, not the callbacks that
     * run later.
     */
    private void jsonResponse() {
        try {
            pbar.setVisibility(View.VISIBLE);
            Map<String, String> stringStringMap = new HashMap<String , String>( );
            stringStringMap.put("UserId",sharedPreferenceData.getUserDetail().get("UserID"));
            stringStringMap.put("date",dpd.getText().toString());
            // The time goes out as the unpadded text from onTimeSet. For example, 09:05 is sent as
            // "9:5".
            stringStringMap.put("time",tpd.getText().toString());
            stringStringMap.put("title",etTitle.getText().toString());
            stringStringMap.put("description",etContent.getText().toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://api.brand.example/api/NewTMApi/CalendarEvent", new JSONObject( stringStringMap ), new Response.Listener<JSONObject>( ) {
                @Override
                public void onResponse(JSONObject response) {

                    // The progress image is hidden before parsing, so it goes away even when the
                    // reply lacks a Status key.
                    pbar.setVisibility(View.GONE);
                    Log.d("response",response.toString());
                    try {
                        // With any Status other than "true", nothing is scheduled and no message
                        // appears. A missing key throws JSONException, which is only printed.
                        if(response.getString("Status").equals("true")){
                            // The reminder is scheduled before the isFinishing check, so it is set
                            // even if the user has already left the screen.
                            notification_method(mhour,mmin);
                            // Left with Back before the reply: no window to show a dialog on.
                            if (isFinishing()) return;
                            // The dialog cannot be cancelled, so the only way out is OK, which
                            // leaves the screen through onBackPressed.
                            AlertDialog alertDialog1=new AlertDialog.Builder(NonLoginNotification.this).setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",(dialog, which) -> onBackPressed())
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener( ) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pbar.setVisibility(View.GONE);
                    // Every Volley failure, whether network or HTTP error, ends in this same
                    // generic toast.
                    Toast.makeText(NonLoginNotification.this, "Please contact to administrator", Toast.LENGTH_SHORT).show();

                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are rebuilt from the stored token each time Volley asks for them.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    return headers;
                }
            };
            // The request runs on the app-wide queue held by AppController.
            AppController.getInstance(NonLoginNotification.this).addToRequestQueue(jsonObjectRequest);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // now keeps the time of day from when the activity was created until notification_method
        // overwrites the hour and minute. Seconds and milliseconds stay from creation.
        now.set(year,month,dayOfMonth);
        String text_date = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        // The pattern gives a two-digit day, a month abbreviation in the default locale and a
        // four-digit year, joined by dashes.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MMM-yyyy");
        String picked_date=simpleDateFormat.format(calendar.getTime());
        dpd.setText(picked_date);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mhour=hourOfDay;
        mmin=minute;
        // Both parts are unpadded, so hour 9 and minute 5 show as "9:5".
        tpd.setText(mhour+":"+mmin);
    }

    /**
     * The parameters shadow the fields of the same name, and the only caller passes those fields.
     * now must already hold the picked date from onDateSet. The reminder uses the current title
     * and content text, and its rrule asks for repeats every five minutes with a count of two.
     */
    public void notification_method(int mhour,int mmin)  {

        now.set(Calendar.HOUR_OF_DAY,mhour);
        now.set(Calendar.MINUTE,mmin);
        // Snooze and Done both carry this TestActivity intent with its "test" extra, while Dismiss
        // gets an empty Intent.
        Intent intent=new Intent(getApplicationContext(), TestActivity.class);
        intent.putExtra("test","I am a String");
        NotifyMe notifyMe = new NotifyMe.Builder(getApplicationContext())
                .title(etTitle.getText().toString())
                .content(etContent.getText().toString())
                .color(255, 0, 0, 255)
                .led_color(255, 255, 255, 255)
                .time(now)
                .addAction(intent, "Snooze", false)
                .key("test")
                .addAction(new Intent(), "Dismiss", true, false)
                .addAction(intent, "Done")
                .large_icon(R.mipmap.ic_launcher_round)
                .rrule("FREQ=MINUTELY;INTERVAL=5;COUNT=2")
                .build();

    }


}
