/*
 * Makes every row on this screen open something outside the app. Six link rows and a website row
 * open a fixed web address through ACTION_VIEW, and the phone row opens the dialer with a number
 * filled in. onCreateView inflates the layout, finds each view by id and attaches listeners. The
 * six link rows share this fragment's onClick, which picks the address by the tapped view's id.
 * The website and phone rows have their own anonymous listeners. Nothing is stored apart from
 * references to the views.
 */
package com.prinenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TtmLinks extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and point into the view created there, so they refer only to the current
     * view instance.
     */
    TextView ttm_website, ttm_mobile_no, txtv_wipro, txtv_american, txtv_asian, txtv_european, txtv_sales_buy, txtv_ipr_related;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ttm_links, container, false);

        ttm_website = view.findViewById(R.id.ttm_website);
        ttm_mobile_no = view.findViewById(R.id.ttm_mobile_no);
        txtv_wipro = view.findViewById(R.id.txtv_wipro_links);
        txtv_american = view.findViewById(R.id.txtv_american_links);
        txtv_asian = view.findViewById(R.id.txtv_asian_links);
        txtv_european = view.findViewById(R.id.txtv_european_links);
        txtv_sales_buy = view.findViewById(R.id.txtv_sale_buy_links);
        txtv_ipr_related = view.findViewById(R.id.txtv_ipr_links);

        // These six rows all go to the onClick method below, so any id wired here needs a matching
        // branch there or a tap on it does nothing.
        txtv_wipro.setOnClickListener(this);
        txtv_ipr_related.setOnClickListener(this);
        txtv_sales_buy.setOnClickListener(this);
        txtv_european.setOnClickListener(this);
        txtv_asian.setOnClickListener(this);
        txtv_american.setOnClickListener(this);

        ttm_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ip-agency.example/"));
                startActivity(intent);
            }
        });

        ttm_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number already entered. The user
                // still places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:1800 000 0000"));
                startActivity(dialIntent);
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // The branches are checked in order by view id. An id that matches none of them does
        // nothing.
        if (view.getId() == R.id.txtv_american_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tmsearch.uspto.gov/"));
            startActivity(intent);
        } else if (view.getId() == R.id.txtv_asian_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.asean-tmview.org/tmview/welcome"));
            startActivity(intent);
        } else if (view.getId() == R.id.txtv_european_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://euipo.europa.eu/eSearch/"));
            startActivity(intent);
        } else if (view.getId() == R.id.txtv_wipro_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www3.wipo.int/branddb/en/"));
            startActivity(intent);
        } else if (view.getId() == R.id.txtv_sale_buy_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bookurbrand.com/"));
            startActivity(intent);
        } else if (view.getId() == R.id.txtv_ipr_links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ip-agency.example/Releted-Links.aspx"));
            startActivity(intent);
        }
    }
}
