/*
 * Shows trademark records as expandable cards. Each card binds the record's fields, fetches its
 * logo over Volley with a bearer token taken from SharedPreferenceData, and gives the application
 * number to DocItemClick when the document count is tapped. A checkbox adds a copy of the record
 * to the static ProposedRectificationList.getDataEnquiry list, or removes it again. The expanded
 * and selected flags live on the model objects rather than on the holders, so every bind rebuilds
 * a recycled card from them. filterList swaps the whole backing list and rebinds every row.
 */
package com.prinenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.prinenex.ProposedRectificationList;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposedRectificationAdapter extends RecyclerView.Adapter<ProposedRectificationAdapter.Hold> {

    Context context;
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Holds the base64 text of the last successful logo response from any row; each response
     * overwrites it before decoding.
     */
    String new_image;
    DocItemClick docItemClick;
    ConvertDateFormatModel convertDateFormatModel;

    public ProposedRectificationAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals, DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);
    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card its layout params from the
        // RecyclerView and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);
        return new Hold(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Hold holder, @SuppressLint("RecyclerView") int position) {

        // The same model reference is stored as the tag, and the image callback checks it by
        // identity, not by equals.
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);

        holder.itemView.setTag(list); // the row this holder shows
        if (list.getApp_No()!=null){
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.VISIBLE);
            // A GET for the logo is queued on every bind, so scrolling a row back into view
            // requests the image again. The response is dropped if the holder has since been
            // recycled for another row.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                    Log.d("response",response.toString());
                    try {
                        // Status is read as a string and must equal "true" exactly, so a boolean
                        // true in the JSON also passes through getString, while any other value
                        // hides the logo.
                        if (response.getString("Status").equals("true"))
                        {
                            // the logo arrives as a base64-encoded image
                            new_image= response.getString("data");
                            byte[] decodedString = Base64.decode(new_image , Base64.DEFAULT );
                            // BitmapFactory returns null for bytes it cannot decode, and
                            // setImageBitmap(null) then leaves the view empty.
                            Bitmap img=BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.mimage.setImageBitmap(img);
                        }
                        else {
                            Log.d("response",response.toString());
                            // Hidden here; the next bind with a number shows it again.
                            holder.mimage.setVisibility(View.GONE);
                        }
                    } catch (RuntimeException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the image view is not touched, so it keeps
                    // whatever it showed before this bind.
                    error.printStackTrace();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The token is looked up each time Volley builds the headers, not once when
                    // the request is created.
                    HashMap<String,String> header = new HashMap<>();
                    header.put("Content-Type","application/json");
                    header.put("Authorization", "Bearer " +( sharedPreferenceData.getUserDetail().get("token")));
                    return header;
                }
            };
            AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }
        else {
            // With no application number the text is set to null, which a TextView shows as empty,
            // and no logo request is made.
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }
        holder.mtrademark.setText(list.getTrade_Mark());
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        // The body of the card is shown or hidden from the model flag, which the title click in
        // Hold flips.
        holder.cell_content_view.setVisibility(isExpanded?View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());

        // Dates are set only when present; a null date clears whatever text the recycled view last
        // showed.
        if (list.getApp_Date_New()!=null){
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(list.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }

        if (list.getValid_upto()!=null ){
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(list.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }

        holder.mstatus.setText(list.getApp_Status());
        holder.mdoc_number.setText(list.getDocCount());
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the number of this bind's record, which can be null when the record has
                // none.
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());

        // Checked state comes from the model's selected flag, so a recycled checkbox does not
        // carry over the previous row's tick.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mcheckbox.isChecked();
                // The branch follows the model flag, not the checkbox's own state; the rebind that
                // notifyItemChanged triggers then sets the box from the flag.
                if (myTradeMarkDataModals.get(position).isSelected()){
                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {

                        // Removal by value through MyTradeMarkDataModal's equals; a fresh copy is
                        // built from the same seventeen fields used when adding.
                        ProposedRectificationList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(),list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts())) ;
                        notifyItemChanged(position);
                        // Rebinds rows starting at this position, as many as the selection list
                        // now holds; for example, at position 3 with two records still selected,
                        // rows 3 and 4 are rebound.
                        notifyItemRangeChanged(position,ProposedRectificationList.getDataEnquiry.size());
                        Log.d("uncheck",String.valueOf(list.getApp_No()));
                    }
                    catch (RuntimeException e)
                    {
                        Log.d("error",e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position,ProposedRectificationList.getDataEnquiry.size());
                        // Should anything above throw, removal by value is tried a second time.
                        ProposedRectificationList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(),list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts())) ;

                    }
                }
                else {
                    // Selection stores a new seventeen-field copy, not the row's object, so the
                    // shared list and the adapter list hold different instances.
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::",String.valueOf(list.getApp_No()));
                    ProposedRectificationList.getDataEnquiry.add(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(),list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts())) ;
                    notifyItemRangeChanged(position,ProposedRectificationList.getDataEnquiry.size());
                    notifyItemChanged(position);
                }
            }
        });
        // The arrow image follows the same expanded flag as the body, so the two always match
        // after a bind.
        if (isExpanded){
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        }
        else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }

    }

    @Override
    public int getItemCount() {
        return myTradeMarkDataModals.size();
    }

    /**
     * Keeps a reference to the given list rather than copying it, so later changes to that list
     * show up on the next bind; all rows are then rebound.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filterlist) {
        myTradeMarkDataModals = filterlist;
        notifyDataSetChanged();
    }

    /**
     * Finds each card's views once and sets the title-row expand toggle in the constructor, so
     * onBindViewHolder does not set it again.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mstatus,mappno,mtrademark,mclass,mappro_office,mtm_type,mvalid_upto,mapp_date,mprop_name,mjournal_no,mdoc_number;
        ImageView mimage,arrow_down,arrow_up;
        RelativeLayout cell_content_view,cell_title_view;

        CheckBox mcheckbox;
        public Hold(@NonNull View itemView) {
            super(itemView);
            mappno= itemView.findViewById(R.id.app_no_number);
            mcheckbox=itemView.findViewById(R.id.checkbox);
            mtrademark=itemView.findViewById(R.id.prop_name_number);
            mstatus= itemView.findViewById(R.id.txtv_status_output);
            mapp_date= itemView.findViewById(R.id.txtv_app_date_output);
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
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so the toggle hits the row now
                    // shown rather than the one from construction; a tap at NO_POSITION is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The model is changed in place and only this row is rebound, which runs
                    // onBindViewHolder to show or hide the body and swap the arrow.
                    MyTradeMarkDataModal item = myTradeMarkDataModals.get(getAdapterPosition());
                    item.setExpanded(!item.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
