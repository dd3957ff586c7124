/*
 * Builds a list of name and goods/services pairs in a local database through myDbAdapter, shows it
 * in a RecyclerView, and posts the whole list as JSON. Add runs validation, then update, which
 * inserts when onclick_id is 0 and updates that row otherwise. A row's edit control calls back
 * into onClick(position, ...), which loads the row into the fields and sets onclick_id. Remove
 * deletes the row held in onclick_id. viewdata is the only method that refills getData and the
 * adapter from the database, and sendApiParams sends from that list. The database file is deleted
 * on pause, on destroy, on back, and after a successful send.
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

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestForTmSearch extends Fragment implements TmSerachEditInterface, View.OnClickListener {

    RecyclerView recyclerView;
    RequestForTmSearchAdapter adapter;
    /**
     * Mirrors the database rows as of the last viewdata call; both the adapter and the request
     * body read from it.
     */
    ArrayList<TmSearchModel> getData;
    EditText mtm_name, mgood_service;
    TextView ttm_website, ttm_mobile_no;

    TextView btnSend, btnAdd, btnRemove;
    ImageView progressBar;
    String name, service, old_name, old_service;
    /**
     * A value of 0 means no row is selected. Any other value is the database id chosen through a
     * row's edit control. It is reset to 0 only after a successful update or delete.
     */
    int onclick_id;
    myDbAdapter helper;
    ArrayList<String> getName;
    JSONArray jsonArray;
    JSONObject jsonObject;
    SharedPreferenceData sharedPreferenceData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_for_tm_search, container, false);

        mtm_name = view.findViewById(R.id.edtText_tmname);
        progressBar = view.findViewById(R.id.progress_bar);
        btnSend = view.findViewById(R.id.btnSendmessage);
        getData = new ArrayList<>();
        getName = new ArrayList<>();
        // Glide loads the animated image into the progress view; the view is shown and hidden
        // around the network request.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(progressBar);
        mgood_service = view.findViewById(R.id.edtText_good_services);
        ttm_website = view.findViewById(R.id.ttm_website);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnRemove = view.findViewById(R.id.btnRemove);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_request_for_search_to_nav_home);
                // Leaving by back throws away the local list, so it starts empty on the next
                // visit.
                getContext().deleteDatabase("myDatabase");
                // Handle the back button event
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        helper = new myDbAdapter(getContext());
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site in whatever app handles the view intent.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
                startActivity(browserIntent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });

        // This fragment handles all three buttons, and onClick(View) dispatches on the view id.
        btnSend.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        return view;
    }

    private void validation() {
        // length counts every character, so text made only of spaces passes this check and the
        // isEmpty check in addUser too.
        if (mtm_name.length() == 0) {
            Toast.makeText(getContext(), "Please enter TM Name", Toast.LENGTH_SHORT).show();
        } else if (mgood_service.length() == 0) {
            Toast.makeText(getContext(), "Please enter good/services", Toast.LENGTH_SHORT).show();
        } else {
            update();
            viewdata();
        }
    }

    public void jsonTmSearchResponse(JSONArray arr) {
        // The same preferences object supplies the user id for the query string and the token read
        // later in getHeaders.
        sharedPreferenceData = new SharedPreferenceData(getContext());
        progressBar.setVisibility(View.VISIBLE);
        // Wrapping the array gives a body like
        // {"data":[{"Name":"A","Services":"B"},{"Name":"C","Services":"D"}]} for two rows.
        HashMap<String, JSONArray> params = new HashMap<String, JSONArray>();
        params.put("data", arr);
        JSONObject parameters = new JSONObject(params);
        Log.d("sample_params", parameters.toString());
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/TMSearch?UserId=" +sharedPreferenceData.getUserDetail().get("UserID"), parameters, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                Log.d("login_response", response.toString());
                try {
                    // getString also returns "true" for a JSON boolean true, so either form counts
                    // as success. A missing Status key throws before the spinner is hidden.
                    if (response.getString("Status").equals("true")) {
                        progressBar.setVisibility(View.GONE);

                        new AlertDialog.Builder(getContext())
                                .setMessage(response.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", ((dialog, which) -> {
                                    // Confirming opens the dashboard and discards the local list,
                                    // so the sent entries are not kept.
                                    final Intent intent = new Intent(getContext(), TtmDashboard.class);
                                    startActivity(intent);
                                    getContext().deleteDatabase("myDatabase");
                                })).show();

                    } else {
                        // A status other than "true" only hides the spinner; the user sees no
                        // message and the list stays.
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Volley calls this for timeouts, connection failures and error HTTP statuses; only
            // the spinner is reset.
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
                Log.d("RVA", "error:" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // The first attempt may wait up to 100000 ms, about 100 s, before Volley's default retry
        // count and backoff apply, and the spinner stays visible the whole time.
        request_json.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue, and Volley delivers both listeners on the main
        // thread.
        AppController.getInstance(getContext()).addToRequestQueue(request_json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSendmessage) {
            sendApiParams();
        } else if (v.getId() == R.id.btnAdd) {
            validation();
        } else if (v.getId() == R.id.btnRemove) {
            delete();
            viewdata();
        }
    }

    public void sendApiParams() {

        // Both fields are replaced on each send, so nothing from an earlier attempt is carried
        // over.
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        try {

            for (int i = 0; i < getData.size(); i++) {
                TmSearchModel tm = getData.get(i);
                tm.getFull_name();
                tm.getGood_services();
                Log.d("a:-", tm.getFull_name());
                Log.d("b:-", tm.getGood_services());
                JSONObject complex = new JSONObject();
                complex.put("Name", getData.get(i).getFull_name());
                complex.put("Services", getData.get(i).getGood_services());
                jsonArray.put(complex);
            }
            // The array above is built from the list as last loaded. viewdata then reloads it from
            // the database, and the emptiness check below uses the reloaded list.
            viewdata();
            // With no rows, nothing is sent and no message is shown.
            if(!getData.isEmpty()){
                jsonTmSearchResponse(jsonArray);
            }
            Log.d("array", String.valueOf(jsonArray));
        }catch (RuntimeException | JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * The first argument to insertData is passed as 0 on every insert. Any id of 0 or less counts
     * as failure, and in both outcomes the fields are cleared and the list is reloaded.
     */
    public void addUser() {
        try {
            String name = mtm_name.getText().toString();
            String service = mgood_service.getText().toString();
            if (!name.isEmpty() && !service.isEmpty()) {

                long id = helper.insertData(0, name, service);
                if (id <= 0) {
                    Message.message(getContext(), "Insertion Unsuccessful");

                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();

                } else {
                    Message.message(getContext(), "Insertion Successful");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();
                }

            } else {
                Message.message(getContext(), "Enter Both Name and Service");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds getData and getName from a fresh cursor and attaches a new adapter on every call,
     * rather than notifying the existing one. Columns are read by the names _id, Name and
     * Services.
     */
    public void viewdata() {
        try {
            Cursor cursor = helper.getData();
            getData.clear();
            getName.clear();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // These write the instance fields, which afterwards hold the last row's values.
                name = cursor.getString(cursor.getColumnIndex("Name"));
                service = cursor.getString(cursor.getColumnIndex("Services"));
                getData.add(new TmSearchModel(id, name, service));
                getName.add(name);
                Log.d("view_name", name);
                Log.d("view_data", service);

            }
            // The adapter gets the same list instance and this fragment as its edit callback.
            adapter = new RequestForTmSearchAdapter(getContext(), getData, this);
            recyclerView.setAdapter(adapter);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }


    /**
     * The field text is read once here for the update branch, while addUser reads the fields again
     * itself.
     */
    public void update() {
        String name = mtm_name.getText().toString();
        String services = mgood_service.getText().toString();
        try {
            if (onclick_id == 0) {
                addUser();

            } else {
                int id = helper.updateName(String.valueOf(onclick_id), name, services);
                // Only a negative result counts as failure, so a result of 0 reports Updated. On
                // failure onclick_id stays set, and because the fields were just cleared, addUser
                // then shows its "Enter Both Name and Service" message.
                if (id < 0) {
                    Message.message(getContext(), "Unsuccessful");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    viewdata();
                    addUser();

                } else {
                    Message.message(getContext(), "Updated");
                    mtm_name.setText("");
                    mgood_service.setText("");
                    // Clearing the selection makes the next Add insert a new row.
                    onclick_id = 0;
                    viewdata();

                }


            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }

    }


    public void delete() {
        String name = mtm_name.getText().toString();
        // The name field only gates the action here; the row removed is chosen by onclick_id, not
        // by the typed text.
        if (name.isEmpty()) {

            Message.message(getContext(), "Enter Data");

        } else {
            // Deletes by onclick_id; if no row was chosen the id sent is "0" and nothing is deleted.
            int id = helper.delete(String.valueOf(onclick_id));
            // Fewer than one deleted row counts as failure, and onclick_id keeps its value.
            if (id < 1) {
                Message.message(getContext(), "Unsuccessful");
                mtm_name.setText("");
                mgood_service.setText("");
                viewdata();

            } else {
                Message.message(getContext(), "DELETED");
                mtm_name.setText("");
                mgood_service.setText("");
                viewdata();
                // Reset after the reload so later adds insert instead of updating a removed id.
                onclick_id = 0;
            }
        }
    }

    @Override
    public void onClick(int position, int id, String name, String service) {

        if (name != null && service != null && id > 0) {
            onclick_id = id;
            old_name = name;
            old_service = service;
            mtm_name.setText(name);
            mgood_service.setText(service);
            // The reload also replaces the adapter, so the list shows the database as it is now.
            viewdata();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Deleting the database file on destroy discards any rows still held locally.
            getContext().deleteDatabase("myDatabase");
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing also deletes the database, for example when the site or dialer link opens
            // another app. The list on screen keeps its old items until the next viewdata.
            getContext().deleteDatabase("myDatabase");
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }
}
