/*
 * Checks the home dashboard fragment: the seven counts and two pie charts it fills from the
 * client's data, back presses on home and on other destinations, and the access-denied path for an
 * unknown user. The denied path includes a reply that only arrives after the dashboard is
 * destroyed. Pie colours are read by drawing a chart into a bitmap under native graphics. A slice
 * counts as present when its colour turns up among the sampled pixels.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import com.prinenex.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

public class HomeFragmentTest extends ScreenTest {

    /** The colours a pie view draws, at its own size. */
    private static Set<Integer> colours(View pie) {
        // Measuring and laying out at an exact 200 by 200 gives the view a real size before it is
        // drawn, so draw has an area to paint.
        pie.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pie.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        // Stepping by two in both directions samples 10,000 of the 40,000 pixels, so a slice
        // narrower than two pixels could be missed.
        for (int x = 0; x < 200; x += 2) {
            for (int y = 0; y < 200; y += 2) {
                // Forcing the alpha byte to full lets a pixel match the opaque Color.parseColor
                // values whenever its RGB channels match.
                colours.add(bitmap.getPixel(x, y) | 0xFF000000);
            }
        }
        return colours;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheClientsCountsAndPies() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        View root = shown(dashboard).getView();
        // The counts read "0" until the data reply is bound, so the test waits for the registered
        // count to change before it reads any number.
        waitUntil(() -> !text(root, R.id.registered_number).equals("0"));
        // In order, the joined values are the registered, pending, lost, litigation, proprietors,
        // applications and oppositions-lodged counts.
        assertEquals("7 5 2 2 3 16 3", String.join(" ", text(root, R.id.registered_number), text(root, R.id.pending_number),
                text(root, R.id.lost_number), text(root, R.id.litigation_number), text(root, R.id.proprietors_number),
                text(root, R.id.applications_number), text(root, R.id.oppositionlodged_number)));
        assertTrue(colours(root.findViewById(R.id.chart)).containsAll(Set.of(Color.parseColor("#C87C7A"),
                Color.parseColor("#70ABDA"), Color.parseColor("#A68AC6"), Color.parseColor("#E19960"))));
        Set<Integer> second = colours(root.findViewById(R.id.chart1));
        assertTrue(second.containsAll(Set.of(Color.parseColor("#C87C7A"), Color.parseColor("#A68AC6"), Color.parseColor("#E19960"))));
        // The second chart shares three colours with the first, and this check shows the fourth
        // colour is absent from it.
        assertFalse(second.contains(Color.parseColor("#70ABDA")));
    }

    @Test
    public void firstBackWarnsSecondCloses() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        // On home the first press only warns with a toast, and the activity keeps running until a
        // second press.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press again to close TTM", toast());
        assertFalse(dashboard.isFinishing());
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backOnAScreenWithoutItsOwnHandlerGoesBackToTheScreenBefore() {
        // Each start destination gets a fresh dashboard, so one pass's back stack cannot affect
        // the next.
        for (int before : new int[]{R.id.nav_home, R.id.nav_your_trade_mark, R.id.nav_status}) {
            TtmDashboard dashboard = dashboardAt(before);
            loaded(dashboard);
            // nav_ttm_links is a destination with no back handler of its own, so the press falls
            // through to the navigation back stack.
            navController(dashboard).navigate(R.id.nav_ttm_links);
            shown(dashboard);
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(before, destination(dashboard));
            assertFalse(dashboard.isFinishing());
        }
    }

    @Test
    public void unknownUserIsDeniedOnEachDashboard() {
        signIn("9999", "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        for (int screen : new int[]{R.id.nav_home, R.id.nav_your_trade_mark, R.id.nav_status, R.id.nav_action_required}) {
            // Home is the start destination, so it is checked without navigating.
            if (screen != R.id.nav_home) {
                navController(dashboard).navigate(screen);
            }
            loaded(dashboard);
            assertEquals("screen " + screen, "Access Denied", toast());
            // Resetting the toast record stops the next destination from passing on the previous
            // one's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void aDenialArrivingAfterTheDashboardClosedIsDropped() {
        signIn("9999", "1");
        // The stand-in answers only once it gets its lock, so the reply comes after the close.
        synchronized (ApiStandIn.class) {
            // The dashboard runs its whole lifecycle, through destroy, while this thread holds the
            // ApiStandIn class lock, which the existing comment says holds back the reply.
            Robolectric.buildActivity(TtmDashboard.class).setup().pause().stop().destroy();
        }
        long replied = System.currentTimeMillis() + 1500;
        // The test waits 1.5 seconds after the lock is released so the reply has time to arrive.
        // No toast after that shows the denial was dropped.
        waitUntil(() -> System.currentTimeMillis() > replied);
        assertEquals(null, toast());
    }
}
