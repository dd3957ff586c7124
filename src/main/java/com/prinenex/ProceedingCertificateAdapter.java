/*
 * Shows trademark rows as expandable cards, each with a checkbox, and loads each row's image over
 * Volley. onBindViewHolder fills the text fields, queues a GET for the image keyed by the
 * application number, and passes doc-count taps to the DocItemClick callback. Tapping a card's
 * title flips the model's expanded flag and rebinds that row. Ticking the checkbox flips the
 * model's selected flag and adds a copy to, or removes one from, the static
 * ProceedingCertificateList.getDataEnquiry list, which the fragment later sends. filterList swaps
 * the backing list and redraws every row.
 */
package com.prinenex;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expanded and selected flags live on the model objects rather than in the holders, so a recycled
 * holder picks up the right state on rebind, and a filtered list that holds the same objects keeps
 * them.
 */
public class ProceedingCertificateAdapter extends RecyclerView.Adapter<ProceedingCertificateAdapter.Hold> {
    Context context;
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    SharedPreferenceData sharedPreferenceData;
    ConvertDateFormatModel convertDateFormatModel;
    /**
     * Holds the latest base64 image string; it is shared by every row but is only read right after
     * it is set, inside the same callback.
     */
    String new_image;
    DocItemClick docItemClick;

    public ProceedingCertificateAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals, DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        // Supplies the bearer token that each image request reads when it is sent.
        this.sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);
    }

    /**
     * Caches the row's view lookups; the title listener is attached once per holder, not on each
     * bind.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mtrademark, mappno,mstatus,mdoc_number,mapp_date,mappro_office,
        mvalid_upto,mprop_name,mtm_type,mclass,mjournal_no;
        ImageView mimage,arrow_up,arrow_down;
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
            // Toggling only the model and then notifying lets onBindViewHolder redraw the content
            // visibility and the arrow icon from the flag.
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so the toggle hits the row's
                    // current position rather than the one it had when the holder was made; a tap
                    // at NO_POSITION is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyTradeMarkDataModal modal= myTradeMarkDataModals.get(getAdapterPosition());
                    modal.setExpanded(!modal.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View holdview = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items, parent, false);
        return new Hold(holdview);
    }

    @Override
    public void onBindViewHolder(@NonNull final Hold holder, @SuppressLint("RecyclerView") final int position) {
        // position is captured by the checkbox listener below, so that listener acts on the index
        // this row had at bind time.
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);
        holder.itemView.setTag(list); // the row this holder shows
        if (list.getApp_No()!=null){
            holder.mappno.setText(list.getApp_No());
            // A request is queued on every bind with a number, including rebinds from
            // notifyItemChanged, so expanding a card or ticking its box fetches the image again.
            holder.mimage.setVisibility(View.VISIBLE);
            //for image
            JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                    Log.d("response",response.toString());
                    try {
                        // When Status is not "true" the image is hidden; the next bind with a
                        // number shows it again.
                        if (response.getString("Status").equals("true")){
                            new_image=response.getString("data");
                            // Base64.decode throws IllegalArgumentException on malformed input,
                            // and the RuntimeException catch below takes it; if the bytes are not
                            // an image, decodeByteArray returns null and the view is cleared.
                            byte[] bytes= Base64.decode(new_image,Base64.DEFAULT);
                            Bitmap bitmap= BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                            holder.mimage.setImageBitmap(bitmap);
                        }else{
                            Log.d("response",response.toString());
                            holder.mimage.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or auth error is only printed; the image view keeps its visibility
                    // and any bitmap it already showed.
                    error.printStackTrace();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String,String> headers=new HashMap<>();
                    headers.put("Content-Type","application/json");
                    // The token is read from the stored user details each time the headers are
                    // built, so a token saved later is used by later requests.
                    headers.put("Authorization","Bearer "+sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd",headers.keySet().toString());
                    return headers;

                }
            };
            // Volley delivers the listener calls on the main thread, which is why the callbacks
            // can touch the views directly.
            AppController.getInstance(context).addToRequestQueue(request);
        }else {
            // A null number clears the text a recycled holder showed and hides the image, and no
            // request is made.
            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.GONE);
        }
        holder.mtrademark.setText(list.getTrade_Mark());
        // This reads the same model object as list; the value drives both the content panel and
        // the arrow icon at the end.
        final boolean isExpanded=myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());
        // Dates are only formatted when present; a null date clears the text a recycled row showed
        // before.
        if (list.getApp_Date_New()!=null){
            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(list.getApp_Date_New()));
        }else {
            holder.mapp_date.setText("");
        }if (list.getValid_upto()!=null){
            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(list.getValid_upto()));
        }else {
            holder.mvalid_upto.setText("");
        }
        holder.mstatus.setText(list.getApp_Status());
        holder.mdoc_number.setText(list.getDocCount());
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's handler ignores a null number, so a row without one does nothing
                // on this tap.
                docItemClick.onClick(list.getApp_No());
            }
        });
        holder.mjournal_no.setText(list.getJournalNoSupp());
        holder.mprop_name.setText(list.getShortPropName());
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mcheckbox.isChecked();
                // The model's flag, not the checkbox's own state, decides the direction: a
                // selected model is unselected and its copy removed, otherwise it is selected and
                // a copy is added.
                if (myTradeMarkDataModals.get(position).isSelected()){
                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {
                        // Removal by a new copy matches the entry through MyTradeMarkDataModal's
                        // equality over these fields.
                        ProceedingCertificateList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                                list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),
                                list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),list.getApp_Date_New(),list.getDocCount(),
                                list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts()));
                        // Rebinds this row, then notifies a range starting here whose length
                        // equals the number of selected rows.
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position,ProceedingCertificateList.getDataEnquiry.size());
                        Log.d("uncheck",String.valueOf(list.getApp_No()));
                    }catch (RuntimeException e){
                        Log.d("error",e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position,ProceedingCertificateList.getDataEnquiry.size());
                        // Fallback path: repeats the removal by value should anything above throw,
                        // so the model stays unselected.
                        ProceedingCertificateList.getDataEnquiry.remove(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                                list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),
                                list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),list.getApp_Date_New(),list.getDocCount(),
                                list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts()));

                    }
                }else{
                    // The copy added here carries the same fields that sendApiParams later writes
                    // into the enquiry array.
                    myTradeMarkDataModals.get(position).setSelected(true);
                    Log.d("items:::",String.valueOf(list.getApp_No()));
                    ProceedingCertificateList.getDataEnquiry.add(new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),list.getNewProp_Id(),
                            list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName(),list.getPropName(),
                            list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class(),
                            list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts()));
                    // The range length is the selection count after the add, for example 3 when
                    // this is the third ticked row.
                    notifyItemRangeChanged(position,ProceedingCertificateList.getDataEnquiry.size());
                    notifyItemChanged(position);
                }
           }
        });
        // Both branches set an icon, so a recycled holder never keeps the arrow from its previous
        // row.
        if (isExpanded) {
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        } else{
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so after filtering only the matching rows are shown.
        return myTradeMarkDataModals.size();
    }

    /**
     * Takes the caller's list by reference; later changes the caller makes to that list show up on
     * the next redraw.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filterdNames) {
        this.myTradeMarkDataModals = filterdNames;
        notifyDataSetChanged();
    }
}
