/*
 * Fetches the signed-in user's proprietors from NewTMApi/Proprietors each time the view is
 * created, with the stored user id in the query and the stored token as a bearer header, and sends
 * the request through AppController's shared queue. On a Status of "true" Gson reads the whole
 * reply into MProprietorModal, its rows are appended to getList and a new adapter over that list
 * is set; any other Status shows a "No Data available" dialog. Each edit of the search field
 * re-filters getList into the adapter, and Back goes to the home destination.
 */
package com.prinenex;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.MProprietorsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The signed-in user's proprietors with their application counts, filtered by name as the user
 * types.
 */
public class MProprietorsList extends Fragment {
    RecyclerView recyclerView;
    ImageView pbar;
    EditText searchView;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Every row received; the filter always reads from this full list, never from what the adapter
     * currently shows, so clearing the search brings all rows back.
     */
    ArrayList<MProprietorDataModal> getList;
    /**
     * Stays null until the first "true" reply, which filter() checks for.
     */
    MProprietorsListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_m_proprietors_list, container, false);
        pbar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData = new SharedPreferenceData(getContext());
        // The animated progress image is loaded once here; after that pbar is only toggled between
        // visible and gone.
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        searchView = view.findViewById(R.id.search_quary);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        getList = new ArrayList<>();
        jsonProprietorsResponse();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_mproprietors_list_to_nav_home);
            }
        };
        // Registered with the view's lifecycle owner, so the callback is removed when this view is
        // destroyed and a later view adds its own.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return view;
    }

    public void jsonProprietorsResponse() {
        pbar.setVisibility(View.VISIBLE);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, "https://api.markoffice.example/api/NewTMApi/Proprietors?UserId=" + sharedPreferenceData.getUserDetail().get("UserID"), null, response -> {
            Log.d("proprietors", response.toString());
            pbar.setVisibility(View.GONE);
            try {
                // getString throws JSONException when Status is missing, which the catch below
                // only logs.
                if (response.getString("Status").equals("true")) {
                    MProprietorModal modal = new GsonBuilder().create().fromJson(response.toString(), MProprietorModal.class);
                    // Rows are appended to the list the filter reads, then a fresh adapter over it
                    // is set.
                    getList.addAll(modal.getData());
                    adapter = new MProprietorsListAdapter(getContext(), getList);
                    recyclerView.setAdapter(adapter);
                } else {
                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss())
                            .show();
                }
            } catch (NullPointerException | JSONException e) {
                // A missing Status or a null data list ends here with only a log line; pbar is
                // already hidden.
                Log.e("error", e.toString());
            }
        }, error -> {
            // On a network or HTTP error nothing is shown to the user besides hiding the progress
            // image.
            pbar.setVisibility(View.GONE);
            Log.d("error", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Allows each attempt up to 100 seconds, with Volley's default retry count and backoff.
        jor.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jor);
    }

    /** Case-insensitive contains-match on the proprietor's name; nothing to filter before the rows arrive. */
    private void filter(String text) {
        if (adapter == null) {
            return;
        }
        ArrayList<MProprietorDataModal> filterlist = new ArrayList<>();
        for (MProprietorDataModal item : getList) {
            // Both sides are lowercased, so "tra" matches "Star Traders"; empty text keeps every
            // row.
            if (item.getPropName().toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
        }
        adapter.filterList(filterlist);
    }
}
