/*
 * Lists the user's similar trade marks whose action status is LapsedOpposition and lets the user
 * narrow the list by typing. onCreateView wires the contact links, the search box and a back
 * handler, then calls jsontajtrademarkResponse once. That method parses the reply with Gson,
 * copies each entry into getList and hands getList to a new MyTradeMarkAdapter. filter reads
 * getList, which always holds the full unfiltered result, and pushes the matches to the adapter.
 * Tapping a row calls onClick, which opens DocName for that application number.
 */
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
import com.prinenex.adapter.MyTradeMarkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements DocItemClick so the adapter can report the application number of a tapped row back to
 * this fragment.
 */
public class SimilarTmLapsedOpposition extends Fragment implements DocItemClick {
    RecyclerView recyclerView;
    MyTradeMarkAdapter adapter;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Full result set from the server. filter only reads it, so clearing the search brings every
     * row back.
     */
    ArrayList<MyTradeMarkDataModal> getList;
    EditText searchView;
    TextView mmessage,ttm_website,ttm_mobile_no;
    ImageView pbar,search_icon;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root= inflater.inflate(R.layout.fragment_similar_tm_lapsed_opposition, container, false);
        pbar=root.findViewById(R.id.progress_bar);
        recyclerView=root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharedPreferenceData=new SharedPreferenceData(getContext());

        ttm_website=root.findViewById(R.id.ttm_website);
        ttm_mobile_no=root.findViewById(R.id.ttm_mobile_no);

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the fixed website in whatever app handles the ACTION_VIEW link.
                Intent navigatintent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.markdesk.example/"));
                startActivity(navigatintent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with this number filled in; the user must
                // still place the call.
                intent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(intent);
            }
        });

        Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);

        searchView=root.findViewById(R.id.search_quary);

        // Only afterTextChanged does work; the other two callbacks are required by the interface
        // and left empty.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the whole current text of the box rather than the changed span, so every
                // keystroke refilters from scratch.
                String text=searchView.getText().toString();
                // Typing before the data arrives is harmless: getList is still empty, so filter
                // never reaches the adapter, which is null at that point.
                filter(text);
            }
        });


        // Must exist before the request is sent, because the response callback appends to it.
        getList=new ArrayList<>();

        jsontajtrademarkResponse();

        // Back always navigates to the similar trade mark screen instead of popping the stack.
        // Because the callback is tied to the view's lifecycle owner, it is removed when this view
        // is destroyed.
        OnBackPressedCallback callback=new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(root).navigate(R.id.action_nav_similartm_lapsed_opposition_to_nav_similar_trade_mark);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        return root;
    }

    /**
     * Fetches the lapsed-opposition list with one authenticated GET and fills the RecyclerView
     * when the reply arrives.
     */
    public void jsontajtrademarkResponse(){

        pbar.setVisibility(View.VISIBLE);
        // Parameters such as Prop_Id and Similar_Type are sent as bare names with no value. Only
        // UserId and ActionStatus1=LapsedOpposition carry data.
        final String URL_SIMILAR_TRADE_MARK="https://api.markdesk.example/api/NewTMApi/SimilarTradeMark?UserId="+
                sharedPreferenceData.getUserDetail().get("UserID")+"&Prop_Id&Similar_Type&strAppType&AppStatusProposed&strValiddt&"+
                "ActionStatus1=LapsedOpposition";

        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, URL_SIMILAR_TRADE_MARK,null,response -> {

            try {

                Log.d("hello mt trade mark",response.toString());
                // The spinner is hidden as soon as any reply arrives, before its content is
                // checked.
                pbar.setVisibility(View.GONE);
                Log.d("new_pbar", "abd");

                // Status is checked twice. First, the literal "false" shows the dialog without
                // parsing. Then any other value goes through Gson, and only "true" fills the list.
                if(response.getString("Status").equals("false")){

                    new AlertDialog.Builder(getContext())
                            .setMessage("No Data available")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog,which)->{
                                dialog.dismiss();
                            })
                            .show();
                }
                else {

                    final Gson gson = new GsonBuilder().create();
                    // Gson maps the same JSON onto MyTradeMarkModal; getData then supplies the
                    // list of entries.
                    MyTradeMarkModal modal = gson.fromJson(response.toString(), MyTradeMarkModal.class);
                    List<MyTradeMarkDataModal> data = modal.getData();

                    if (modal.getStatus().equals("true")) {

                        // Each entry is copied field by field into a new MyTradeMarkDataModal (17
                        // values) and appended. A second call on the same view would therefore add
                        // duplicates.
                        for (int i = 0; i < data.size(); i++) {

                            MyTradeMarkDataModal myTradeMarkDataModal = data.get(i);
                            Log.d("new_data",myTradeMarkDataModal.getApp_Status());
                            getList.add(new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(),
                                    myTradeMarkDataModal.getApp_No(), myTradeMarkDataModal.getNewProp_Id(),
                                    myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(),
                                    myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(),
                                    myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(),
                                    myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(),
                                    myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(),
                                    myTradeMarkDataModal.getDocCount(), myTradeMarkDataModal.getJournalNoSupp(),
                                    myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts()));

                        }
                        // The adapter is created only here, after getList is filled, and receives
                        // this fragment as its click handler.
                        adapter = new MyTradeMarkAdapter(getContext(), getList, this);
                        recyclerView.setAdapter(adapter);
                    } else {

                        new AlertDialog.Builder(getContext())
                                .setMessage("No Data available")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }

                }

            }catch (NullPointerException | JSONException e){
                Log.e("error",e.toString());
            }

        },e->{
            // Network or HTTP failure: the spinner is hidden and the error is logged, with no
            // dialog shown.
            pbar.setVisibility(View.GONE);
            Log.d("error",e.toString());

        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> params=new HashMap<>();
                params.put("Content-Type","application/json");
                params.put("Authorization","Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                return params;
            }
        };
        // Each attempt may take up to 100000 ms. Retry count and backoff use Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000
                ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * A row matches when its trade mark or application number contains the text, ignoring case.
     * For example, "ab" matches "XAB12". Empty text matches every row with a non-null field, and
     * rows where both fields are null never match.
     */
    private void filter(String text){

        ArrayList<MyTradeMarkDataModal> newList = new ArrayList<>();

        for(MyTradeMarkDataModal item : getList){

            if((item.getTrade_Mark() != null && item.getTrade_Mark().toLowerCase().contains(text.toLowerCase())) ||
                    (item.getApp_No() != null && item.getApp_No().toLowerCase().contains(text.toLowerCase()))){

                newList.add(item);
            }

            // Runs inside the loop, so the adapter gets the growing match list after each item.
            // The last call carries the complete result.
            adapter.filterList(newList);
        }

    }

    /**
     * The adapter calls this with the tapped row's application number. A null number is ignored,
     * and otherwise DocName opens with it as the "app_no" extra.
     */
    @Override
    public void onClick(String app_no) {
        if (app_no!=null) {

            Intent mIntent = new Intent(getContext(), DocName.class);
            mIntent.putExtra("app_no", app_no);
            startActivity(mIntent);
        }
    }


}
