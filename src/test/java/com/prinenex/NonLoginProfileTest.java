/*
 * Checks that a role-"0" user can edit the profile reached from the NonLoginDashboard drawer. The
 * edited city is posted, a reply dialog confirms it, and the dashboard started from that dialog
 * shows the new city in its profile. The helper waits until the city field is filled, because the
 * fields are set only once the reply is delivered on the main looper.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NonLoginProfileTest extends ScreenTest {

    /** Opens the profile from the dashboard's drawer and waits until its fields are filled. */
    private static View profile(NonLoginDashboard dashboard) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_non_login_profile, 0);
        // shown idles the main looper first, so the fragment the drawer action navigated to is the
        // primary one before its view is taken.
        View root = shown(dashboard).getView();
        waitUntil(() -> !text(root, R.id.edt_city).isEmpty());
        return root;
    }

    @Test
    public void updateIsPostedAndShownOnTheNextOpen() {
        signIn(OTHER_ID, "0");
        NonLoginDashboard dashboard = Robolectric.buildActivity(NonLoginDashboard.class).setup().get();
        View root = profile(dashboard);
        assertEquals("Ravi", text(root, R.id.edt_first_name));
        assertEquals("411001", text(root, R.id.edt_postal_code));
        type(root, R.id.edt_city, "Nagpur");
        root.findViewById(R.id.btn_update).performClick();
        AlertDialog dialog = replyDialog();
        assertEquals("Profile updated successfully", shadowOf(dialog).getMessage());
        // The first request body ApiStandIn recorded for UpdateEditProfile must carry the typed
        // city, whatever the screen itself shows.
        assertEquals("Nagpur", ApiStandIn.records("UpdateEditProfile").get(0).get("city").getAsString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(dashboard);
        assertEquals(NonLoginDashboard.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from the Intent that the OK button started, so this is a fresh
        // activity, and the city it shows must come from a new load rather than from the edited
        // view.
        assertEquals("Nagpur", text(profile(Robolectric.buildActivity(NonLoginDashboard.class, next).setup().get()), R.id.edt_city));
    }
}
