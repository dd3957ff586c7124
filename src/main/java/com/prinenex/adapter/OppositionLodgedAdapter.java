/*
 * Shows OppositionLodgedDataModel rows as expandable cards that display application fields and an
 * image fetched over Volley. onCreateViewHolder inflates each card, Hold looks up its views once
 * and wires the title tap, and onBindViewHolder fills the views from the model on every bind. The
 * expanded flag lives on the model objects rather than the holders, so a row keeps its state when
 * its holder is recycled. filterList swaps the backing list and redraws every row, and a tap on
 * the document count passes the row's application number to the DocItemClick callback.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinenex.AppController;
import com.prinenex.DocItemClick;
import com.prinenex.OppositionLodgedDataModel;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppositionLodgedAdapter extends RecyclerView.Adapter<OppositionLodgedAdapter.Hold> {
    Context context;
    /**
     * Backing list for positions and counts; filterList replaces it, and its models carry the
     * expanded flag that Hold's title tap flips.
     */
    List<OppositionLodgedDataModel> myTradeMarkDataModals;
    /**
     * Holds the Base64 string from the latest successful image response; every response for any
     * row overwrites it.
     */
    String new_image;
    SharedPreferenceData sharedPreferenceData;
    DocItemClick docItemClick;

    public OppositionLodgedAdapter(Context context, List<OppositionLodgedDataModel> myTradeMarkDataModals,DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        // Built once here, so every image request's getHeaders reads the token through this same
        // instance.
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must contain every id Hold looks up, since a missing cell_title_view would
        // make setOnClickListener fail in the Hold constructor.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_trade_mark_list_items,parent,false);
        return new Hold(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Hold holder, int position) {

        OppositionLodgedDataModel list =myTradeMarkDataModals.get(position);

        holder.itemView.setTag(list); // the row this holder shows



        // A null application number makes no request and hides the image; the else branch still
        // passes that null to mappno.
        if(list.getApp_No() != null) {

            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.VISIBLE);
            // The request is sent on every bind, so scrolling a row back into view fetches its
            // image again. The response is applied to the holder captured here while it still
            // shows this row.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://api.markportal.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                // Only a "Status" equal to the string "true" decodes the image;
                                // any other value hides the view, and a missing key throws
                                // JSONException, which is caught and leaves the image as it was.
                                if (response.getString("Status").equals("true")) {
                                    new_image = response.getString("data");
                                    // A malformed Base64 string throws IllegalArgumentException,
                                    // caught by the RuntimeException clause; bytes BitmapFactory
                                    // cannot decode give a null bitmap, which clears the
                                    // ImageView.
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(decodedByte);

                                } else {
                                    Log.d("response", response.toString());
                                    holder.mimage.setVisibility(View.GONE);
                                }
                            } catch (RuntimeException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only printed, so the ImageView keeps its
                    // visibility and whatever bitmap the holder last showed.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    // Volley calls getHeaders when it builds the request, so the token is read at
                    // send time rather than at bind time.
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", headers.keySet().toString());
                    return headers;

                }

            };
            // Queued on the app-wide queue; Volley delivers both callbacks on the main thread,
            // which is why they can touch the holder's views directly.
            AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);

        }

        else{
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }
        holder.mtrademark.setText(list.getShortTrade_Mark());

        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();

        // The detail section shows only for expanded rows, and the arrow set below follows the
        // same flag.
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTM_Type());
        holder.mapp_date.setText(list.getDated());
        holder.mstatus.setText(list.getApp_Status());
        holder.mdoc_number.setText(list.getDocCount());
        // A new listener replaces the one from the row this holder showed before, so a tap always
        // reports the application number of the row bound now.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());
        if (isExpanded){
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);}
        else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }



    }

    @Override
    public int getItemCount() {
        return myTradeMarkDataModals.size();
    }

    /**
     * Caches the card's views at creation so binding does no lookups; the title listener is set
     * once here and finds its row by position at tap time.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno,mtrademark,mstatus,mapp_date,mtm_type,mvalid_upto,mappro_office
                ,mclass,mprop_name,mjournal_no,mdoc_number;
        RelativeLayout cell_content_view, cell_title_view;
        ImageView arrow_up, mimage, arrow_down;

        public Hold(@NonNull View itemView) {
            super(itemView);
            mappno = itemView.findViewById(R.id.app_no_number);
            mtrademark = itemView.findViewById(R.id.prop_name_number);
            mstatus = itemView.findViewById(R.id.txtv_status_output);
            mapp_date = itemView.findViewById(R.id.txtv_app_date_output);
            mtm_type = itemView.findViewById(R.id.txtv_tm_type_output);
            mvalid_upto = itemView.findViewById(R.id.txtv_valid_upto_output);
            mappro_office = itemView.findViewById(R.id.txtv_appro_office_output);
            mclass = itemView.findViewById(R.id.txtv_class_output);
            mprop_name = itemView.findViewById(R.id.txtv_short_prop_name_output);
            mjournal_no = itemView.findViewById(R.id.txtv_journal_no_output);
            mdoc_number = itemView.findViewById(R.id.txtv_doc_output);
            mimage = itemView.findViewById(R.id.card_images);
            arrow_down = itemView.findViewById(R.id.arrow_down);
            cell_content_view = itemView.findViewById(R.id.cell_content_view);
            cell_title_view = itemView.findViewById(R.id.cell_title_view);


            // A title tap flips the model's expanded flag and rebinds only that item, so
            // onBindViewHolder redraws the detail section and arrow from the new flag.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder has no adapter position while a data change is pending or after
                    // removal; taps then are ignored rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    OppositionLodgedDataModel modal= myTradeMarkDataModals.get(getAdapterPosition());
                    modal.setExpanded(!modal.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
    /**
     * The given list becomes the backing list itself, not a copy; notifyDataSetChanged rebinds
     * every visible row, which sends their image requests again.
     */
    public void filterList(ArrayList<OppositionLodgedDataModel> filteredList){
        this.myTradeMarkDataModals = filteredList;
        notifyDataSetChanged();

    }
}
