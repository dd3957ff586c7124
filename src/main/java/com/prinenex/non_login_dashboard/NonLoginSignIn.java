/*
 * Serves as the entry screen for users who are not logged in. It shows a slider that cycles
 * automatically through four string resources and routes taps on login, search, sign-up, website
 * and phone through one onClick. Pressing Back from here closes this activity and those below it
 * in the task.
 */
package com.prinenex.non_login_dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.prinenex.MainActivity;
import com.prinenex.R;
import com.prinenex.Register;
import com.prinenex.SlideAdap;

import java.util.ArrayList;

public class NonLoginSignIn extends AppCompatActivity implements View.OnClickListener {

    TextView mlogin;
    CardView mtm_search, msign_up;
    SliderView viewPager;
    SlideAdap slideAdap;
    /**
     * Holds string resource IDs, not the texts, and SlideAdap receives these IDs. The order they
     * are added sets the slide order.
     */
    ArrayList<Integer> arrayList = new ArrayList<>();
    TextView ttm_mobile_no, ttm_website;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_login_sign_in);
        mlogin = findViewById(R.id.txtv_login);
        mtm_search = findViewById(R.id.txtv_tm_search);
        msign_up = findViewById(R.id.txtv_sign_up);
        ttm_website = findViewById(R.id.ttm_website);
        ttm_mobile_no = findViewById(R.id.ttm_mobile_no);
        arrayList.add(R.string.text1);
        arrayList.add(R.string.text2);
        arrayList.add(R.string.text3);
        arrayList.add(R.string.text4);

        mlogin.setOnClickListener(this);
        mtm_search.setOnClickListener(this);
        msign_up.setOnClickListener(this);
        ttm_mobile_no.setOnClickListener(this);
        ttm_website.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        slideAdap = new SlideAdap(this, arrayList);
        viewPager.setSliderAdapter(slideAdap);
        viewPager.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        viewPager.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
        viewPager.setIndicatorSelectedColor(Color.WHITE);
        viewPager.setIndicatorUnselectedColor(Color.GRAY);
        // Slides advance every four seconds from left to right. Auto-cycling starts only after the
        // adapter and animation are set.
        viewPager.setScrollTimeInSec(4);
        viewPager.startAutoCycle();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.txtv_login) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (view.getId() == R.id.txtv_tm_search) {
            startActivity(new Intent(this, Register.class));
        } else if (view.getId() == R.id.txtv_sign_up) {
            startActivity(new Intent(this, Register.class));
        } else if (view.getId() == R.id.ttm_website) {
            Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.brand.example/"));
            startActivity(intent);
        } else if (view.getId() == R.id.ttm_mobile_no) {
            // ACTION_DIAL only opens the dialer with the number filled in. No call is placed.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:1800 555 0100"));
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

}
