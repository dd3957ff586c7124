/*
 * Shows MyTradeMarkDataModal rows as expandable, selectable cards and keeps a selection list in
 * step with their checkboxes. Binding fills the views, fetches each row's image over Volley with a
 * bearer token from SharedPreferenceData, and formats the application and valid-upto dates through
 * ConvertDateFormatModel. Ticking a checkbox sets the model's selected flag and adds a
 * field-by-field copy of the row to the static ProposedOppositionList.getDataEnquiry; unticking
 * clears the flag and removes an equal copy. The flags and that shared list therefore change
 * together in the checkbox listener. Expanded and selected state live on the models, so they
 * survive holder recycling.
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
import com.prinenex.MyTradeMarkDataModal;
import com.prinenex.ProposedOppositionList;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposedOppositionAdapter extends RecyclerView.Adapter<ProposedOppositionAdapter.Hold>{
    Context context;
    /**
     * Backing list for positions and counts; its models carry both the expanded flag flipped by
     * the title tap and the selected flag flipped by the checkbox.
     */
    List<MyTradeMarkDataModal> myTradeMarkDataModals;
    /**
     * Holds the Base64 string from the latest successful image response; every response for any
     * row overwrites it.
     */
    String new_image;
    SharedPreferenceData sharedPreferenceData;
    DocItemClick docItemClick;
    /**
     * Created once and reused by every bind to format the two dates.
     */
    ConvertDateFormatModel convertDateFormatModel;

    public ProposedOppositionAdapter(Context context, List<MyTradeMarkDataModal> myTradeMarkDataModals,DocItemClick docItemClick) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        // Built once here, so every image request's getHeaders reads the token through this same
        // instance.
        sharedPreferenceData = new SharedPreferenceData(context);
        this.docItemClick = docItemClick;
        convertDateFormatModel = new ConvertDateFormatModel(context);
    }

    @NonNull
    @Override
    public Hold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must hold the checkbox and every other id Hold looks up, since a missing
        // cell_title_view would make setOnClickListener fail in the Hold constructor.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_requires_items,parent,false);
        return new Hold(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Hold holder, final int position) {
        // This model is captured by the image callback and both click listeners, which is how each
        // of them reaches the row bound at this time.
        final MyTradeMarkDataModal list = myTradeMarkDataModals.get(position);
        holder.itemView.setTag(list); // the row this holder shows

        // A null application number makes no request and hides the image; the else branch still
        // passes that null to mappno.
        if(list.getApp_No() != null) {


            holder.mappno.setText(list.getApp_No());
            holder.mimage.setVisibility(View.VISIBLE);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    "https://api.markportal.example/api/NewTMApi/GetImage?id=" + list.getApp_No(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (holder.itemView.getTag() != list) return; // the holder shows another row by now
                            Log.d("response",response.toString());
                            try {
                                // Only a "Status" equal to the string "true" decodes the image;
                                // any other value hides the view, and a missing key throws
                                // JSONException, which is caught and leaves the image unchanged.
                                if(response.getString("Status").equals("true")){
                                    new_image = response.getString("data");
                                    // A malformed Base64 string throws IllegalArgumentException,
                                    // caught by the RuntimeException clause; bytes BitmapFactory
                                    // cannot decode give a null bitmap, which clears the
                                    // ImageView.
                                    byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);
                                    Bitmap  decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    holder.mimage.setImageBitmap(decodedByte);

                                }
                                else{
                                    Log.d("response", response.toString());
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

        holder.mtrademark.setText(list.getTrade_Mark());
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();

        // The detail section shows only for expanded rows, and the arrow set at the end of this
        // method follows the same flag.
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.mclass.setText(list.getClass_Class());
        holder.mappro_office.setText(list.getAppropriate_Office());
        holder.mtm_type.setText(list.getTm_Type());

        // The application date is only set when present. With null, the text is cleared so the
        // recycled holder does not keep what it last showed.
        if (list.getApp_Date_New() != null) {

            holder.mapp_date.setText(convertDateFormatModel.convertDateFormat(list.getApp_Date_New()));
        } else {
            holder.mapp_date.setText("");
        }


      // The same rule applies to valid-upto: a null date clears the previous text.
      if (list.getValid_upto() != null) {

            holder.mvalid_upto.setText(convertDateFormatModel.convertDateFormat(list.getValid_upto()));
        } else {
            holder.mvalid_upto.setText("");
        }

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
        // The checkbox state is restored from the model on every bind, because a recycled holder's
        // checkbox would otherwise still show its previous row.
        holder.mcheckbox.setChecked(myTradeMarkDataModals.get(position).isSelected());
        holder.mcheckbox.setTag(position);

        // The listener captures the position of this bind and decides from the model's selected
        // flag, not from the checkbox's own state: a selected row becomes unselected and loses its
        // copy, an unselected one becomes selected and gains one.
        holder.mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.mcheckbox.isChecked();
                if (myTradeMarkDataModals.get(position).isSelected()){
                    myTradeMarkDataModals.get(position).setSelected(false);
                    try {
                        // A fresh copy built from the row's fields is passed to remove(Object);
                        // MyTradeMarkDataModal's equality over those fields matches it to the copy
                        // added when the row was ticked.
                        MyTradeMarkDataModal myTradeMarkDataModal = new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),
                                list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName()
                                ,list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class()
                                ,list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts());

                        // Which entry goes is decided by the equality of the copy built just
                        // above, so the removed element need not be the same object that was
                        // added.
                        ProposedOppositionList.getDataEnquiry.remove(myTradeMarkDataModal);
                        notifyItemChanged(position);
                        // This rebinds items from the position onward, as many as the selection
                        // list holds after the removal. For example, at position 3 with two
                        // selections left, items 3 and 4 are rebound.
                        notifyItemRangeChanged(position,ProposedOppositionList.getDataEnquiry.size());
                        Log.d("uncheck",String.valueOf(list.getApp_No()));
                    } catch (RuntimeException e) {
                        Log.d("error",e.toString());
                        notifyItemChanged(position);
                        notifyItemRangeChanged(position,ProposedOppositionList.getDataEnquiry.size());
                        // Built from exactly the same getters as the copy in the try, so it
                        // compares equal to the same entry in the selection list.
                        MyTradeMarkDataModal myTradeMarkDataModal = new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),
                                list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName()
                                ,list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class()
                                ,list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts());

                        ProposedOppositionList.getDataEnquiry.remove(myTradeMarkDataModal);
                    }

                }
                else{myTradeMarkDataModals.get(position).setSelected(true);
                Log.d("items:::",String.valueOf(list.getApp_No()));
                    // A new copy, not the row model itself, is what gets added; unticking removes
                    // it again by equality.
                    MyTradeMarkDataModal myTradeMarkDataModal = new MyTradeMarkDataModal(list.getApp_Status(),list.getApp_No(),
                            list.getNewProp_Id(),list.getTrade_Mark(),list.getAppropriate_Office(),list.getShortPropName(),list.getFullPropName()
                            ,list.getPropName(),list.getProp_Address(),list.getTm_Type(),list.getValid_upto(),list.getClass_Class()
                            ,list.getApp_Date_New(),list.getDocCount(),list.getJournalNoSupp(),list.getApp_Group1(),list.getAlerts());
                    // The copy is added only after the flag turns true, and the next tap on this
                    // row takes the removal branch, so adds and removals alternate for the row.
                    ProposedOppositionList.getDataEnquiry.add(myTradeMarkDataModal);
                    // The size already counts the new entry. For example, at position 0 as the
                    // first selection, the range covers item 0 alone.
                    notifyItemRangeChanged(position,ProposedOppositionList.getDataEnquiry.size());

                    // Rebinding the row redraws its checkbox from the now-true flag through
                    // onBindViewHolder.
                    notifyItemChanged(position);
                }

            }
        });


        // The up arrow marks an expanded row and the down arrow a collapsed one, matching the
        // content visibility set earlier.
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
     * Caches the card's views, including the checkbox, at creation so binding does no lookups; the
     * title listener is set once here and finds its row by position at tap time.
     */
    public class Hold extends RecyclerView.ViewHolder {
        TextView mappno,mtrademark,mstatus,mapp_date,mtm_type,mvalid_upto,mappro_office
              ,mclass,mprop_name,mjournal_no,mdoc_number;
        CheckBox mcheckbox;
        ImageView mimage;
        RelativeLayout cell_content_view, cell_title_view;
        ImageView arrow_up, arrow_down;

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
            cell_title_view= itemView.findViewById(R.id.cell_title_view);

            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time so the current index of the holder is
                    // used; a tap while it is NO_POSITION is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Flipping the flag on the model and rebinding just this item lets
                    // onBindViewHolder redraw the detail section and arrow from the new state.
                    MyTradeMarkDataModal modal= myTradeMarkDataModals.get(getAdapterPosition());
                    modal.setExpanded(!modal.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });




        }
    }
    /**
     * The given list becomes the backing list itself, not a copy; notifyDataSetChanged rebinds
     * every visible row, which sends their image requests again and restores checkboxes from the
     * new models' flags.
     */
    public void filterList(ArrayList<MyTradeMarkDataModal> filteredList){
        this.myTradeMarkDataModals = filteredList;
        notifyDataSetChanged();

    }
}
