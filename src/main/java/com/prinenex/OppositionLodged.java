/*
 * Shows the user's lodged oppositions. On view creation it fetches the records from the opposition
 * endpoint, parses the body with Gson into OppositionLodgedModel, copies each entry into getList
 * and binds that list to an OppositionLodgedAdapter. Typing in the search field filters getList by
 * application number or short trademark name. A row tap arrives through DocItemClick.onClick and
 * opens DocName with the application number, and Back navigates to the home destination. getList
 * is shared by the response handler and the filter, and it stays empty until the response arrives.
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
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.prinenex.adapter.OppositionLodgedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OppositionLodged extends Fragment implements DocItemClick{
   RecyclerView recyclerView;
   /**
    * Full list from the response; filter always searches this list, never its filtered copy, so
    * clearing the search brings every row back.
    */
   ArrayList<OppositionLodgedDataModel> getList;
   OppositionLodgedAdapter adapter;
   EditText searchView;
   /**
    * Created in onCreateView before the request is queued; it supplies UserID for the URL and the
    * token for the header.
    */
   SharedPreferenceData sharedPreferenceData;
   ImageView pbar,search_icon;
   TextView ttm_website,ttm_mobile_no,mmessage;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view =inflater.inflate(R.layout.fragment_opposition_lodged, container, false);
      pbar=view.findViewById(R.id.progress_bar);
      recyclerView=view.findViewById(R.id.recyclerview);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      sharedPreferenceData = new SharedPreferenceData(getContext());
      ttm_website = view.findViewById(R.id.ttm_website);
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
      // Glide loads the animated image into the ImageView used as the spinner.
      Glide.with(getContext()).load(R.mipmap.transparent_progressbar1).into(pbar);
      searchView=view.findViewById(R.id.search_quary);
      // The list is filtered again after each change to the search text; the before- and on-change
      // hooks are empty.
      searchView.addTextChangedListener(new TextWatcher() {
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
      getList=new ArrayList<>();
      // The fetch runs on every onCreateView, and getList is recreated just above, so returning to
      // this screen does not duplicate rows.
      jsontajtrademarkResponse();
      OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
         @Override
         public void handleOnBackPressed() {
            Navigation.findNavController(view).navigate(R.id.action_nav_opposition_lodged_to_nav_home);
         }
      };
      // Tied to this view's lifecycle, so it goes away with the view.
      requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
      return view;
   }
   /**
    * GET with the stored UserID and an empty SProp_Id parameter; the spinner is hidden as soon as
    * a response or an error arrives. A Status of the string "false" shows "No Data available".
    * Otherwise the whole body is parsed, and if its Status is "true" each entry is copied into
    * getList and a new adapter is attached; any other Status shows "Data not available".
    */
   public void jsontajtrademarkResponse() {
      pbar.setVisibility(View.VISIBLE);
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
              "https://api.markdesk.example/api/NewTMApi/OppositionDetails?UserId="+sharedPreferenceData.getUserDetail().get("UserID")+"&SProp_Id=",
              null,
              response -> {
                 Log.d("hello opposition_lodged",response.toString());
                 pbar.setVisibility(View.GONE);
                 Log.d("new_pbar","abd");
                 try {
                    if (response.getString("Status").equals("false")){
                       new AlertDialog.Builder(getContext())
                               .setMessage("No Data available")
                               .setCancelable(false)
                               .setPositiveButton("Ok", (dialogInterface, i) -> {
                                  //if the user clicks on ok
                                  //we will simply close the dialog
                                  dialogInterface.dismiss();
                               }).show();
                    }else{
                       // Gson binds JSON keys to fields by exact name, so renaming a field in
                       // either model class breaks the mapping for that value.
                       OppositionLodgedModel oppositionLodgedModel=new GsonBuilder().create().fromJson(response.toString(),OppositionLodgedModel.class);
                       List<OppositionLodgedDataModel>data=oppositionLodgedModel.getData();
                       if (oppositionLodgedModel.getStatus().equals("true")){
                          for (int i=0;i<data.size();i++){
                             OppositionLodgedDataModel model=data.get(i);
                             Log.d("new_data",model.getApp_Status());
                             // Each record is rebuilt through the constructor, passing the getters
                             // in the constructor's parameter order, which also starts each row
                             // collapsed.
                             getList.add(new OppositionLodgedDataModel(model.getApp_No(), model.getShortTrade_Mark(),
                                     model.getFullTrade_Mark(), model.getOPropId(), model.getApp_Status(),
                                     model.getJournalNoSupp(), model.getDated(), model.getShortPropName(),
                                     model.getFullPropName(), model.getProp_ID(), model.getNewProp_Id(),
                                     model.getTM_Type(), model.getClass_Class(), model.getOpp_No(),
                                     model.getShortOppName(), model.getFullOppName(),
                                     model.getDocCount(), model.getAppropriate_Office()));
                          }
                          adapter= new OppositionLodgedAdapter(getContext(),getList,this);
                          recyclerView.setAdapter(adapter);
                       } else {
                          new AlertDialog.Builder(getContext())
                                  .setMessage("Data not available")
                                  .setCancelable(false)
                                  .setPositiveButton("Ok", (dialogInterface, i) -> {
                                     //if the user clicks on ok
                                     //we will simply close the dialog
                                     dialogInterface.dismiss();
                                  }).show();
                       }
                    }
                 } catch (NullPointerException | JSONException e) {
                    Log.e("error", e.toString());
                 }
              },
              error -> {
                        // Network errors only hide the spinner; no dialog is shown and the list
                        // stays empty.
                        pbar.setVisibility(View.GONE);
                        Log.d("error", error.toString());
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
      request.setRetryPolicy(new DefaultRetryPolicy(100000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      AppController.getInstance(getContext()).addToRequestQueue(request);

   }
   /**
    * Case-insensitive substring match on App_No or ShortTrade_Mark, skipping null values; for
    * example, "ab" matches App_No "AB12" and a short mark "Tab". An empty query matches any row
    * where either field is non-null. The adapter is given the matches so far after each row is
    * checked, so it holds the full result when the loop ends; with no rows loaded the adapter is
    * not called.
    */
   private void filter(String text){
      ArrayList<OppositionLodgedDataModel> filterList = new ArrayList<>();
      for (OppositionLodgedDataModel model: getList){
         if ((model.getApp_No() != null && model.getApp_No().toLowerCase().contains(text.toLowerCase()))||(model.getShortTrade_Mark() != null && model.getShortTrade_Mark().toLowerCase().contains(text.toLowerCase()))){
            filterList.add(model);
         }
         adapter.filterList(filterList);
      }
   }
   @Override
   public void onClick(String app_no) {
      if (app_no!=null){
         Intent intent = new Intent(getContext(),DocName.class);
         intent.putExtra("app_no",app_no);
         startActivity(intent);
      }
   }
}
