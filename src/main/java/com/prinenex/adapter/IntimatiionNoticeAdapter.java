/*
 * Binds trade mark records to expandable, selectable cards in a RecyclerView, and loads each
 * card's image over the network when the record has an application number. onBindViewHolder fills
 * the text views from the record and tags the holder's view with that record, so a late image
 * response for a recycled holder is dropped. It also wires three taps: the document count passes
 * the application number to the DocItemClick callback, and the checkbox flips the record's
 * selected flag and adds or removes a copy in the static getDataEnquiry list of
 * IntimationOfNoticePublicationList. The title row, wired once in Hold, flips the expanded flag.
 * Expanded and selected state live on the record objects, not on the holders, so every rebind
 * restores them.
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
import com.prinenex.IntimationOfNoticePublicationList;
import com.prinenex.MyTradeMarkDataModal;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntimatiionNoticeAdapter extends RecyclerView.Adapter<IntimatiionNoticeAdapter.Hold> {
    Context context;
    DocItemClick docItemClick;
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    /**
     * Read again for every image request, so the bearer token is whatever is stored when the
     * request goes out.
     */
    SharedPreferenceData sharedPreferenceData;
    /**
     * One field for all rows: every successful response overwrites it just before its text is
     * decoded.
     */
    String new_image;
    ConvertDateFormatModel convertDateFormatModel;

    /**
     * The list is kept by reference, so selection and expansion flags are written into the
     * caller's own records.
     */
    public IntimatiionNoticeAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals,DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick=docItemClick;
        this.convertDateFormatModel=new ConvertDateFormatModel(context);
    }


    @Override
    public Hold onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the card the parent's layout params
        // and leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.action_requires_items, viewGroup, false);
        return new Hold(view);
    }

    @Override
    public void onBindViewHolder(final Hold holder, final int position) {
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);
        holder.itemView.setTag(list); // the row this holder shows
        // Only records with an application number ask for an image; the others hide the image view
        // and send nothing.
        if (list.getApp_No() !=null){
            holder.mappno.setText(list.getApp_No());
            // Made visible again because a failed response or a null number may have hidden it on
            // this recycled holder.
            holder.mimage.setVisibility(View.VISIBLE);
            // The application number is appended to the id query parameter exactly as the record
            // holds it.
            String url = "https://api.markportal.example/api/NewTMApi/GetImage?id="+list.getApp_No();
            // A GET with no body. Volley parses the reply as a JSONObject and calls the listener
            // on the main thread, so the views can be changed directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                // A missing Status or data key throws JSONException, which is
                                // caught below, and the image view is left as it was.
                                String status = response.getString("Status");
                                if (status.equals("true")) {
                                    new_image = response.getString("data");
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    // decodeByteArray returns null for bytes that are not an
                                    // image, and setImageBitmap(null) then leaves the view empty.
                                    // Malformed Base64 throws IllegalArgumentException, which the
                                    // RuntimeException catch takes.
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(decodedByte);

                                } else {
                                    Log.d("response", response.toString());
                                    // Hidden here; the next bind with a number shows it again.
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
                    // Logs only the header names, not the token.
                    Log.d("abcd", headers.keySet().toString());
                    return headers;
                }



            };
            // Requests go to the app-wide queue and are never cancelled. A holder that scrolls
            // away can still receive its response, which is why the tag check exists.
            AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);
        }
        else{
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }

        holder.mtrademark.setText(list.getTrade_Mark());
        // Expansion comes from the record, so a recycled holder opens or closes to match the row
        // it now shows.
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());

        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());

        // Null dates are cleared, so a recycled holder does not keep the previous row's date.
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
        // Set again on every bind so that the listener captures this bind's record and not a
        // previous row's.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands only the application number to the callback; this may be null when the
                // record has none.
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());
        // The checked state is set from the model on every bind; otherwise a recycled checkbox
        // would keep the previous row's tick.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());

        holder.mcheckbox.setTag(position);
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {

            // Toggles the selection and mirrors it in the shared enquiry list
            @Override
            public void onClick(View view) {
                holder.mcheckbox.isChecked();
                // The model's flag, not the checkbox, decides the direction: a selected record is
                // unselected and its copy removed, and any other record is selected and a copy
                // added.
                if (myTradeMarkDataModals.get(position).isSelected()) {

                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {
                        // This removal relies on MyTradeMarkDataModal equality to match the copy
                        // added on select.
                        IntimationOfNoticePublicationList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                                list.getTrade_Mark(),list.getAppropriate_Office(),
                                list.getShortPropName(),list.getFullPropName(),
                                list.getPropName(),list.getProp_Address(),
                                list.getTm_Type(),list.getValid_upto(),
                                list.getClass_Class(),list.getApp_Date_New(),
                                list.getDocCount(),list.getJournalNoSupp(),
                                list.getApp_Group1(),list.getAlerts()));

                        notifyItemChanged(position);
                        // Rebinds rows starting at this position, using the enquiry list size as
                        // the count. For example, at position 3 with 2 copies left, rows 3 and 4
                        // are refreshed.
                        notifyItemRangeChanged(position, IntimationOfNoticePublicationList.getDataEnquiry.size());
                        Log.d("uncheck",String.valueOf(list.getApp_No()));
                    } catch (RuntimeException e) {
                        // Only the exception text is logged here; the flag has already been
                        // cleared above.
                        Log.d("error", e.toString());

                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, IntimationOfNoticePublicationList.getDataEnquiry.size());
                        // The fallback repeats the removal by value should anything above throw.
                        IntimationOfNoticePublicationList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                                list.getTrade_Mark(),list.getAppropriate_Office(),
                                list.getShortPropName(),list.getFullPropName(),
                                list.getPropName(),list.getProp_Address(),
                                list.getTm_Type(),list.getValid_upto(),
                                list.getClass_Class(),list.getApp_Date_New(),
                                list.getDocCount(),list.getJournalNoSupp(),
                                list.getApp_Group1(),list.getAlerts()));

                    }
                } else {
                    // Set before the copy is added, so the notify calls below rebind this row as
                    // checked.
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::",String.valueOf(list.getApp_No()));
                    // A fresh copy is appended, so getDataEnquiry holds copies, not the adapter's
                    // items.
                    IntimationOfNoticePublicationList.getDataEnquiry.add(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                            list.getTrade_Mark(),list.getAppropriate_Office(),
                            list.getShortPropName(),list.getFullPropName(),
                            list.getPropName(),list.getProp_Address(),
                            list.getTm_Type(),list.getValid_upto(),
                            list.getClass_Class(),list.getApp_Date_New(),
                            list.getDocCount(),list.getJournalNoSupp(),
                            list.getApp_Group1(),list.getAlerts()));

                    // For example, selecting the first record at position 0 makes the size 1, so
                    // only row 0 is refreshed here and again by the next call.
                    notifyItemRangeChanged(position, IntimationOfNoticePublicationList.getDataEnquiry.size());
                    notifyItemChanged(position);
                }
            }
        });


        // The arrow follows the same flag as the content view: up when expanded, down when
        // collapsed.
        if (isExpanded) {

           holder. arrow_down.setImageResource(R.mipmap.up_arrow);

        } else {
            holder. arrow_down.setImageResource(R.mipmap.new_down_arrow);

        }

    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, which filterList may have replaced.
        return myTradeMarkDataModals.size();
    }

    /**
     * Looks each child view up once per inflated card. The title-row listener is attached here, so
     * it is not rebound with each row.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno,mstatus,mapp_date,mclass,mjournal_no,mdoc_number;
        TextView mtrademark,mtm_type,mvalid_upto,mappro_office;
        TextView mprop_name;
        ImageView mimage,arrow_down,arrow_up;
        CheckBox mcheckbox;
        RelativeLayout cell_content_view,cell_title_view;


        public Hold(@NonNull View itemView) {
            super(itemView);
            mappno=itemView.findViewById(R.id.app_no_number);
            mcheckbox=itemView.findViewById(R.id.checkbox);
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
            // Set once per holder, so the row is resolved at tap time through getAdapterPosition
            // and not through an index captured at creation.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION (-1) while a change is pending; such a tap
                    // is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyTradeMarkDataModal temp=myTradeMarkDataModals.get(getAdapterPosition());
                    temp.setExpanded(!temp.isExpanded());
                    // Rebinding only this row makes onBindViewHolder show or hide the content and
                    // swap the arrow.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }

    }

    /**
     * Uses the given list directly, with no copy, and rebinds every visible row. Later flag
     * changes are made on that list's records.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filtredDataModal) {
        myTradeMarkDataModals = filtredDataModal;
        notifyDataSetChanged();
    }
}
