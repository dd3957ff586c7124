/*
 * Lets the user build a list of trademark name and goods/services pairs, keep it in a local
 * database through myDbAdapter, show it in a RecyclerView, and POST the whole list to a search
 * endpoint. Add runs validation, then update, which inserts a row or edits the selected one
 * depending on onclick_id; viewdata then reloads every row into getData and rebinds the adapter.
 * Tapping a row calls back into onClick(position, id, ...), which loads that row into the fields
 * and selects it, so the next Add edits it and Remove deletes it. Send serializes getData in
 * sendApiParams and hands the array to jsonTmSearchResponse. The database named "myDatabase" is
 * deleted on pause, on destroy, and after a successful send is confirmed.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.prinenex.adapter.TmSearchAdapter;
import com.prinenex.non_login_dashboard.NonLoginDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonLoginTmSearch extends Fragment implements View.OnClickListener, TmSerachEditInterface{
    /**
     * Input fields for the trademark name and its goods/services; their text is what Add saves,
     * and Remove needs the name field to be non-empty.
     */
    EditText mtm_name,mgood_service;
    TextView btnAdd,btnRemove, ttm_website, ttm_mobile_no;
    /**
     * Database _id of the row last tapped in the list, or 0 when none is selected; 0 makes Add
     * insert a new row, and any other value makes Add update and Remove delete that row.
     */
    int onclick_id;
    String old_name,old_service;
    /**
     * Overwritten by viewdata for each cursor row, so after a reload they hold the last row's
     * values.
     */
    String name,service;
    TextView btnSend;
    RecyclerView recyclerView;
    /**
     * Local store for the entries; every insert, update, delete and reload goes through it.
     */
    myDbAdapter helper;
    TmSearchAdapter adapter;
    /**
     * In-memory copy of the stored rows, rebuilt on each viewdata call; the adapter displays this
     * list and sendApiParams serializes it, while getName keeps the names in the same order.
     */
    ArrayList<TmSearchModel>getData;
    ArrayList<String>getName;
    ImageView progressBar;
    JSONObject jsonObject;
    JSONArray jsonArray;

    /**
     * Created inside jsonTmSearchResponse before the request is queued, so it is set by the time
     * getHeaders runs.
     */
    SharedPreferenceData sharedPreferenceData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_non_login_tm_search, container, false);
        mtm_name=view.findViewById(R.id.edtText_tmname);
        progressBar = view.findViewById(R.id.progress_bar);
        btnSend=view.findViewById(R.id.btnSendmessage);
        getData = new ArrayList<>();
        getName =  new ArrayList<>();
        // Glide loads the animated image into the ImageView that serves as the request spinner.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(progressBar);
        mgood_service=view.findViewById(R.id.edtText_good_services);
        ttm_website = view.findViewById(R.id.ttm_website);
        btnAdd=view.findViewById(R.id.btnAdd);
        btnRemove=view.findViewById(R.id.btnRemove);
        recyclerView=view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        helper=new myDbAdapter(getContext());
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.markdesk.example/"));
                startActivity(viewIntent);
            }
        });
        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(i);
            }
        });
        // Send, Add and Remove all go to onClick(View), which dispatches on the view id.
        btnSend.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        return view;
    }
    /**
     * Both fields must hold at least one character (spaces count) before anything is saved; only
     * then does update insert or edit the row and viewdata refresh the list.
     */
    private void validation(){
        if(mtm_name.length()== 0){
            Toast.makeText(getContext(), "Please enter TM Name", Toast.LENGTH_SHORT).show();
        }else if(mgood_service.length()==0){
            Toast.makeText(getContext(), "Please enter good/services", Toast.LENGTH_SHORT).show();
        }else{
            update();
            viewdata();
        }

    }
    /**
     * Wraps the array as {"data": [...]} and POSTs it with the stored UserID in the query and the
     * stored token as a bearer header. A Status of the string "true" shows the server's message in
     * a dialog that Back or an outside tap cannot dismiss; its Ok opens NonLoginDashboard and
     * deletes "myDatabase". Any other Status only hides the spinner.
     */
    public void jsonTmSearchResponse(JSONArray data){
        sharedPreferenceData = new SharedPreferenceData(getContext());
        progressBar.setVisibility(View.VISIBLE);


        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("data", data);

        JSONObject jsonBody = new JSONObject(jsonValues);
        Log.d("search_params",jsonBody.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.markdesk.example/api/NewTMApi/TMSearch?UserId="+sharedPreferenceData.getUserDetail().get("UserID"),jsonBody,
                response -> {
                    Log.d("login_response",response.toString());
                    try {
                        // Status is compared as a string; a missing Status or message key throws
                        // JSONException, which is only printed.
                        if (response.getString("Status").equals("true")) {
                            progressBar.setVisibility(View.GONE);
                            new AlertDialog.Builder(getContext())
                                    .setMessage(response.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", (dialogInterface, i) -> {
                                        Intent intent = new Intent(getContext(), NonLoginDashboard.class);
                                        startActivity(intent);
                                        getContext().deleteDatabase("myDatabase");
                                    }).show();
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (JSONException|NullPointerException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Network and HTTP errors hide the spinner and log, and the database is not
                    // deleted on this path, so the entries remain for another send.
                    progressBar.setVisibility(View.GONE);
                    error.printStackTrace();
                    Log.d("RVA", "error:" + error);
                }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // Allows up to 100000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btnSendmessage){
            sendApiParams();
        }else if (view.getId()==R.id.btnAdd){
            validation();
        }
        else if (view.getId()==R.id.btnRemove){
            delete();
            viewdata();
        }
    }
    /**
     * Each entry becomes {"Name": ..., "Services": ...}; two stored rows, for example, give a
     * two-element array. The array is built from getData as last loaded, then viewdata reloads the
     * list, and the request is made only if the reloaded list is non-empty, so nothing is sent
     * when no rows are stored.
     */
    public void sendApiParams(){
        jsonArray= new JSONArray();
        jsonObject=new JSONObject();

        try {
            for (int i = 0; i<getData.size(); i++){
                TmSearchModel searchModel = getData.get(i);
                String a = searchModel.getFull_name();
                String b = searchModel.getGood_services();
                Log.d("a:-",a);
                Log.d("b:-",b);
                JSONObject itemObject=new JSONObject();

                itemObject.put("Name", getData.get(i).getFull_name());
                itemObject.put("Services", getData.get(i).getGood_services());
                jsonArray.put(itemObject);
            }
            viewdata();
           if (!getData.isEmpty()){
               jsonTmSearchResponse(jsonArray);
           }
            Log.d("array", String.valueOf(jsonArray));
        }
        catch (RuntimeException|JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts the two field values as a new row and reports the outcome; the result of insertData
     * is read as a row id, and 0 or less counts as failure. Both outcomes clear the fields and
     * reload the list, while empty input only shows a prompt and leaves the store as it was.
     */
    public void addUser(){
        try {
            String user_name=mtm_name.getText().toString();
            String user_service=mgood_service.getText().toString();
            if(!user_name.isEmpty() && !user_service.isEmpty()){
                long id=helper.insertData(0,user_name,user_service);
                if(id<=0){
                    Message.message(getContext(),"Insertion Unsuccessful");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();
                }
                else {
                    Message.message(getContext(),"Insertion Successful");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();
                }

            }
            else {
                Message.message(getContext(),"Enter Both Name and Service");
            }
        }
        catch (RuntimeException e){
            e.printStackTrace();
        }

    }
    /**
     * Reads every row from helper.getData(), replaces the contents of getData and getName, and
     * attaches a new TmSearchAdapter with this fragment as the row-tap callback. Columns are
     * looked up by the names _id, Name and Services.
     */
    public void viewdata(){
        try{
          Cursor cursor=helper.getData();
          getData.clear();
          getName.clear();
          while (cursor.moveToNext()){
              int id1=cursor.getInt(cursor.getColumnIndex("_id"));
              name=cursor.getString(cursor.getColumnIndex("Name"));
              service=cursor.getString(cursor.getColumnIndex("Services"));

              getData.add(new TmSearchModel(id1,name,service));
              getName.add(name);
              Log.d("view_name",name);
              Log.d("view_data",service);

          }
            adapter=new TmSearchAdapter(getContext(),getData,this);
            recyclerView.setAdapter(adapter);
        }
        catch (RuntimeException e ){
            e.printStackTrace();
        }

    }
    /**
     * Picks insert or edit from onclick_id: 0 inserts through addUser, and any other id updates
     * that row. For example, tapping the row with _id 5 sets onclick_id to 5, the next Add
     * rewrites row 5 with the field text, and onclick_id goes back to 0, so the following Add
     * inserts again.
     */
    public void update(){
        String user_name=mtm_name.getText().toString();
        String user_service=mgood_service.getText().toString();
        try {
            if(onclick_id==0){
                addUser();
            }
            else{
                int i=helper.updateName(String.valueOf(onclick_id),user_name,user_service);
                // A negative result from updateName counts as failure; onclick_id is left set on
                // this path.
                if(i<0){
                    Message.message(getContext(),"Unsuccessful");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();
                    addUser();
                }
                else{
                    Message.message(getContext(),"Updated");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    onclick_id=0;
                    viewdata();
                }
            }

        }
        catch (RuntimeException e){
            e.printStackTrace();
        }

    }
    /**
     * The name field must be non-empty as a guard, but the row removed is the one held in
     * onclick_id.
     */
    public void delete(){
        String user_name=mtm_name.getText().toString();
        if(user_name.isEmpty()){
            Message.message(getContext(),"Enter Data");
        }
        else {
            // When no row was tapped, onclick_id is 0: nothing is deleted and "Unsuccessful" shows.
            int i=helper.delete(String.valueOf(onclick_id));
            // The result of helper.delete is read as a count of removed rows; below one is
            // failure, and onclick_id keeps its value so the row stays selected.
            if(i<1){
                Message.message(getContext(),"Unsuccessful");
                mtm_name.setText("");
                mgood_service.setText("");
                viewdata();
            }
            else {
                Message.message(getContext(),"DELETED");
                mtm_name.setText("");
                mgood_service.setText("");
                viewdata();
                onclick_id=0;
            }

        }
    }

    @Override
    public void onClick(int position, int id, String old_name, String old_service) {
        if(old_name!=null && old_service!=null && id>0){
            onclick_id=id;
            this.old_name=old_name;
            this.old_service=old_service;
            mtm_name.setText(old_name);
            mgood_service.setText(old_service);
            viewdata();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getContext().deleteDatabase("myDatabase");
        }
        catch (RuntimeException e){
           e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getContext().deleteDatabase("myDatabase");
        }
        catch (RuntimeException e){
            e.printStackTrace();
        }

    }
}
