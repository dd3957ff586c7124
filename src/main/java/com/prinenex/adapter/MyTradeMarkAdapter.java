/*
 * Binds trade mark records to expandable cards in a RecyclerView, and loads each card's image over
 * the network when the record has an application number. onBindViewHolder fills the text views and
 * tags the holder's view with its record, so a late image response for a recycled holder is
 * dropped. Tapping the document count passes the application number to the DocItemClick callback.
 * Tapping the title row, wired once in Hold, flips the record's expanded flag and rebinds that
 * row. Expansion lives on the records, and filterList swaps in a new list and rebinds all rows.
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
import com.prinenex.ConvertDateFormatModel;
import com.prinenex.DocItemClick;
import com.prinenex.MyTradeMarkDataModal;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTradeMarkAdapter extends RecyclerView.Adapter<MyTradeMarkAdapter.Hold> {
    Context context;
    DocItemClick docItemClick;
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    /**
     * Read for every image request to supply the bearer token at send time.
     */
    SharedPreferenceData sharedPreferenceData;
    /**
     * Shared by all rows: each successful response overwrites it right before decoding.
     */
    String new_image;
    ConvertDateFormatModel convertDateFormatModel;

    public MyTradeMarkAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals,DocItemClick docItemClick) {
        this.context = context;
        // Stored by reference, so expansion toggles write into the caller's records.
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick=docItemClick;
        this.convertDateFormatModel=new ConvertDateFormatModel(context);
    }


    @Override
    public Hold onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching; RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_trade_mark_list_items, viewGroup, false);
        return new Hold(view);
    }

    @Override
    public void onBindViewHolder(final Hold holder, final int position) {
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);
        holder.itemView.setTag(list); // the row this holder shows
        // A record without an application number sends no request and hides the image view.
        if (list.getApp_No() !=null){
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.VISIBLE);
            // The application number becomes the id query parameter as is.
            String url = "https://api.markportal.example/api/NewTMApi/GetImage?id="+list.getApp_No();
            // Volley delivers the parsed JSONObject on the main thread, so the listener can touch
            // views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                // A missing Status or data key throws JSONException, caught below,
                                // and the image is left unchanged.
                                String status = response.getString("Status");
                                if (status.equals("true")) {
                                    new_image = response.getString("data");
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    // A null result from decodeByteArray, for bytes that are not
                                    // an image, leaves the view empty. Bad Base64 raises
                                    // IllegalArgumentException, which the RuntimeException catch
                                    // takes.
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(decodedByte);

                                } else {
                                    Log.d("response", response.toString());
                                    // Each bind makes the image view visible again before asking.
                                    holder.mimage.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = new HashMap<>();

                    headers.put("Content-Type", "application/json");
                    String token = sharedPreferenceData.getUserDetail().get("token");
                    headers.put("Authorization", "Bearer " + token);
                    Log.d("abcd", headers.keySet().toString());
                    return headers;
                }



            };
            // Requests on the app-wide queue are not cancelled when a holder is recycled, which is
            // why the response checks the tag.
            AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }
        else{
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }
        holder.mtrademark.setText(list.getTrade_Mark());
        // Expansion is taken from the record so that recycling cannot carry over another row's
        // open state.
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());
        // A null date clears the text, so a recycled row shows no other row's date.
        if (list.getApp_Date_New() != null){
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(list.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }
        if (list.getValid_upto() != null){
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(list.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }
        holder.mstatus.setText(list.getApp_Status());
        holder.mdoc_number.setText(list.getDocCount());
        // Rebound on every bind so the click reports this bind's application number, which may be
        // null.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());

        // The arrow follows the expanded flag: up when open, down when closed.
        if (isExpanded) {

            holder. arrow_down.setImageResource(R.mipmap.up_arrow);

        } else {
            holder. arrow_down.setImageResource(R.mipmap.new_down_arrow);

        }

    }


    @Override
    public int getItemCount() {
        // Counts the current list, which filterList may have replaced.
        return myTradeMarkDataModals.size();
    }

    /**
     * Caches the card's child views once per inflation. Unlike the enquiry adapter, this card has
     * no checkbox.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno,mstatus,mapp_date,mclass,mjournal_no,mdoc_number;
        TextView mtrademark,mtm_type,mvalid_upto,mappro_office;
        TextView mprop_name;
        ImageView mimage,arrow_down,arrow_up;
        RelativeLayout cell_content_view,cell_title_view;

        public Hold(@NonNull View itemView) {
            super(itemView);
            mappno=itemView.findViewById(R.id.app_no_number);
            mtrademark=itemView.findViewById(R.id.prop_name_number);
            mstatus=itemView.findViewById(R.id.txtv_status_output);
            mapp_date=itemView.findViewById(R.id.txtv_app_date_output);
            mtm_type=itemView.findViewById(R.id.txtv_tm_type_output);
            mvalid_upto=itemView.findViewById(R.id.txtv_valid_upto_output);
            mappro_office=itemView.findViewById(R.id.txtv_appro_office_output);
            mclass=itemView.findViewById(R.id.txtv_class_output);
            mimage=itemView.findViewById(R.id.card_images);
            mprop_name=itemView.findViewById(R.id.txtv_short_prop_name_output);
            mjournal_no=itemView.findViewById(R.id.txtv_journal_no_output);
            mdoc_number=itemView.findViewById(R.id.txtv_doc_output);

            arrow_down=itemView.findViewById(R.id.arrow_down);
            cell_content_view=itemView.findViewById(R.id.cell_content_view);
            cell_title_view=itemView.findViewById(R.id.cell_title_view);
            // Wired once per holder, so the tapped row is resolved through getAdapterPosition at
            // tap time.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the list changes has no position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyTradeMarkDataModal temp=myTradeMarkDataModals.get(getAdapterPosition());
                    temp.setExpanded(!temp.isExpanded());
                    // Rebinding just this row lets onBindViewHolder show or hide the content and
                    // swap the arrow.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }

    }

    /**
     * Uses the given list as it is, without a copy, and rebinds every row.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filtredDataModal) {
        myTradeMarkDataModals = filtredDataModal;
        notifyDataSetChanged();
    }

}
