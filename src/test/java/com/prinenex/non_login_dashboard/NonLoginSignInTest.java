/*
 * Robolectric tests of NonLoginSignIn check that its slider moves to the next text after time
 * passes and that each control starts the expected activity, or a view or dial intent.
 */
package com.prinenex.non_login_dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinenex.MainActivity;
import com.prinenex.R;
import com.prinenex.Register;
import com.prinenex.ScreenTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NonLoginSignInTest extends ScreenTest {

    @Test
    public void slidesShowAndCycle() {
        NonLoginSignIn screen = Robolectric.buildActivity(NonLoginSignIn.class).setup().get();
        ViewGroup slider = screen.findViewById(R.id.viewpager);
        assertEquals(screen.getString(R.string.text1), ((TextView) slider.getChildAt(0)).getText().toString());
        // Advancing the paused main looper by four seconds must move the slider from the first
        // text to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(screen.getString(R.string.text2), ((TextView) slider.getChildAt(0)).getText().toString());
    }

    @Test
    public void eachControlStartsItsScreen() {
        NonLoginSignIn screen = Robolectric.buildActivity(NonLoginSignIn.class).setup().get();
        screen.findViewById(R.id.txtv_login).performClick();
        // Login starts MainActivity, while both the search control and the sign-up control start
        // Register.
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.txtv_tm_search).performClick();
        assertEquals(Register.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.txtv_sign_up).performClick();
        assertEquals(Register.class.getName(), started(screen).getComponent().getClassName());
        screen.findViewById(R.id.ttm_website).performClick();
        Intent web = started(screen);
        // Action and data are joined into one string, so a failure shows both at once.
        assertEquals(Intent.ACTION_VIEW + " https://www.brand.example/", web.getAction() + " " + web.getDataString());
        screen.findViewById(R.id.ttm_mobile_no).performClick();
        Intent dial = started(screen);
        assertEquals(Intent.ACTION_DIAL + " tel:1800 555 0100", dial.getAction() + " " + dial.getDataString());
    }
}
