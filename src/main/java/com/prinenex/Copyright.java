package com.prinenex;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.CopyRightAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements DocItemClick so the adapter, which receives this fragment as its listener, can hand
 * back the tapped application number.
 */
public class Copyright extends Fragment implements DocItemClick {

    TextView ttm_website,ttm_mobile_no,btn_load_more;
    EditText searchView;
    ImageView search_icon;
    RecyclerView recyclerView;
    CopyRightAdapter adapter;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Every record loaded so far, in arrival order across pages; requests only append to it, and
     * filter reads it without changing it.
     */
    ArrayList<CopyRightDataModal> getList;
    ImageView pbar;
    /**
     * Page number sent with every request; it is raised while scrolling, before the next page is
     * actually requested, and goes back to 1 when the view is recreated.
     */
    private  int page=1;
    LinearLayoutManager manager ;
    /**
     * Item count recorded at the last page advance; page is raised only when the adapter holds
     * more items than this, so one loaded page raises it once.
     */
    private int previousTotal;
    private int firstVisibleItemCount, visibleItemCount, totalItemCount;
    /**
     * Switches between two phases: true waits for the list to grow so page can advance, false
     * waits for the user to reach the end so the button can appear.
     */
    private boolean isScrolling=true ;
    TextView mmessage;
    public Copyright() {

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        final View view=inflater.inflate(R.layout.fragment_copyright, container, false);

        pbar=view.findViewById(R.id.progress_bar);
        recyclerView=view.findViewById(R.id.recyclerview);
        // Kept in a field because the scroll listener asks it for visible positions and counts.
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        sharedPreferenceData =new SharedPreferenceData(getContext());
        ttm_website=view.findViewById(R.id.ttm_website);
        btn_load_more=view.findViewById(R.id.btn_load_more);
        ttm_mobile_no=view.findViewById(R.id.ttm_mobile_no);
        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tajtrademark_website=new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.brandservice.example/"));
                startActivity(tajtrademark_website);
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
                // Filters on every edit using the whole current text, so deleting back to empty
                // shows all loaded records again.
                filter(editable.toString());
            }
        });

        // Created before the first request so responses can append to it; both requests add to
        // this same list. A new list starts paging again from the first page.
        getList = new ArrayList<>();
        page=1;
        previousTotal=0;
        isScrolling=true;

        // Fetches page 1, since page was just reset; later pages come only from the load-more
        // button.
        jsontajtrademarkResponse();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(view).navigate(R.id.action_nav_copyright_to_nav_home);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // First visible position plus visible child count gives the position just past the
                // last visible item, which the end check below compares with the item count.
                firstVisibleItemCount = manager.findFirstVisibleItemPosition();
                totalItemCount = manager.getItemCount();
                visibleItemCount = manager.getChildCount();
                // Example: after the first page of 10 loads, the first scroll sees 10 > 0, so
                // previousTotal becomes 10, page becomes 2 and isScrolling turns false; a further
                // advance needs the list to exceed 10 items.
                if (isScrolling && (totalItemCount > previousTotal)) {
                    previousTotal = totalItemCount;
                    page++;
                    isScrolling=false;
                }

                // Show the load-more button once the end of the list is reached
                if(!isScrolling && (firstVisibleItemCount + visibleItemCount >= totalItemCount)){
                    btn_load_more.setVisibility(View.VISIBLE);
                    // Turning isScrolling back on means the button is revealed once per page; the
                    // next reveal waits until a load grows the list and page advances again.
                    // Example: with 10 items, first visible 6 and 4 visible children, 6 + 4 >= 10
                    // shows the button.
                    isScrolling=true;
                    // Setting a listener replaces the previous one, so repeated reveals still
                    // leave a single handler on the button.
                    btn_load_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btn_load_more.setVisibility(View.GONE);
                            // getNext reads page as already raised by the scroll listener, so it
                            // asks for the page after the last one loaded, for example PageNo=2
                            // after the first page.
                            getNext();
                            Log.d("pageno", String.valueOf(page));
                        }
                    });
                }
            }
        });
        return view;
    }
    /**
     * Loads the page held in page and appends it; it parses exactly as jsontajtrademarkResponse
     * does and differs only in showing the load-more button again when the request fails.
     */
    private void getNext(){
        pbar.setVisibility(View.VISIBLE);
        // GET with no body; the query carries the stored user id, the page number, a page size of
        // 10 and an empty search term, ending for the second page in PageNo=2&Nor=10&search=.
        JsonObjectRequest next_request=new JsonObjectRequest(Request.Method.GET, Constants.base_url +"NewTMApi/CRDetail?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&PageNo="+page+"&Nor=10&search=", null, response -> {
            Log.d("hello mt trade mark",response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");
            try {
                String status1 = response.getString("Status");
                // Status is first read from the raw JSON. The text "false" means no records and
                // shows a fixed dialog without parsing further. A missing key throws JSONException
                // into the catch below.
                if (status1.equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available").setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    CopyRightModel copyRightModel = gson.fromJson(response.toString(), CopyRightModel.class);
                    List<CopyRightDataModal> records = copyRightModel.getData();
                    String status = copyRightModel.getStatus();
                    // Status values other than "true" and "false" end here, showing the server's
                    // message in a dialog.
                    if (status.equals("true")) {
                        CopyRightDataModal data;
                        for (int i = 0; i < records.size(); i++) {
                            data = records.get(i);
                            Log.d("new_data", data.getId());
                            // Each record is copied through the constructor, so every list item
                            // starts with expanded set to false.
                            getList.add(new CopyRightDataModal(data.getId(), data.getTitle(), data.getStatus(), data.getCPNo(), data.getCCDate(), data.getCopyRightDate(), data.getDairyDate(), data.getWork(), data.getShortPropName(), data.getFullPropName(), data.getDairyNo(), data.getCCNo(), data.getDocCount(), data.getRowno()));
                        }
                        // A new adapter over the whole getList replaces the previous one after
                        // every page, and filter then works through this latest adapter.
                        adapter = new CopyRightAdapter(getContext(), getList, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage(copyRightModel.getMessage()).setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                    }
                }
            }catch(NullPointerException | JSONException e){
                Log.e("error", e.toString());
            }

        }, error -> {
            pbar.setVisibility(View.GONE);
            // The page was not loaded, so the button is offered again for the same page.
            btn_load_more.setVisibility(View.VISIBLE);
            Log.d("error",error.toString());
        }){
            // GET sends no body, so the JSON content type only labels the request; the bearer
            // token is read from the stored user details on each send.
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("Authorization", "Bearer "+ sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        // Up to 100000 ms (100 s) per attempt, with Volley's default retry count and backoff.
        next_request.setRetryPolicy(new DefaultRetryPolicy(100000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(next_request);
    }

//Json Request for fetching copyright data
    public void jsontajtrademarkResponse(){
        pbar.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, Constants.base_url +"NewTMApi/CRDetail?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&PageNo="+page+"&Nor=10&search=", null, response -> {
            Log.d("hello mt trade mark",response.toString());
            pbar.setVisibility(View.GONE);
            Log.d("new_pbar","abd");

            try {
                String status1 = response.getString("Status");
                if (status1.equals("false")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available").setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                } else {
                    Gson gson = new GsonBuilder().create();
                    CopyRightModel copyRightModel = gson.fromJson(response.toString(), CopyRightModel.class);
                    List<CopyRightDataModal> records = copyRightModel.getData();
                    String status = copyRightModel.getStatus();
                    if (status.equals("true")) {
                        CopyRightDataModal data;
                        for (int i = 0; i < records.size(); i++) {
                            data = records.get(i);
                            Log.d("new_data", data.getId());
                            getList.add(new CopyRightDataModal(data.getId(), data.getTitle(), data.getStatus(), data.getCPNo(), data.getCCDate(), data.getCopyRightDate(), data.getDairyDate(), data.getWork(), data.getShortPropName(), data.getFullPropName(), data.getDairyNo(), data.getCCNo(), data.getDocCount(), data.getRowno()));
                        }
                        adapter = new CopyRightAdapter(getContext(), getList, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage(copyRightModel.getMessage()).setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                    }
                }
            }catch(NullPointerException | JSONException e){
                Log.e("error", e.toString());
            }
        }, error -> {
            pbar.setVisibility(View.GONE);
            Log.d("error",error.toString());
        }){
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("Authorization", "Bearer "+ sharedPreferenceData.getUserDetail().get("token"));
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Case-insensitive substring match on id or title against the full getList; empty text matches
     * every item, since every string contains the empty string. Example: "ab" keeps a title such
     * as "Abstract" and any id containing "AB".
     */
    private void filter(String text){
        ArrayList<CopyRightDataModal> filteredlist = new ArrayList<>();
        for (CopyRightDataModal item : getList) {
            if (item.getId().toLowerCase().contains(text.toLowerCase()) || item.getTitle().toLowerCase().contains(text.toLowerCase()) ) {
                filteredlist.add(item);
            }
            // Called inside the loop, so the adapter receives the growing list after each item and
            // ends with the complete result; when getList is empty the adapter is not called at
            // all.
            adapter.filterList(filteredlist);
        }
    }

    @Override
    public void onClick(String application_no) {
        // A null application number is ignored; any other value is passed to DocName under the
        // extra key app_no.
        if(application_no !=null){
            Intent tmify_document = new Intent(getContext(), DocName.class);
            tmify_document.putExtra("app_no",application_no);
            startActivity(tmify_document);
        }
    }
}
