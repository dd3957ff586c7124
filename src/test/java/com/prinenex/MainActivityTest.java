/*
 * Tests the sign-in screen. Correct credentials lead, by role, to TtmDashboard or
 * NonLoginDashboard and store the session. A wrong password shows the reply's message with nothing
 * started, and empty fields are refused by toast before any request. The forgot link opens
 * ForgetPwd. signInWith first stores a logged-out session that holds only the API token, so every
 * attempt starts from the same state.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.prinenex.non_login_dashboard.NonLoginDashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ScreenTest {

    private MainActivity signInWith(String user, String password) {
        // The stored details are reset to logged-out with no user id and an empty role. The token
        // is kept so the sign-in request can be made.
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail(apiToken(), false, null, "");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fields are found under the decor view, which holds the whole window.
        type(screen.getWindow().getDecorView(), R.id.edt_user_name, user);
        type(screen.getWindow().getDecorView(), R.id.edt_password, password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void eachSeededUserReachesTheDashboardOfHisRole() {
        assertEquals(TtmDashboard.class.getName(), started(signInWith("client1", "Client@123")).getComponent().getClassName());
        SharedPreferenceData prefs = new SharedPreferenceData(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isLoggedIn());
        // The stored UserID must equal CLIENT_ID, the same id other tests sign in with.
        assertEquals(CLIENT_ID, prefs.getUserDetail().get("UserID"));
        assertEquals("1", prefs.getUserDetail().get("role"));
        // The second sign-in overwrites the same preferences, so reading the role again through
        // prefs gives the visitor's "0".
        assertEquals(NonLoginDashboard.class.getName(), started(signInWith("visitor1", "Visitor@123")).getComponent().getClassName());
        assertEquals("0", prefs.getUserDetail().get("role"));
    }

    @Test
    public void wrongPasswordShowsTheReplysMessage() {
        MainActivity screen = signInWith("client1", "wrong");
        AlertDialog dialog = replyDialog();
        assertEquals("Invalid user name or password", shadowOf(dialog).getMessage().toString());
        // With no next started activity, the failed sign-in stays on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!new SharedPreferenceData(screen).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // The first screen is discarded, and each call builds its own screen.
        signInWith("", "x");
        assertEquals("Please enter the user name", toast());
        MainActivity screen = signInWith("client1", "");
        assertEquals("Please enter the password", toast());
        // A progress bar that is not visible shows the empty password was refused before any
        // request began.
        assertTrue(screen.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void forgotPasswordLinkOpensForgetPwd() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.findViewById(R.id.txtv_forget_pwd).performClick();
        assertEquals(ForgetPwd.class.getName(), started(screen).getComponent().getClassName());
    }
}
