/*
 * Shows change-log entries as expandable rows. Each bind copies text fields from the model, and
 * when the entry has an application number it queues an authorized GET on the app-wide request
 * queue to fetch a Base64 image for that number. The bound model is stored as the row view's tag,
 * and the reply checks that tag before touching the holder, so a late reply does not paint a
 * recycled row. The expanded flag lives on each model; a tap on the title toggles it and rebinds
 * the row, which shows or hides the detail section and swaps the arrow icon.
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

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinenex.AppController;
import com.prinenex.CdlbdtModel;
import com.prinenex.R;
import com.prinenex.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CdlbAdapter extends RecyclerView.Adapter<CdlbAdapter.Hold> {
    /**
     * Used to build the preferences helper and to reach the app-wide request queue.
     */
    Context context;
    List<CdlbdtModel> myTradeMarkDataModals;
    /**
     * Holds the Base64 text of the latest successful image reply; each reply sets it and decodes
     * it straight away.
     */
    String new_image;
    /**
     * Supplies the bearer token from the stored user details when each image request builds its
     * headers.
     */
    SharedPreferenceData sharedPreferenceData;

    public CdlbAdapter(Context context, List<CdlbdtModel> myTradeMarkDataModals) {
        this.context = context;
        this.myTradeMarkDataModals = myTradeMarkDataModals;
        sharedPreferenceData = new SharedPreferenceData(context);

    }

    @Override
    public Hold onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_data_log_book_items, parent, false);
        return new Hold(v);
    }

    @Override
    public void onBindViewHolder(final Hold holder, final int position) {

        final CdlbdtModel cdlbdt = myTradeMarkDataModals.get(position);

        // Must be set before the request is queued, because the reply compares the tag to this
        // exact model by identity.
        holder.itemView.setTag(cdlbdt); // the row this holder shows


        holder.mShortCurrentStatus.setText(cdlbdt.getShortCurrentStatus());
        holder.mShortPreviousStatus.setText(cdlbdt.getShortPreviousStatus());
        holder.mChangeType.setText(cdlbdt.getChangeType());
        holder.mShortApplicant.setText(cdlbdt.getShortApplicant());
        holder.mClass_Class.setText(cdlbdt.getClass_Class());
        holder.mOwnTradeMark.setText(cdlbdt.getOwnTradeMark());
        holder.mNewProp_Id.setText(cdlbdt.getNewProp_Id());
        holder.mappno.setText(cdlbdt.getApp_no());
        if (cdlbdt.getApp_no() != null) {
            holder.mappno.setText(cdlbdt.getApp_no());
            // Visibility is restored here because an earlier bind of this holder, or a reply
            // without a true status, may have left the image GONE.
            holder.mimage.setVisibility(View.VISIBLE);
            // The listener writes into the holder it captured; a reply that comes after the row
            // was recycled for another item is dropped.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.tmservice.example/api/NewTMApi/GetImage?id=" + cdlbdt.getApp_no(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (holder.itemView.getTag() != cdlbdt) return; // the holder shows another row by now

                    Log.d("response", response.toString());

                    try {

                        // A missing Status or data key makes getString throw JSONException, which
                        // is caught and printed, leaving the view as it was.
                        if (response.getString("Status").equals("true")) {

                            new_image = response.getString("data");

                            // Malformed Base64 throws IllegalArgumentException, which the
                            // RuntimeException catch below handles.
                            byte[] decodedString = Base64.decode(new_image, Base64.DEFAULT);

                            // decodeByteArray returns null when the bytes are not a decodable
                            // image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            holder.mimage.setImageBitmap(bitmap);

                        } else {

                            Log.d("response", response.toString());

                            // GONE lasts until the holder is bound again for an item with a
                            // number.
                            holder.mimage.setVisibility(View.GONE);

                        }
                    } catch (RuntimeException | JSONException e) {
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
                    // Volley asks for headers when it sends the request, so the token is read from
                    // the stored user details at that moment rather than at bind time.
                    HashMap<String, String> params = new HashMap();
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", "Bearer " + sharedPreferenceData.getUserDetail().get("token"));
                    Log.d("abcd", params.keySet().toString());
                    return params;
                }
            };

            // Each bind with a number queues a fresh request, so a row scrolled back into view
            // fetches its image again.
            AppController.getInstance(context).addToRequestQueue(request);
        } else {

            holder.mappno.setText(cdlbdt.getApp_no());
            // Hiding the image here also clears a visible state left from an earlier item bound to
            // this recycled holder.
            holder.mimage.setVisibility(View.GONE);

        }

        holder.mtrademark.setText(cdlbdt.getShortTradeMark());
        holder.mShortPropName.setText(cdlbdt.getShortProp_Name());
        holder.mdate.setText(cdlbdt.getDate());


        // Read from the model, so each item keeps its own state when holders are reused.
        final boolean isExpanded = myTradeMarkDataModals.get(position).isExpanded();
        holder.cell_content_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // change the icon for Up and Down
        if (isExpanded) {
            holder.arrow_down.setImageResource(R.mipmap.up_arrow);
        } else {
            holder.arrow_down.setImageResource(R.mipmap.new_down_arrow);
        }


    }

    @Override
    public int getItemCount() {
        return myTradeMarkDataModals.size();
    }

    /**
     * Stores the given list itself and redraws every row; expanded flags carry over because they
     * are kept on the model objects.
     */
    public void filterList(ArrayList<CdlbdtModel> filterdNames) {
        this.myTradeMarkDataModals = filterdNames;
        notifyDataSetChanged();
    }

    public class Hold extends RecyclerView.ViewHolder {

        TextView mappno, mtrademark, mdate, mClass_Class, mOwnTradeMark, mNewProp_Id, mShortApplicant, mShortPropName, mShortPreviousStatus, mChangeType, mShortCurrentStatus;
        ImageView arrow_up, mimage, arrow_down;

        /**
         * cell_title_view receives the tap; cell_content_view is the detail section shown only
         * while the model is expanded.
         */
        RelativeLayout cell_content_view, cell_title_view;

        public Hold(View itemView) {
            super(itemView);

            mappno = itemView.findViewById(R.id.app_no_number);

            mtrademark = itemView.findViewById(R.id.prop_name_number);

            mNewProp_Id = itemView.findViewById(R.id.txtv_NewProp_Id_output);

            mShortPropName = itemView.findViewById(R.id.txtv_ShortPropName_output);

            mOwnTradeMark = itemView.findViewById(R.id.txtv_OwnTradeMark_output);

            mClass_Class = itemView.findViewById(R.id.txtv_Class_Class_output);

            mShortApplicant = itemView.findViewById(R.id.txtv_ShortApplicant_output);

            mChangeType = itemView.findViewById(R.id.txtv_ChangeType_output);

            mimage = itemView.findViewById(R.id.card_images);

            mShortPreviousStatus = itemView.findViewById(R.id.txtv_ShortPreviousStatus_output);
            mShortCurrentStatus = itemView.findViewById(R.id.txtv_ShortCurrentStatus_output);
            mdate = itemView.findViewById(R.id.txtv_Date_output);

            arrow_down = itemView.findViewById(R.id.arrow_down);

            cell_content_view = itemView.findViewById(R.id.cell_content_view);
            cell_title_view = itemView.findViewById(R.id.cell_title_view);

            // this is to change the content of cell
            cell_title_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while the row is being removed or
                    // before layout; the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is read at tap time rather than captured at bind, because
                    // inserts, removals or filterList can shift it without this holder being
                    // rebound.
                    CdlbdtModel companyData = myTradeMarkDataModals.get(getAdapterPosition());
                    // toggle the expanded state of the item
                    companyData.setExpanded(!companyData.isExpanded());
                    // rebind the cell so the new state is shown
                    notifyItemChanged(getAdapterPosition());

                }
            });
        }
    }
}
