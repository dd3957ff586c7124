/*
 * Binds each trade-mark model to a card: text fields, converted dates, an image fetched per row
 * from the server, a collapsible detail section and a checkbox. Expansion and selection flags live
 * on the models themselves. Ticking a box also adds a copy of the model to
 * RpSurcharge.getDataEnquiry, and unticking removes a copy; the fragment's send reads that list.
 * Tapping the document count calls the DocItemClick passed in with the row's application number.
 * filterList swaps the backing list and redraws every row.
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

public class RpSurchargeAdapter extends RecyclerView.Adapter<RpSurchargeAdapter.Hold> {

    Context context;
    /**
     * Backing list, first the caller's own list and later whatever filterList passes in; positions
     * in every bind and click index into it.
     */
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Shared by all rows and overwritten by each successful image reply; it is only read within
     * the same callback that set it.
     */
    String new_image;
    DocItemClick docItemClick;
    ConvertDateFormatModel convertDateFormatModel;

    /**
     * One preference reader and one date converter per adapter, reused by every bind.
     */
    public RpSurchargeAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals, DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);

    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);
        return new Hold(view);
    }

    /**
     * Every bind of a row with an application number queues a new image request, so scrolling a
     * row back into view fetches its image again.
     */
    @Override
    public void onBindViewHolder(@NonNull final Hold holder, int position) {
        MyTradeMarkDataModal myTradeMarkDataModal = myTradeMarkDataModals.get(position);
        holder.itemView.setTag(myTradeMarkDataModal); // the row this holder shows
        if (myTradeMarkDataModal.getApp_No() != null) {
            final String app_No = myTradeMarkDataModal.getApp_No();
            holder.mappno.setText(myTradeMarkDataModal.getApp_No());
            // Made visible first because an earlier bind without a number, or a non-"true" image
            // reply, may have hidden this holder's image view.
            holder.mimage.setVisibility(View.VISIBLE);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    "https://api.brand-office.example/api/NewTMApi/GetImage?id=" + app_No,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != myTradeMarkDataModal) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                if (response.getString("Status").equals("true")) {
                                    new_image = response.getString("data");
                                    // The data field holds Base64 image bytes. decodeByteArray
                                    // returns null for bytes it cannot decode, and
                                    // setImageBitmap(null) then leaves the view blank.
                                    byte[] decodeString = Base64.decode(new_image, Base64.DEFAULT);
                                    Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
                                    holder.mimage.setImageBitmap(decodeByte);

                                } else {
                                    Log.d("response", response.toString());
                                    // Hidden here; the next bind with a number shows it again.
                                    holder.mimage.setVisibility(View.GONE);
                                }
                            } catch (RuntimeException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only printed; the image view keeps whatever it showed
                            // before.
                            error.printStackTrace();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", headers.keySet().toString());
                    return headers;
                }
            };
            AppController.getInstance(context).addToRequestQueue(jsonObjectRequest);

        } else {
            // With a null number setText(null) shows an empty field, and no image request is made.
            holder.mappno.setText(myTradeMarkDataModal.getApp_No());
            holder.mimage.setVisibility(View.GONE);

        }
        holder.mtrademark.setText(myTradeMarkDataModal.getTrade_Mark());
        // Expansion state comes from the model, so a recycled holder shows the state of the row it
        // now holds.
        boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(myTradeMarkDataModal.getClass_Class());
        holder.mappro_office.setText(myTradeMarkDataModal.getAppropriate_Office());
        holder.mtm_type.setText(myTradeMarkDataModal.getTm_Type());
        // Dates are converted only when present and cleared otherwise, so a recycled holder does
        // not keep the previous row's date text.
        if (myTradeMarkDataModal.getApp_Date_New() != null) {
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(myTradeMarkDataModal.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }
        if (myTradeMarkDataModal.getValid_upto() != null) {
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(myTradeMarkDataModal.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }
        holder.mstatus.setText(myTradeMarkDataModal.getApp_Status());
        holder.mdoc_number.setText(myTradeMarkDataModal.getDocCount());
        // The listener is set again on every bind so that it captures the model this holder
        // currently shows.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                docItemClick.onClick(myTradeMarkDataModal.getApp_No());
            }
        });
        holder.mjournal_no.setText(myTradeMarkDataModal.getJournalNoSupp());
        holder.mprop_name.setText(myTradeMarkDataModal.getShortPropName());
        // The box is set from the model's flag on every bind because holders are recycled and
        // would otherwise keep another row's tick.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);

        // The branch is chosen by the model's isSelected, not by the box's new checked state. A
        // selected model becomes unselected and a copy is removed from getDataEnquiry; otherwise
        // it becomes selected and a copy is added. Example: the first tap on an unticked row takes
        // the list size from 0 to 1, and a second tap brings it back to 0.
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean flag = holder.mcheckbox.isChecked();
                if (myTradeMarkDataModals.get(position).isSelected()) {
                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {
                        MyTradeMarkDataModal modal = new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(), myTradeMarkDataModal.getNewProp_Id(), myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(), myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(), myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(), myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(), myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(), myTradeMarkDataModal.getDocCount(), myTradeMarkDataModal.getJournalNoSupp(), myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts());
                        // Removes by equality with a fresh copy, which the model's equals over its
                        // fields matches to the stored entry.
                        RpSurcharge.getDataEnquiry.remove(modal);
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RpSurcharge.getDataEnquiry.size());
                        Log.d("uncheck", String.valueOf(myTradeMarkDataModal.getApp_No()));
                    } catch (RuntimeException e) {
                        Log.d("error", e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RpSurcharge.getDataEnquiry.size());
                        MyTradeMarkDataModal modal = new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(), myTradeMarkDataModal.getNewProp_Id(), myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(), myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(), myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(), myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(), myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(), myTradeMarkDataModal.getDocCount(), myTradeMarkDataModal.getJournalNoSupp(), myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts());
                        RpSurcharge.getDataEnquiry.remove(modal);
                    }

                } else {
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::", String.valueOf(myTradeMarkDataModal.getApp_No()));
                    MyTradeMarkDataModal modal = new MyTradeMarkDataModal(myTradeMarkDataModal.getApp_Status(), myTradeMarkDataModal.getApp_No(), myTradeMarkDataModal.getNewProp_Id(), myTradeMarkDataModal.getTrade_Mark(), myTradeMarkDataModal.getAppropriate_Office(), myTradeMarkDataModal.getShortPropName(), myTradeMarkDataModal.getFullPropName(), myTradeMarkDataModal.getPropName(), myTradeMarkDataModal.getProp_Address(), myTradeMarkDataModal.getTm_Type(), myTradeMarkDataModal.getValid_upto(), myTradeMarkDataModal.getClass_Class(), myTradeMarkDataModal.getApp_Date_New(), myTradeMarkDataModal.getDocCount(), myTradeMarkDataModal.getJournalNoSupp(), myTradeMarkDataModal.getApp_Group1(), myTradeMarkDataModal.getAlerts());
                    RpSurcharge.getDataEnquiry.add(modal);
                    notifyItemRangeChanged(position, RpSurcharge.getDataEnquiry.size());
                    notifyItemChanged(position);
                }

            }
        });

        // The arrow icon follows the same expanded flag as the content section, so the two always
        // agree after a bind.
        if (isExpanded) {
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        } else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }
    }

    @Override
    public int getItemCount() {

        // Counts the current backing list, which after a search is the filtered one.
        return myTradeMarkDataModals.size();
    }

    /**
     * Replaces the list reference rather than copying into it, and redraws all rows. Later taps
     * and flag changes then index into the filtered list, whose items are still the fragment's
     * models.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filteredList) {
        myTradeMarkDataModals = filteredList;
        notifyDataSetChanged();
    }


    /**
     * Looks up each row view once per holder. Tapping the title flips the model's expanded flag
     * and rebinds that row, and onBindViewHolder then shows or hides the content section and swaps
     * the arrow.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno, mtrademark;
        ImageView mimage;
        TextView mclass;
        TextView mappro_office;
        TextView mtm_type;
        TextView mapp_date;
        TextView mvalid_upto;
        TextView mstatus;
        CheckBox mcheckbox;
        TextView mdoc_number;
        ImageView arrow_down;
        TextView mjournal_no;
        TextView mprop_name;
        RelativeLayout cell_content_view, cell_title_view;
        ImageView arrow_up;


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
            mprop_name = itemView.findViewById(R.id.txtv_short_prop_name_output);
            mjournal_no = itemView.findViewById(R.id.txtv_journal_no_output);
            mdoc_number = itemView.findViewById(R.id.txtv_doc_output);
            arrow_down = itemView.findViewById(R.id.arrow_down);
            cell_content_view = itemView.findViewById(R.id.cell_content_view);
            cell_title_view = itemView.findViewById(R.id.cell_title_view);


            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expansion state lives on the model, so it survives recycling;
                    // getAdapterPosition is NO_POSITION (-1) during some layout changes, and such a
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    myTradeMarkDataModals.get(getAdapterPosition()).setExpanded(!myTradeMarkDataModals.get(getAdapterPosition()).isExpanded());
                    // Rebinding only this row is enough, since only its content visibility and
                    // arrow icon depend on the flag.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }

    }
}
