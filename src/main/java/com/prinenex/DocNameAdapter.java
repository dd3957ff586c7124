/*
 * Lists the documents issued for an application and saves one into the public Downloads folder
 * when its row's action text is tapped. onBindViewHolder shows each item's description and
 * attaches a click listener. The listener queues an authenticated GET on the shared AppController
 * queue, then decodes the reply's Base64 data and writes it as a PDF. The adapter shares state
 * with DocName only through that screen's static pbar spinner. The item list is held by reference,
 * so the caller's later edits appear once it notifies the adapter.
 */
package com.prinenex;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DocNameAdapter extends RecyclerView.Adapter<DocNameAdapter.ViewHold> {

    Context context;
    List<DocNameDataModal> itemList;
    /**
     * Created once per adapter; the token is still read from it each time a request builds its
     * headers.
     */
    SharedPreferenceData sharedPreferenceData;

    public DocNameAdapter(Context context, List<DocNameDataModal> itemList) {
        this.context = context;
        this.itemList = itemList;
        sharedPreferenceData = new SharedPreferenceData(context);
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.doc_name_items_list, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
       // Captured as final so the click listener reads App_No and Sr_No at tap time, not at bind
       // time; a setter call in between changes what is fetched.
       final DocNameDataModal list = itemList.get(position);

       holder.mtmdocument_name.setText(list.getDoc_Desc());

       // Each bind replaces the previous listener, so a recycled row always acts on the item it
       // now shows.
       holder.mtmAction.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // If either key is null the tap does nothing: no spinner, no request and no
               // message.
               if (list.getApp_No()!= null && list.getSr_No() != null)
               {

                   // The spinner is a static field on DocName, so that screen must have set it
                   // before any tap. It is hidden again on every outcome.
                   DocName.pbar.setVisibility(View.VISIBLE);
                   try{
                       // The query is built by concatenation, with App_No as strAppNo and Sr_No as
                       // strSRNo; the body is null and Volley parses the reply as a JSON object.
                       JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.docs-portal.example/api/NewTMApi/ShowDoc?strAppNo=" + list.getApp_No() + "&strSRNo=" + list.getSr_No(), null,
                               new Response.Listener<JSONObject>() {
                                   @Override
                                   public void onResponse(JSONObject response) {
                                       try {
                                           // Status is compared as the text "true". A missing
                                           // Status or data key throws JSONException, which ends
                                           // like a failed reply.
                                           if (response.getString("Status").equals("true")) {

                                               DocName.pbar.setVisibility(View.GONE);
                                               Log.d("response_doc----", response.getString("data") + "------\n\n\n");

                                               // The document arrives as Base64 and is saved as a PDF in Downloads
                                               String s = response.getString("data");

                                               // The name holds the document's Sr_No and the day, so
                                               // each document of an application keeps its own file;
                                               // only the same document saved again on the same day
                                               // replaces it (append false). Example: "App_no 123
                                               // Sr_no 2 05-03-2024.pdf".
                                               String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                                               String fullName = "App_no " +list.getApp_No()+ " Sr_no " + list.getSr_No() + " " + date + ".pdf";

                                               File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fullName);

                                               // DEFAULT decoding accepts Base64 split by line
                                               // breaks; the decoded bytes are written unchanged,
                                               // so the file is a PDF only if the server sent one.
                                               byte[] pdfAsBytes = Base64.decode(s, Base64.DEFAULT);
                                               FileOutputStream os;
                                               // If opening or writing fails, the IOException skips
                                               // close() and the success toast.
                                               os = new FileOutputStream(f, false);
                                               os.write(pdfAsBytes);
                                               os.flush();
                                               os.close();

                                               // The toast names the Downloads folder constant, not
                                               // the full file path.
                                               Toast.makeText(context,"File downloaded successfully at "+ Environment.DIRECTORY_DOWNLOADS +" folder",Toast.LENGTH_SHORT).show();

                                           } else {
                                               DocName.pbar.setVisibility(View.GONE);
                                               Toast.makeText(context,"file not found!!",Toast.LENGTH_SHORT).show();
                                           }
                                       } catch (JSONException | IOException e) {
                                           // A false Status, a missing key and a failed write all
                                           // end with the same "file not found!!" toast.
                                           DocName.pbar.setVisibility(View.GONE);
                                           Toast.makeText(context,"file not found!!",Toast.LENGTH_SHORT).show();
                                           e.printStackTrace();
                                       }
                                   }
                               }, new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {
                               // Network, timeout and HTTP errors only hide the spinner and log;
                               // the user sees no message.
                               DocName.pbar.setVisibility(View.GONE);
                               error.printStackTrace();
                           }
                       }) {
                           // Volley asks for the headers when it sends the request, so the stored
                           // token is read at that moment.
                           @Override
                           public Map<String, String> getHeaders() throws AuthFailureError {
                               Map<String, String> jsonHeader = new HashMap<String, String>();
                               jsonHeader.put("Content-Type", "application/json");
                               jsonHeader.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                               return jsonHeader;
                           }
                       };
                       // The first timeout is 100000 ms. With Volley's default single retry and
                       // backoff multiplier 1, the retry waits 200000 ms, so about 300 s can pass
                       // before onErrorResponse runs.
                       jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                       AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);

                   }catch (RuntimeException e)
                   {
                       e.printStackTrace();
                   }

               }
           }
       });



    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Static holder that finds the description and action TextViews once per inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView mtmdocument_name,mtmAction;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            mtmdocument_name = itemView.findViewById(R.id.txtv_doc_name);
            mtmAction = itemView.findViewById(R.id.txtv_action);
        }
    }

}
