/*
 * Binds each MyTradeMarkDataModal to a row: it sets the row's text fields, reformats dates through
 * ConvertDateFormatModel, and fetches an image for the row by application number, decoded from
 * Base64. The row's checkbox flips the model's selected flag and mirrors it into
 * CertificateOfRegistrationList.getDataEnquiry, the list the fragment later sends. A tap on the
 * title toggles the model's expanded flag, and a tap on the document count passes the application
 * number to the DocItemClick. filterList swaps the backing list, so positions refer to the list
 * currently shown.
 */
package com.prinenex;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateRegistrationAdapter extends RecyclerView.Adapter<CertificateRegistrationAdapter.Hold> {
    Context context;
    /**
     * Starts as the fragment's getList and is replaced by filterList. The filtered lists hold the
     * same objects, so selected and expanded flags survive filtering.
     */
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    SharedPreferenceData sharedPreferenceData;
    ConvertDateFormatModel convertDateFormatModel;
    /**
     * Shared by all rows: each successful image response overwrites it before decoding.
     */
    String new_image;
    DocItemClick docItemClick;

    public CertificateRegistrationAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals, DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        // Built once per adapter and reused for every date on every bind.
        convertDateFormatModel = new ConvertDateFormatModel(context);
    }

    @NonNull
    @Override
    public CertificateRegistrationAdapter.Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);
        return new CertificateRegistrationAdapter.Hold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificateRegistrationAdapter.Hold holder, int position) {

        // Each bind reads position against the current list, which filterList may have replaced
        // since the last bind.
        MyTradeMarkDataModal modal = myTradeMarkDataModals.get(position);

        holder.itemView.setTag(modal); // the row this holder shows
        String app_no = modal.getApp_No();
        // A row with an application number fetches its image on every bind, including rebinds
        // after a scroll or a notify call. The response is dropped if the holder it was started
        // for has since been recycled for another row.
        if (app_no != null) {
            holder.mappno.setText(modal.getApp_No());
            // Made visible again because a recycled holder may have had its image hidden by an
            // earlier row.
            holder.mimage.setVisibility(View.VISIBLE);
            // One GET per bind; on success the response's "data" field holds the image as Base64
            // text.
            JsonObjectRequest image_request = new JsonObjectRequest(Request.Method.GET, "https://api.trademark-service.example/api/NewTMApi/GetImage?id=" + modal.getApp_No(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != modal) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                if (response.getString("Status").equals("true")) {
                                    new_image = response.getString("data");
                                    // Base64.DEFAULT decoding. decodeByteArray returns null for
                                    // bytes that are not an image, and the view is then left with
                                    // no bitmap.
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(bitmap);
                                } else {
                                    Log.d("response", response.toString());
                                    // The image is hidden for a failed lookup; the next bind
                                    // with a number shows it again.
                                    holder.mimage.setVisibility(View.GONE);
                                }

                            } catch (RuntimeException | JSONException e) {
                                // Invalid Base64 makes Base64.decode throw
                                // IllegalArgumentException, which is caught here as a
                                // RuntimeException; the image view keeps what it had.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only logs, so the holder keeps whatever image it showed
                    // before.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    // Same bearer token as the fragment's requests, read from the stored details
                    // on each request.
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", headers.keySet().toString());
                    return headers;
                }
            };
            AppController.getInstance(context).addToRequestQueue(image_request);
        } else {
            holder.mappno.setText(modal.getApp_No());
            // A row without a number has no image, and the GET is never sent.
            holder.mimage.setVisibility(View.GONE);
        }

        holder.mtrademark.setText(modal.getTrade_Mark());
        // The expanded flag lives on the model, so it survives recycling and filtering; the title
        // click in Hold toggles it.
        boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(modal.getClass_Class());
        holder.mappro_office.setText(modal.getAppropriate_Office());
        holder.mtm_type.setText(modal.getTm_Type());
        // Dates are set only when present and cleared otherwise, so a recycled holder does not
        // keep the previous row's date text.
        if (modal.getApp_Date_New() != null) {
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(modal.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }
        if (modal.getValid_upto() != null) {
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(modal.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }
        holder.mstatus.setText(modal.getApp_Status());
        holder.mdoc_number.setText(modal.getDocCount());
        // Re-set on every bind, so the listener reports the number of the row now shown, not of a
        // row the holder showed before.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                docItemClick.onClick(modal.getApp_No());
            }
        });
        holder.mjournal_no.setText(modal.getJournalNoSupp());
        holder.mprop_name.setText(modal.getShortPropName());
        // Set from the model's flag rather than the view's state, so a recycled holder does not
        // carry over the previous row's tick.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);
        // The listener keeps the position from bind time and decides by the model's selected flag,
        // not by the checkbox's own state. Example: on an unticked row the else branch sets the
        // flag and adds a copy, and getDataEnquiry grows from 0 to 1; a second tap clears the flag
        // and removes that copy.
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = holder.mcheckbox.isChecked();

                if (myTradeMarkDataModals.get(position).isSelected()) {
                    myTradeMarkDataModals.get(position).setSelected(false);

                    try {
                        // Removing by a new copy finds the stored entry through
                        // MyTradeMarkDataModal's equality over these fields.
                        CertificateOfRegistrationList.getDataEnquiry.remove(new MyTradeMarkDataModal(modal.getApp_Status(),
                                modal.getApp_No(),
                                modal.getNewProp_Id(),
                                modal.getTrade_Mark(),
                                modal.getAppropriate_Office(),
                                modal.getShortPropName(),
                                modal.getFullPropName(),
                                modal.getPropName(),
                                modal.getProp_Address(),
                                modal.getTm_Type(),
                                modal.getValid_upto(),
                                modal.getClass_Class(),
                                modal.getApp_Date_New(),
                                modal.getDocCount(),
                                modal.getJournalNoSupp(),
                                modal.getApp_Group1(),
                                modal.getAlerts()));
                        // notifyItemRangeChanged takes a start and a count, and here the count is
                        // the number of selected rows. Example: removing at position 5 with two
                        // rows still selected rebinds positions 5 and 6, and each rebind sends its
                        // image request again.
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, CertificateOfRegistrationList.getDataEnquiry.size());
                        Log.d("uncheck", String.valueOf(modal.getApp_No()));
                    } catch (RuntimeException e) {
                        // On a runtime error the same rebinds and removal are run again.
                        Log.d("error", e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, CertificateOfRegistrationList.getDataEnquiry.size());
                        CertificateOfRegistrationList.getDataEnquiry.remove(new MyTradeMarkDataModal(modal.getApp_Status(),
                                modal.getApp_No(),
                                modal.getNewProp_Id(),
                                modal.getTrade_Mark(),
                                modal.getAppropriate_Office(),
                                modal.getShortPropName(),
                                modal.getFullPropName(),
                                modal.getPropName(),
                                modal.getProp_Address(),
                                modal.getTm_Type(),
                                modal.getValid_upto(),
                                modal.getClass_Class(),
                                modal.getApp_Date_New(),
                                modal.getDocCount(),
                                modal.getJournalNoSupp(),
                                modal.getApp_Group1(),
                                modal.getAlerts()));
                    }
                } else {
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::", String.valueOf(modal.getApp_No()));


                    // Adds a copy of the row, which the removal above matches by equality.
                    CertificateOfRegistrationList.getDataEnquiry.add(new MyTradeMarkDataModal(modal.getApp_Status(),
                            modal.getApp_No(),
                            modal.getNewProp_Id(),
                            modal.getTrade_Mark(),
                            modal.getAppropriate_Office(),
                            modal.getShortPropName(),
                            modal.getFullPropName(),
                            modal.getPropName(),
                            modal.getProp_Address(),
                            modal.getTm_Type(),
                            modal.getValid_upto(),
                            modal.getClass_Class(),
                            modal.getApp_Date_New(),
                            modal.getDocCount(),
                            modal.getJournalNoSupp(),
                            modal.getApp_Group1(),
                            modal.getAlerts()));
                    // After the add, the count includes the new row; adding at position 5 as the
                    // third selection rebinds positions 5 to 7.
                    notifyItemRangeChanged(position, CertificateOfRegistrationList.getDataEnquiry.size());
                    notifyItemChanged(position);

                }

            }
        });
