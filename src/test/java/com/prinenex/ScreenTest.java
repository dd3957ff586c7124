package com.prinenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinenex.standin.ApiStandIn;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API stand-in with fresh data before each test and waits for its replies, which Volley
 * delivers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** The signed-in client (role "1") and the other user (role "0") of stubs/standin-data.json. */
    protected static final String CLIENT_ID = "1001", OTHER_ID = "1002";

    @Before
    public void startStandIn() {
        // Reset follows start so each test sees the data file's content rather than what earlier
        // tests wrote.
        ApiStandIn.start();
        ApiStandIn.reset();
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because replies come over real HTTP on other threads.
        // Idling the looper alone cannot wait for them, hence the 20 ms sleeps between polls.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before testing so replies that are already queued get delivered. The condition
            // is also checked once more after the deadline passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a session for that user as sign-in does, with a token the stand-in issued. */
    protected static void signIn(String userId, String role) {
        // true marks the session as signed in; the role decides which dashboard follows.
        new SharedPreferenceData(RuntimeEnvironment.getApplication())
                .createUserDetail(apiToken(), true, userId, role);
    }

    /** Asks the stand-in for a token the way SplashScreen does. */
    protected static String apiToken() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + "token").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write("{\"User_Name\":\"YOUR_API_USER_NAME\",\"Password\":\"YOUR_API_PASSWORD\"}".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // The token is the reply's "data" string; a reply without it throws here.
                return reply.get("data").getAsString();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the client in and opens TtmDashboard, then the drawer destination given (nav_home stays). */
    protected static TtmDashboard dashboardAt(int destinationId) {
        signIn(CLIENT_ID, "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        // nav_home is where the dashboard starts, and navigating to it again would push a second
        // copy onto the back stack.
        if (destinationId != R.id.nav_home) {
            navController(dashboard).navigate(destinationId);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    protected static NavController navController(androidx.fragment.app.FragmentActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /** The fragment the host shows now. */
    protected static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The NavHostFragment's primary navigation fragment is the fragment of its current
        // destination.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The shown screen's view once its request has been answered (its progress image hidden). */
    protected static View loaded(androidx.fragment.app.FragmentActivity activity) {
        View root = shown(activity).getView();
        // A hidden progress image marks the answered request. The screen must have a progress_bar,
        // or findViewById returns null and the wait throws.
        waitUntil(() -> root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return root;
    }

    protected static int destination(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return navController(activity).getCurrentDestination().getId();
    }

    /** The activity that the given one started last, waiting until it has started one. */
    protected static Intent started(Activity activity) {
        // Peek leaves the intent in place, and get consumes it, so the next call waits for a later
        // start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The dialog that a reply opened, once it shows. */
    protected static AlertDialog replyDialog() {
        // The latest dialog may be an earlier one that was dismissed, so it must also be showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The application numbers of the screen's list rows, laid out tall enough to hold them all. */
    protected static List<String> appNos(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // At 40000 px every row is laid out and counted; a list taller than that would be cut
        // short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.app_no_number));
        }
        return out;
    }

    /**
     * The colour of the stand-in's image for that id (its images are one colour each), or 0 when it
     * has none. Decoding needs @GraphicsMode(NATIVE).
     */
    protected static int imageOf(String id) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + "NewTMApi/GetImage?id=" + id).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + apiToken());
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Status is compared as the string "true"; any other value counts as no image.
                if (!reply.get("Status").getAsString().equals("true")) {
                    return 0;
                }
                byte[] png = Base64.decode(reply.get("data").getAsString(), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour that the image view shows, or 0 when it is hidden or shows no bitmap. */
    protected static int shownImage(View row, int id) {
        ImageView image = row.findViewById(id);
        // A hidden view or a non-bitmap drawable both give 0, matching imageOf's 0 for an id
        // without an image.
        if (image.getVisibility() != View.VISIBLE || !(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Gives the requests sent a second to be answered and delivers their replies. */
    protected static void settle() {
        try {
            // This is a fixed one-second wait, so replies slower than that are not delivered.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the destination as dashboardAt does, but runs the main looper one task at a time until
     * its list has laid out rows, so that no image reply has been delivered to them yet.
     */
    protected static RecyclerView rowsBeforeTheirImages(int destinationId) {
        signIn(CLIENT_ID, "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        navController(dashboard).navigate(destinationId);
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                        .getChildFragmentManager().getPrimaryNavigationFragment();
                // Before the first fragment transaction runs, the fragment or its view can still
                // be null.
                RecyclerView list = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recyclerview);
                if (list != null && list.getChildCount() > 0) {
                    return list;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no rows in time");
                }
                // runOneTask stops as soon as rows exist, where idle would also run the image
                // replies queued behind them. The short sleep lets HTTP threads post their
                // replies.
                shadowOf(Looper.getMainLooper()).runOneTask();
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Each row that the list shows has the image of the id it shows (none if it has none). */
    protected static void assertOwnImages(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            String id = text(list.getChildAt(i), R.id.app_no_number);
            // The id is the failure message, so a mismatch names the row.
            org.junit.Assert.assertEquals(id, imageOf(id), shownImage(list.getChildAt(i), R.id.card_images));
        }
    }
}
