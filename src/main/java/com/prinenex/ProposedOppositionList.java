/*
 * Rows come in pages from NewTMApi/SimilarTradeMarkB as a form POST: the offset is the number of
 * rows already held, the length is ten, and the action status picks proposed oppositions. Each
 * page is appended to getList and a new adapter over the whole list is set; search filters getList
 * into that adapter. The adapter reports a documents tap through onClick(String), and the ticked
 * rows it keeps in getDataEnquiry are posted as JSON to NewTMApi/SendEnquiry. All requests carry
 * the stored token as a bearer header.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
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
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinenex.adapter.ProposedOppositionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the similar marks proposed for opposition, ten per request with "load more", with search,
 * each row's documents and an enquiry for the ticked rows; ProposedRectificationList's job for the
 * other action status.
 */
public class ProposedOppositionList extends Fragment implements DocItemClick {
    /** The ticked rows, as the adapter's copies; emptied each time the view is created. */
    public static ArrayList<MyTradeMarkDataModal> getDataEnquiry;
    /**
     * All rows loaded so far, in arrival order; its size is the next page's offset and the filter
     * reads from it.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    /**
     * Null until the first page arrives; filter() skips work while it is null.
     */
    ProposedOppositionAdapter adapter;
    SharedPreferenceData sharedPreferenceData;
    RecyclerView recyclerView;
    ImageView pbar;
    TextView btn_load_more;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proposed_opposition_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btn_load_more = view.findViewById(R.id.btn_load_more);
        sharedPreferenceData = new SharedPreferenceData(getContext());
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        getList = new ArrayList<>();
        // Reset here because the field is static and would otherwise keep ticks from an earlier
        // view.
        getDataEnquiry = new ArrayList<>();

        btn_load_more.setOnClickListener(v -> {
            // Hidden until the page arrives, so one tap asks for one page.
            btn_load_more.setVisibility(View.GONE);
            loadPage();
        });
        view.findViewById(R.id.btnSendEnquiry).setOnClickListener(v -> sendEnquiry());
        ((EditText) view.findViewById(R.id.search_quary)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_proposed_opposition_list_to_nav_action_required);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        // The first page is asked for as soon as the view exists.
        loadPage();
        return view;
    }

    /**
     * Asks SimilarTradeMarkB for the ten rows after those already loaded and adds them; a Status
     * other than "true" (such as past the last row) shows the server's message.
     */
    private void loadPage() {
        pbar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/SimilarTradeMarkB", response -> {
            pbar.setVisibility(View.GONE);
            // The body arrives as plain text, so Gson parses it here into MyTradeMarkModal.
            MyTradeMarkModal page = new Gson().fromJson(response, MyTradeMarkModal.class);
            if (page.getStatus().equals("true")) {
                getList.addAll(page.getData());
                // A new adapter over all rows loaded so far replaces the old one, so after each
                // page the full list shows again even if a search was typed.
                adapter = new ProposedOppositionAdapter(getContext(), getList, this);
                recyclerView.setAdapter(adapter);
                // The button is shown only after a page arrives; a Status other than "true" after
                // a tap leaves it hidden, so no later page can be asked for.
                btn_load_more.setVisibility(View.VISIBLE);
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(page.getMessage())
                        .setCancelable(false)
                        .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            // The page did not arrive, so the button is offered again for the same offset.
            btn_load_more.setVisibility(View.VISIBLE);
            Log.d("error", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
                // Volley reads these params when it builds the body, so the offset is the row
                // count then: 0 for the first page, 10 after one full page, 20 after two.
                params.put("start", String.valueOf(getList.size()));
                params.put("Length", "10");
                // ActionStatus and ActionHead together name the proposed-opposition set; the other
                // fields page through it for this user.
                params.put("ActionStatus", "ProposedOpposition");
                params.put("ActionHead", "Proposed Opposition");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(request);
    }

    /** Shows the loaded rows whose trade mark or application number holds the text. */
    private void filter(String text) {
        ArrayList<MyTradeMarkDataModal> found = new ArrayList<>();
        for (MyTradeMarkDataModal s : getList) {
            // && binds before ||, so a row matches when either non-null field holds the text; "12"
            // matches application number 4512. A row with both fields null never matches, even for
            // empty text.
            if (s.getTrade_Mark() != null && s.getTrade_Mark().toLowerCase().contains(text.toLowerCase()) || s.getApp_No() != null && s.getApp_No().toLowerCase().contains(text.toLowerCase())) {
                found.add(s);
            }
        }
        if (adapter != null) {
            adapter.filterList(found);
        }
    }

    @Override
    public void onClick(String app_no) {
        // A row without an application number opens nothing.
        if (app_no != null) {
            // DocName receives the number under the "app_no" extra.
            Intent intent = new Intent(getContext(), DocName.class);
            intent.putExtra("app_no", app_no);
            startActivity(intent);
        }
    }

    /**
     * Sends the ticked rows as one enquiry, each with Journal_No beside its own fields; with none
     * ticked nothing is sent. Ok on the reply opens the dashboard.
     */
    private void sendEnquiry() {
        // With nothing ticked no request is made and the progress image is not shown.
        if (getDataEnquiry.isEmpty()) {
            return;
        }
        pbar.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            JSONArray rows = new JSONArray();
            for (MyTradeMarkDataModal m : getDataEnquiry) {
                // Each row is turned into JSON by Gson with its own field names, then Journal_No
                // is added from getJournalNoSupp.
                rows.put(new JSONObject(new Gson().toJson(m)).put("Journal_No", m.getJournalNoSupp()));
            }
            body.put("UserId", sharedPreferenceData.getUserDetail().get("UserID"));
            // Code, error and message go out as the text "null", not JSON null.
            body.put("Code", "null");
            body.put("Status", "true");
            body.put("StatusName", "Proposed opposition");
            body.put("CompanyName", "ACME");
            body.put("data", rows);
            body.put("error", "null");
            body.put("message", "null");
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever the body
            // held by then.
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.company.example/api/NewTMApi/SendEnquiry", body, response -> {
            pbar.setVisibility(View.GONE);
            // optString gives "" when Status is missing, so any reply without "true" only hides
            // the progress image.
            if (response.optString("Status").equals("true")) {
                new AlertDialog.Builder(getContext())
                        .setMessage(response.optString("message"))
                        .setCancelable(false)
                        .setPositiveButton("Ok", (dialog, which) -> {
                            // Ok opens TtmDashboard as a new activity, then deletes the app's
                            // database named "myDatabase".
                            startActivity(new Intent(getContext(), TtmDashboard.class));
                            getContext().deleteDatabase("myDatabase");
                        }).show();
            }
        }, error -> {
            Log.d("RVA", "error:" + error);
            pbar.setVisibility(View.GONE);
            // The ticked rows stay in getDataEnquiry, so another tap sends them again.
            Toast.makeText(getContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(request);
    }
}
