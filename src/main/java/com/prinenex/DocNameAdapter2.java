/*
 * Gives uploaded documents the same download flow that DocNameAdapter gives issued ones. Each row
 * shows Document_Name, and a tap fetches the file from the ShowUploadDoc endpoint by App_No and
 * Doc_Id, then decodes the Base64 data into a PDF in Downloads. The adapter shares DocName's
 * static pbar2 spinner, the preference-stored bearer token and the AppController queue. Both
 * adapters inflate the same row layout, so the two lists look alike.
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

public class DocNameAdapter2 extends RecyclerView.Adapter<DocNameAdapter2.ViewHold>{

    Context context;
    /**
     * Held by reference; getItemCount reads its size on each call, so changes show after the
     * caller notifies the adapter.
     */
    List<DocNameDataModal2> itemList;
    SharedPreferenceData sharedPreferenceData;

    public DocNameAdapter2(Context context, List<DocNameDataModal2> itemList) {
        this.context = context;
        this.itemList = itemList;
        sharedPreferenceData = new SharedPreferenceData(context);
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.doc_name_items_list, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // The final capture lets the listener read App_No and Doc_Id when tapped, not when bound.
        final DocNameDataModal2 list = itemList.get(position);

        holder.mtmdocument_name.setText(list.getDocument_Name());

        holder.mtmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null App_No or Doc_Id makes the tap a no-op, and pbar2 is never shown.
                if (list.getApp_No()!= null && list.getDoc_Id() != null)
                {

                    // pbar2 is static on DocName and must exist before a tap. It is hidden again
                    // on every outcome.
                    DocName.pbar2.setVisibility(View.VISIBLE);
                    try{
                        // Doc_Id is sent under the strSRNo parameter name, and App_No under
                        // strAppNo.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.docs-portal.example/api/NewTMApi/ShowUploadDoc?strAppNo=" + list.getApp_No() + "&strSRNo=" + list.getDoc_Id(), null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Only the exact text "true" counts as success.
                                            // Missing keys end like a failed reply.
                                            if (response.getString("Status").equals("true")) {

                                                DocName.pbar2.setVisibility(View.GONE);
                                                Log.d("response_doc----", response.getString("data") + "------\n\n\n");

                                                // The document arrives as Base64 and is saved as a PDF in Downloads
                                                String s = response.getString("data");

                                                // Named like DocNameAdapter's files but with the
                                                // Doc_Id, so an uploaded document never replaces
                                                // another one or an issued document of the same day.
                                                String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                                                String fullName = "App_no " +list.getApp_No()+ " Doc_id " + list.getDoc_Id() + " " + date + ".pdf";

                                                // getExternalStoragePublicDirectory gives the shared
                                                // Downloads folder, the same one DocNameAdapter
                                                // writes to, not app-private storage.
                                                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fullName);

                                                byte[] pdfAsBytes = Base64.decode(s, Base64.DEFAULT);
                                                FileOutputStream os;
                                                // An IOException here leaves the stream unclosed and
                                                // ends like a failed reply.
                                                os = new FileOutputStream(f, false);
                                                os.write(pdfAsBytes);
                                                os.flush();
                                                os.close();

                                                Toast.makeText(context,"File downloaded successfully at "+ Environment.DIRECTORY_DOWNLOADS +" folder",Toast.LENGTH_SHORT).show();

                                            } else {
                                                DocName.pbar2.setVisibility(View.GONE);
                                                Toast.makeText(context,"file not found!!",Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException | IOException e) {
                                            // A missing Status or data key and a failed open or
                                            // write end with the same toast as a false Status.
                                            DocName.pbar2.setVisibility(View.GONE);
                                            Toast.makeText(context,"file not found!!",Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley errors hide pbar2 and are only logged, with no toast.
                                DocName.pbar2.setVisibility(View.GONE);
                                error.printStackTrace();
                            }
                        }) {
                            // Built on each send, so a token saved after the adapter was created
                            // is still used.
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> jsonHeader = new HashMap<String, String>();
                                jsonHeader.put("Content-Type", "application/json");
                                jsonHeader.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                                return jsonHeader;
                            }
                        };
                        // The first timeout is 100 s. With Volley's default single retry and
                        // multiplier 1, the retry waits 200 s, up to about 300 s in all.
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
     * Unlike DocNameAdapter's static holder, this inner class keeps a reference to its adapter; it
     * finds the name and action TextViews once per row.
     */
    public class ViewHold extends RecyclerView.ViewHolder{
        TextView mtmdocument_name,mtmAction;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            mtmdocument_name = itemView.findViewById(R.id.txtv_doc_name);
            mtmAction = itemView.findViewById(R.id.txtv_action);
        }
    }
}
