/*
 * Checks where SplashScreen sends each kind of start. With no session it goes to NonLoginSignIn
 * and saves a token; a role-1 session goes to TtmDashboard; role 0 or no role goes to
 * NonLoginDashboard; an unreachable server gives an error toast. nextScreen builds the splash,
 * advances the main looper's clock by 4.5 seconds, and returns the class of the activity started.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.non_login_dashboard.NonLoginSignIn;
import com.prinenex.standin.ApiStandIn;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends ScreenTest {

    private String nextScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // idleFor moves the paused looper's clock forward, so tasks the splash posted up to 4.5
        // seconds ahead run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        return started(splash).getComponent().getClassName();
    }

    @Test
    public void newUserGetsTokenAndWelcomeScreen() {
        assertEquals(NonLoginSignIn.class.getName(), nextScreen());
        SharedPreferenceData prefs = new SharedPreferenceData(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getUserDetail().get("token").length() > 0);
    }

    @Test
    public void signedInUserKeepsHisDashboardOnEveryStart() {
        signIn(CLIENT_ID, "1");
        assertEquals(TtmDashboard.class.getName(), nextScreen());
        // A second start must land on the same dashboard, so the first start must not have cleared
        // the stored session.
        assertEquals(TtmDashboard.class.getName(), nextScreen());
    }

    @Test
    public void otherRoleOpensNonLoginDashboard() {
        signIn(OTHER_ID, "0");
        assertEquals(NonLoginDashboard.class.getName(), nextScreen());
    }

    @Test
    public void signedInUserWithNoStoredRoleStillMovesOn() {
        // With a user but a null role, the splash still moves on, to NonLoginDashboard rather than
        // TtmDashboard.
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail(apiToken(), true, CLIENT_ID, null);
        assertEquals(NonLoginDashboard.class.getName(), nextScreen());
    }

    @Test
    public void unreachableServerIsReported() {
        // Nothing listens on port 1 of this machine.
        System.setProperty("api.base", "http://127.0.0.1:1/api/");
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            waitUntil(() -> "Please contact to administrator".equals(toast()));
        } finally {
            // api.base is reset from ApiStandIn.start, so later tests in the same JVM reach
            // ApiStandIn again.
            System.setProperty("api.base", ApiStandIn.start());
        }
    }
}
