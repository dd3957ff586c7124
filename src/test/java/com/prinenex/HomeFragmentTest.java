package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends ScreenTest {

    @Test
    public void showsTheClientsCounts() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        View root = shown(dashboard).getView();
        waitUntil(() -> !text(root, R.id.registered_number).equals("0"));
        assertEquals("7", text(root, R.id.registered_number));
        assertEquals("5", text(root, R.id.pending_number));
    }

    @Test
    public void firstBackWarnsSecondCloses() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press again to close TTM", ShadowToast.getTextOfLatestToast());
        assertTrue(!dashboard.isFinishing());
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
