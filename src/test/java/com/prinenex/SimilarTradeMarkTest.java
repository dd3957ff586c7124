/*
 * Tests the similar-trade-mark summary on TtmDashboard for the signed-in client: its four counts,
 * its links, the cards that open list destinations, back navigation down to home, and the denied
 * case for an unknown user. Each step calls loaded or destination before acting. Both idle the
 * main looper, and loaded also waits for the progress image to go, so a screen's reply is in
 * before it is read or left.
 */
package com.prinenex;

import static com.prinenex.UpcomingHearingTest.assertLinks;
import static com.prinenex.UpcomingHearingTest.assertList;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.navigation.NavController;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SimilarTradeMarkTest extends ScreenTest {

    @Test
    public void countsShowCardsOpenTheirListsLinksOpenAndBackGoesHome() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_similar_trade_mark);
        View root = loaded(dashboard);
        assertEquals("13", text(root, R.id.proposed_oppo_number));
        assertEquals("13", text(root, R.id.rectification_matt_number));
        assertEquals("2", text(root, R.id.opposition_hearing_number));
        assertEquals("3", text(root, R.id.lapsed_opposition_number));
        assertLinks(dashboard, root, "https://www.trademark-portal.example/");
        NavController nav = navController(dashboard);
        root.findViewById(R.id.rectification_matter_card).performClick();
        assertEquals(R.id.nav_similartm_rectification_matter, destination(dashboard));
        // The count shown on the card is passed to the list destination as its
        // rectification_matter argument.
        assertEquals("13", nav.getCurrentBackStackEntry().getArguments().getString("rectification_matter"));
        loaded(dashboard);
        // Back from a list returns to the summary, whose view is taken again through loaded before
        // the next card is clicked.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        loaded(dashboard).findViewById(R.id.proposed_opposition_card).performClick();
        assertEquals(R.id.nav_similartm_proposed_opposition, destination(dashboard));
        loaded(dashboard);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_similar_trade_mark, destination(dashboard));
        loaded(dashboard);
        // Back from the summary reaches nav_home, where dashboardAt started before navigating.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void oppositionHearingAndLapsedListsShowTheirRowsAndReturn() {
        // Each pair is a card id and the destination it must open; rows holds, at the same index,
        // the application numbers that the list must show.
        int[][] cards = {{R.id.opposition_hearing_card, R.id.nav_similartm_opposition_hearing},
                {R.id.lapsed_opposition_card, R.id.nav_similartm_lapsed_opposition}};
        String[][] rows = {{"4100009", "4100013"}, {"5400001", "5400002", "5400003"}};
        TtmDashboard dashboard = dashboardAt(R.id.nav_similar_trade_mark);
        for (int i = 0; i < cards.length; i++) {
            // The view comes from shown on each pass, not from a kept reference, because each
            // return from a list gives the summary a new view.
            shown(dashboard).getView().findViewById(cards[i][0]).performClick();
            assertEquals(cards[i][1], destination(dashboard));
            assertList(dashboard, shown(dashboard).getView(), rows[i]);
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_similar_trade_mark, destination(dashboard));
        }
    }

    @Test
    public void unknownUserIsDeniedTheCounts() {
        // User 9999 with role 1 still opens TtmDashboard; the summary then toasts Access Denied
        // and leaves its counts at 0.
        signIn("9999", "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        navController(dashboard).navigate(R.id.nav_similar_trade_mark);
        View root = loaded(dashboard);
        assertEquals("Access Denied", toast());
        assertEquals("0", text(root, R.id.lapsed_opposition_number));
    }
}
