/*
 * Builds one text page per entry in a list of string resource ids for a ViewPager. Each page is
 * inflated on demand, added to the container and removed when the pager destroys it. The inflated
 * view is itself the page key that isViewFromObject compares.
 */
package com.prinenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.prinenex.R;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter
{

    Context context;

    ArrayList<Integer> pager;

    public CustomPagerAdapter(Context context, ArrayList<Integer> pager) {
        this.context = context;
        this.pager = pager;
    }

    @Override
    public int getCount() {

        return pager.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        TextView textView = view.findViewById(R.id.text);

        // the list holds string resource ids
        textView.setText(pager.get(position));

        // The adapter must attach the view itself because inflate was called with attachToRoot
        // false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

        container.removeView((View)(object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }

    @Override
    public int getItemPosition(Object object)
    {
        // The default reports every page as unchanged, so notifyDataSetChanged does not rebuild
        // pages that already exist.
        return super.getItemPosition(object);
    }
}
