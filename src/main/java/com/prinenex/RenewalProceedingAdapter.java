/*
 * Shows each trademark record from a list as an expandable row with a checkbox, several text
 * fields and an image fetched over HTTP by the record's App_No. The hosting fragment passes in the
 * list and a DocItemClick callback, and tapping the document count sends the row's App_No back
 * through that callback. Expansion and selection are kept as flags on the records rather than in
 * the views, so they survive view recycling. Ticking or unticking a row also adds or removes a
 * copy of the record in the static RenewalProceedingList.getDataEnquiry list, which the fragment
 * later sends. filterList swaps in another list and redraws every row.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalProceedingAdapter extends RecyclerView.Adapter<RenewalProceedingAdapter.Hold> {

    /**
     * Used to build the two helpers below and to reach the shared request queue on each bind.
     */
    Context context;
    /**
     * The list currently shown. filterList replaces it, so every position used in this adapter
     * refers to whichever list was set last.
     */
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    ConvertDateFormatModel convertDateFormatModel;
    SharedPreferenceData sharedPreferenceData;
    DocItemClick docItemClick;
    /**
     * Holds the Base64 text of the last image received. One field serves every row, and it is
     * overwritten by each successful response.
     */
    String new_image;

    /**
     * Both helpers are built once here from the context rather than on every bind.
     */
    public RenewalProceedingAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals, DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);

    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);
        return new Hold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Hold holder, int position) {
        // Declared final so the click listeners and the image response below capture this exact
        // record object.
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);
        // The tag is set before the request is queued, so the identity check in onResponse
        // compares against the record of the latest bind.
        holder.itemView.setTag(list); // the row this holder shows
        if (list.getApp_No() != null) {
            holder.mappno.setText(list.getApp_No());
            // Made visible again because a recycled holder may have hidden the image for an
            // earlier row whose request failed or which had no App_No.
            holder.mimage.setVisibility(View.VISIBLE);
            // Each bind sends an image request keyed by App_No. The response is applied to the
            // holder that was passed to this bind, unless it shows another row by then.
            JsonObjectRequest objectRequestGet = new JsonObjectRequest(Request.Method.GET, "https://api.brandfiling.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null, new
                    com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A reference comparison. For example, if this holder was bound to row
                            // 3, sent its request, and was then scrolled and rebound to row 10,
                            // the tag now holds row 10's record and row 3's image is dropped.
                            if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                            Log.d("response", response.toString());
                            try {
                                // Status is compared as the string "true". Any other value hides
                                // the image, and a missing Status key throws a JSONException,
                                // which the catch below handles.
                                if (response.getString("Status").equals("true")) {
                                    new_image = response.getString("data");
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    // BitmapFactory returns null for bytes it cannot decode. In
                                    // that case setImageBitmap(null) leaves the image view empty.
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(decodedByte);
                                } else {
                                    Log.d("response", response.toString());

                                    holder.mimage.setVisibility(View.GONE);
                                }
                            } catch (JSONException | RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged. The image view stays visible with whatever
                    // it held.
                    error.printStackTrace();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    return headers;
                }


            };
            AppController.getInstance(context).addToRequestQueue(objectRequestGet);

        } else {
            // App_No is null on this branch, so the number field is set to null text and shows
            // nothing.
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);

        }

        holder.mtrademark.setText(list.getTrade_Mark());
        // Expansion is read from the record, not the view, so a recycled holder takes on this
        // row's state.
        boolean expanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());
        if (list.getApp_Date_New() != null){
            // The date is converted only when present. Otherwise it is cleared, so a recycled view
            // does not keep another row's date.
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
        // The listener is replaced on every bind and forwards the App_No captured for this row,
        // which may be null. The fragment's onClick ignores null.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docItemClick.onClick(list.getApp_No());
            }
        });

        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());
        // The checkbox state is restored from the record's selected flag, because a recycled
        // holder may carry another row's tick.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);
        // The branch below is chosen by the record's selected flag, not by the checkbox's own
        // checked state.
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.mcheckbox.isChecked();
                if (myTradeMarkDataModals.get(position).isSelected()) {
                    // The flag is cleared first, so the rebind below shows the box unticked.
                    myTradeMarkDataModals.get(position).setSelected(false);

                    try {
                        // remove(Object) drops the entry that MyTradeMarkDataModal's equals
                        // matches to this freshly built copy.
                        RenewalProceedingList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(),
                                list.getAppropriate_Office(), list.getShortPropName(), list.getFullPropName(), list.getPropName(),
                                list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                                list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));
                        // Rebinding this row keeps the checkbox in step with the record. The range
                        // starts at this position and spans as many items as getDataEnquiry now
                        // holds.
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RenewalProceedingList.getDataEnquiry.size());

                        Log.d("uncheck", String.valueOf(list.getApp_No()));
                    } catch (RuntimeException e) {
                        Log.d("error", e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RenewalProceedingList.getDataEnquiry.size());
                        RenewalProceedingList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(),
                                list.getAppropriate_Office(), list.getShortPropName(), list.getFullPropName(), list.getPropName(),
                                list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                                list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));
                    }
                } else {
                    // Selecting appends a new copy of the record rather than the record itself.
                    // Later removal therefore depends on equals matching a second copy built from
                    // the same getters.
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::", String.valueOf(list.getApp_No()));

                    RenewalProceedingList.getDataEnquiry.add(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(),
                            list.getAppropriate_Office(), list.getShortPropName(), list.getFullPropName(), list.getPropName(),
                            list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                            list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));

                    // The same pair of notifications as the uncheck branch, in the reverse order.
                    notifyItemRangeChanged(position, RenewalProceedingList.getDataEnquiry.size());
                    notifyItemChanged(position);

                }

            }
        });
        // The arrow image follows the same expanded flag that shows or hides the content view
        // above.
        if (expanded) {
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);

        } else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);

        }

    }

    @Override
    public int getItemCount() {
        // Counts the list set last, whether it is the full list or a filtered one.
        return myTradeMarkDataModals.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    public class Hold extends RecyclerView.ViewHolder {

        TextView mappno;
        CheckBox mcheckbox;
        TextView mtrademark;
        TextView mstatus;
        TextView mapp_date;
        TextView mtm_type;
        TextView mvalid_upto;
        TextView mappro_office;
        TextView mclass;
        ImageView mimage;
        TextView mprop_name;
        TextView mjournal_no;
        TextView mdoc_number;
        ImageView arrow_down;
        ImageView arrow_up;
        RelativeLayout cell_title_view;
        RelativeLayout cell_content_view;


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
            // Set once per holder rather than per bind, so it reads the position at click time
            // instead of capturing a bind-time position.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or a
                    // layout is pending. Without this guard, get would be called with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyTradeMarkDataModal data = myTradeMarkDataModals.get(getAdapterPosition());
                    data.setExpanded(!data.isExpanded());
                    // Rebinding runs onBindViewHolder, which shows or hides the content view and
                    // swaps the arrow image to match the new flag.
                    notifyItemChanged(getAdapterPosition());
                }
            });


        }

    }

    /**
     * The adapter keeps the passed list object itself, so later edits to that list show up on the
     * next redraw.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filterlist) {
        // below line is to replace the shown
        // list with the filtered one.
        myTradeMarkDataModals = filterlist;
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged();

    }
}
