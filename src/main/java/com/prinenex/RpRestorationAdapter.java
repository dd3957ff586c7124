/*
 * Binds each trade-mark record to a collapsible card, loads the record's image by application
 * number, and tracks which rows are ticked. onBindViewHolder fills the text fields, converting
 * dates through ConvertDateFormatModel, and queues a GET request for the image. When the image
 * reply arrives, it is dropped if the holder's tag shows the holder now displays another row. A
 * document-count tap goes to DocItemClick. A checkbox tap flips the row's selected flag and adds
 * or removes a field-by-field copy in RpRestoration.getDataEnquiry. filterList swaps the shown
 * list for a search result.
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

public class RpRestorationAdapter extends RecyclerView.Adapter<RpRestorationAdapter.Hold> {

    Context context;
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    /**
     * Overwritten by each image reply and read only inside that reply's handler.
     */
    String new_image;
    SharedPreferenceData sharedPreferenceData;
    DocItemClick docItemClick;
    ConvertDateFormatModel convertDateFormatModel;


    /**
     * Keeps a reference to the caller's list, so setSelected and setExpanded change the same
     * objects the fragment holds.
     */
    public RpRestorationAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals,DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        this.sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick=docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);
    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);

        return new RpRestorationAdapter.Hold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Hold holder, int position) {

        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);

        holder.itemView.setTag(list); // the row this holder shows
        // Only rows with a number fetch an image; the image view is made visible first because a
        // recycled holder may have hidden it.
        if (list.getApp_No() != null) {
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.VISIBLE);

            // A new request is queued on every bind, so a row scrolled back into view fetches its
            // image again.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,"https://api.markservice.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (holder.itemView.getTag() != list) return; // the holder shows another row by now

                    Log.d("response", response.toString());
                    try {
                        // The data field is Base64 text; decodeByteArray returns null for bytes it
                        // cannot decode, and a malformed Base64 string throws
                        // IllegalArgumentException, which the RuntimeException catch handles.
                        if (response.getString("Status").equals("true")) {
                            new_image = response.getString("data");
                            byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.mimage.setImageBitmap(decodedByte);

                        } else {
                            Log.d("response",response.toString());
                            // Hidden here; the next bind with a number shows it again.
                            holder.mimage.setVisibility(View.GONE);
                        }

                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed image request only logs, and the image view is left as it is.
                    error.printStackTrace();
                }
            }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", headers.keySet().toString());
                    return headers;
                }
            };
            AppController.getInstance(context).addToRequestQueue(request);
        } else {
            // With a null number the text view shows empty text and the image stays hidden.
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }


        holder.mtrademark.setText(list.getTrade_Mark());
        // The expanded flag comes from the model, not the holder, so it survives recycling.
        boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());

        // Null dates are set to empty text so a recycled holder does not keep the previous row's
        // date.
        if(list.getApp_Date_New()!=null){
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(list.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }
        if (list.getValid_upto() != null) {
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(list.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }

        holder.mstatus.setText(list.getApp_Status());
        holder.mdoc_number.setText(list.getDocCount());

        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's application number, which may be null, to the fragment; the
                // fragment ignores null.
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());

        // The checkbox is set from the model each bind, because holders are reused across rows.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.mcheckbox.isChecked();


                // The toggle is decided by the model's selected flag rather than by the checkbox
                // state.
                if (myTradeMarkDataModals.get(position).isSelected()) {
                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {
                        // Removal by an equal new object: MyTradeMarkDataModal's equality over
                        // these fields finds the copy added when the row was ticked.
                        RpRestoration.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(), list.getAppropriate_Office()
                                , list.getShortPropName(), list.getFullPropName(), list.getPropName(), list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                                list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));
                        // Rebinds this row, then a range starting at it whose length is the
                        // current enquiry count; for example, position 3 with 2 ticked items
                        // rebinds rows 3 and 4.
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RpRestoration.getDataEnquiry.size());
                        Log.d("uncheck", String.valueOf(list.getApp_No()));
                    } catch (RuntimeException r) {
                        Log.d("error", r.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position, RpRestoration.getDataEnquiry.size());
                        // Retried should anything above throw.
                        RpRestoration.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(), list.getAppropriate_Office()
                                , list.getShortPropName(), list.getFullPropName(), list.getPropName(), list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                                list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));

                    }

                } else {
                    // Marks the row selected and appends a copy built from the same 17 fields, so
                    // a later untick can find it by equality.
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::", String.valueOf(list.getApp_No()));
                    RpRestoration.getDataEnquiry.add(new MyTradeMarkDataModal(list.getApp_Status(), list.getApp_No(), list.getNewProp_Id(), list.getTrade_Mark(), list.getAppropriate_Office(), list.getShortPropName(), list.getFullPropName()
                            , list.getPropName(), list.getProp_Address(), list.getTm_Type(), list.getValid_upto(), list.getClass_Class(), list.getApp_Date_New(),
                            list.getDocCount(), list.getJournalNoSupp(), list.getApp_Group1(), list.getAlerts()));
                    notifyItemRangeChanged(position, RpRestoration.getDataEnquiry.size());
                    notifyItemChanged(position);
                }
            }
        });

        if (isExpanded) {
            // The arrow shows up when the row is expanded and down when it is collapsed, matching
            // the content visibility set above.
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        } else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }

    }

    @Override
    public int getItemCount() {
        // After filterList this counts only the rows that matched the search.
        return myTradeMarkDataModals.size();
    }

    /**
     * Looks up each child view once per holder, and wires the title tap that expands and collapses
     * the card.
     */
    public class Hold extends RecyclerView.ViewHolder {

        TextView mappno, mtrademark, mstatus, mapp_date, mtm_type, mvalid_upto,
                mappro_office, mclass, mprop_name, mjournal_no, mdoc_number;
        ImageView arrow_up, mimage,arrow_down;
        CheckBox mcheckbox;
        RelativeLayout cell_title_view, cell_content_view;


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
                public void onClick(View v) {
                    // getAdapterPosition is -1 while a layout change is pending; such a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyTradeMarkDataModal myTradeMarkDataModal = myTradeMarkDataModals.get(getAdapterPosition());
                    // Flips the expanded flag on the model and rebinds the row, which shows or
                    // hides the content and swaps the arrow.
                    myTradeMarkDataModal.setExpanded(!myTradeMarkDataModal.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }
    }








    public void filterList(ArrayList<MyTradeMarkDataModal> filterList) {
        // The filtered list holds the same objects as the fragment's full list, so expanded and
        // selected flags carry over while filtering and when the search is cleared.
        myTradeMarkDataModals = filterList;
        notifyDataSetChanged();
    }
}