// check arrow is down or up
        if (isExpanded) {
            // The arrow follows the same expanded flag that decides whether cell_content_view is
            // shown.
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        } else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after a filter only the matching rows are laid out.
        return myTradeMarkDataModals.size();
    }

    /**
     * Replaces the list reference and rebinds every row. The new list shares its objects with the
     * fragment's getList, so flags set through it also show in getList.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filteredList) {
        myTradeMarkDataModals = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder; onBindViewHolder then only sets their contents.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno, mtrademark, mclass, mappro_office, mtm_type, mapp_date, mvalid_upto, mstatus, mdoc_number, mjournal_no,
                mprop_name;
        ImageView mimage, arrow_down,arrow_up;
        CheckBox mcheckbox;
        RelativeLayout cell_content_view, cell_title_view;

        public Hold(@NonNull View itemView) {
            super(itemView);
            mappno = itemView.findViewById(R.id.app_no_number);
            mcheckbox = itemView.findViewById(R.id.checkbox);
            mtrademark = itemView.findViewById(R.id.prop_name_number);
            mstatus = itemView.findViewById(R.id.txtv_status_output);
            mapp_date = itemView.findViewById(R.id.txtv_app_date_output);
            mtm_type = itemView.findViewById(R.id.txtv_tm_type_output);
            mvalid_upto = itemView.findViewById(R.id.txtv_valid_upto_output);
            mappro_office = itemView.findViewById(R.id.txtv_appro_office_output);
            mclass = itemView.findViewById(R.id.txtv_class_output);
            mimage = itemView.findViewById(R.id.card_images);
            mprop_name =  itemView.findViewById(R.id.txtv_short_prop_name_output);
            mjournal_no = itemView.findViewById(R.id.txtv_journal_no_output);
            mdoc_number = itemView.findViewById(R.id.txtv_doc_output);
            arrow_down = itemView.findViewById(R.id.arrow_down);
            cell_content_view = itemView.findViewById(R.id.cell_content_view);
            cell_title_view = itemView.findViewById(R.id.cell_title_view);
            // Tapping the title toggles the row's expanded flag and rebinds it. getAdapterPosition
            // is NO_POSITION (-1) during a pending layout, and such a tap is ignored.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads the model from the adapter's current list, so after filterList the tap
                    // reaches the filtered row at that position.
                    MyTradeMarkDataModal model = myTradeMarkDataModals.get(getAdapterPosition());
                    model.setExpanded(!model.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
