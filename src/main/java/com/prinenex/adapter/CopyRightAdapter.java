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

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinenex.AppController;
import com.prinenex.CopyRightDataModal;
import com.prinenex.DocItemClick;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyRightAdapter extends RecyclerView.Adapter<CopyRightAdapter.Hold> {
    Context context;
    /**
     * Replaced by reference in filterList; every position lookup, including the title tap, reads
     * whichever list is current.
     */
    List<CopyRightDataModal> myTradeMarkDataModals;
    /**
     * Scratch holder for the Base64 text of the most recent successful image reply.
     */
    String new_image;
    SharedPreferenceData sharedPreferenceData;
    /**
     * Receives the record id when the document count is tapped; the adapter itself does no
     * navigation.
     */
    DocItemClick docItemClick;

    public CopyRightAdapter(Context context, List<CopyRightDataModal> myTradeMarkDataModals, DocItemClick docItemClick)
    {
        this.context = context;

        this.myTradeMarkDataModals = myTradeMarkDataModals;

        this.docItemClick = docItemClick;

        sharedPreferenceData = new SharedPreferenceData(context);

    }

    @Override
    public Hold onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.copy_right_list_items,parent,false);
        return new Hold(v);
    }

    @Override
    public void onBindViewHolder(final Hold holder, final int position) {

        final CopyRightDataModal companyData = myTradeMarkDataModals.get(position);

        // Set before the request is queued, since the reply compares this tag to the record by
        // identity to detect a recycled holder.
        holder.itemView.setTag(companyData); // the row this holder shows

        if(companyData.getId() != null)
        {
            holder.mappno.setText(companyData.getId());
            // Visibility must be restored here because a previous bind of this holder, or a reply
            // without a true status, may have left the image GONE.
            holder.mimage.setVisibility(View.VISIBLE);
            // A reply that comes after the holder was recycled for another item is dropped.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.tmservice.example/api/NewTMApi/GetImage?id="+companyData.getId(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (holder.itemView.getTag() != companyData) return; // the holder shows another row by now

                    Log.d("response",response.toString());

                    try
                    {

                        // Only the string "true" shows the image; anything else hides the view
                        // until the holder is bound again.
                        if(response.getString("Status").equals("true"))
                        {
                            // A missing data key throws JSONException, and malformed Base64 makes
                            // decode throw IllegalArgumentException; both are caught and printed
                            // below.
                            new_image = response.getString("data");

                            byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);

                            // Returns null when the bytes are not a decodable image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            holder.mimage.setImageBitmap(bitmap);

                        }
                        else
                        {

                            Log.d("response",response.toString());

                            holder.mimage.setVisibility(View.GONE);

                        }
                    } catch (RuntimeException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only printed; the image view keeps its current visibility.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Built each time Volley sends the request, so the token comes from the stored
                    // user details at that moment.
                    HashMap<String, String> params = new HashMap();
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", params.keySet().toString());
                    return params;
                }
            };

            // A request is queued on each bind with an id, so a row scrolled back into view
            // fetches its image again.
            AppController.getInstance(context).addToRequestQueue(request);
        }
        else
        {

            holder.mappno.setText(companyData.getId());
            // Clears the visible state a recycled holder may carry from an earlier record that had
            // an id.
            holder.mimage.setVisibility(View.GONE);

        }

        holder.mtrademark.setText(companyData.getTitle());


        // The expanded flag is read from the record, so each record keeps its own state when
        // holders are reused.
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        holder.mclass.setText(companyData.getWork());

        holder.mappro_office.setText(companyData.getDairyDate());

        holder.mtm_type.setText(companyData.getCCDate());

        holder.mapp_date.setText(companyData.getCPNo());

        holder.mvalid_upto.setText(companyData.getCopyRightDate());

        holder.mstatus.setText(companyData.getStatus());

        holder.mdoc_number.setText(companyData.getDocCount());

        // A new listener is set on every bind, so the captured record matches the current item;
        // the id is passed on as is, even when null.
        holder.mdoc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                docItemClick.onClick(companyData.getId());

            }
        });

        holder.mjournal_no.setText(companyData.getDairyNo());

        holder.mprop_name.setText(companyData.getShortPropName());


        // change the icon for Up and Down
        if(isExpanded)
        {
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        }
        else
        {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }
    }

    @Override
    public int getItemCount() {
        return myTradeMarkDataModals.size();
    }

    public class Hold extends RecyclerView.ViewHolder
    {

        TextView mrow_no,mappno,mtrademark,mstatus,mapp_date,mtm_type,mvalid_upto,mappro_office,mclass,mprop_name,mjournal_no,mdoc_number;
        ImageView arrow_up,mimage,arrow_down;

        RelativeLayout cell_content_view,cell_title_view;

        public Hold(View itemView)
        {
            super(itemView);

            mappno = itemView.findViewById(R.id.app_no_number);

            mimage = itemView.findViewById(R.id.card_images);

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


            arrow_down = itemView.findViewById(R.id.arrow_down);

            // Initializing the views
            cell_content_view = itemView.findViewById(R.id.cell_content_view);
            cell_title_view = itemView.findViewById(R.id.cell_title_view);

            // this is to change the content of cell
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives -1 when the row is not bound to a position; the
                    // tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Position is read at tap time, since it can shift after list changes without
                    // the holder being rebound.
                    CopyRightDataModal companyData = myTradeMarkDataModals.get(getAdapterPosition());
                    // toggle the expanded state of the item
                    companyData.setExpanded(!companyData.isExpanded());
                    // rebind the cell so the new state is shown
                    notifyItemChanged(getAdapterPosition());

                }
            });
        }
    }

    /**
     * Stores the given list itself and redraws every row; expanded flags carry over because they
     * are kept on the record objects.
     */
    public void filterList(ArrayList<CopyRightDataModal> filterdNames) {
        this.myTradeMarkDataModals = filterdNames;
        notifyDataSetChanged();
    }

}
