/*
 * Robolectric tests drive the upcoming-hearing screen of TtmDashboard through its navigation
 * controller. They cover the four pie charts and their counts, and each card opening its own host
 * destination with a row list and an upcoming button. They also cover search past marks with no
 * name, denial for an unknown user, back navigation, and a host's list surviving activity
 * recreation. Each test reaches the screen through upcomingHearing or by navigating straight to a
 * destination, then waits on the shown fragment's view before it asserts. assertLinks and
 * assertList are static and package-visible, so other tests in the package can call them.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UpcomingHearingTest extends ScreenTest {

    /**
     * Navigates to the upcoming-hearing destination and returns the View that loaded gives back,
     * which callers use as the screen's root for their lookups.
     */
    private static View upcomingHearing(TtmDashboard dashboard) {
        navController(dashboard).navigate(R.id.nav_upcoming_hearing);
        return loaded(dashboard);
    }

    @Test
    public void chartsShowTheHearingCountsLinksOpenAndBackGoesToYourTradeMark() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        View root = upcomingHearing(dashboard);
        // All four charts must show the same count, 2, both as centre text and as the first
        // slice's value; the 0f delta makes the float comparison exact.
        for (int chart : new int[]{R.id.piechart_own, R.id.piechart_similar, R.id.piechart_opposition, R.id.piechart_post_reg_hearing}) {
            PieChartData data = ((PieChartView) root.findViewById(chart)).getPieChartData();
            assertEquals("2", data.getCenterText1());
            assertEquals(2f, data.getValues().get(0).getValue(), 0f);
        }
        assertLinks(dashboard, root, "https://www.portal-one.example/");
        // The screen was reached from home, yet back is expected to land on the your-trade-mark
        // destination instead.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_your_trade_mark, destination(dashboard));
    }

    @Test
    public void eachCardOpensItsTabsPastListsThatKindUpcomingHasNoData() {
        // cards, hosts and rows are parallel arrays: card i must open host i, whose list must show
        // exactly rows[i] in that order, so all three need the same length.
        int[] cards = {R.id.own_layout, R.id.similar_layout, R.id.opposition_layout, R.id.post_reg_hearing_layout};
        int[] hosts = {R.id.nav_upcoming_hearing_own, R.id.nav_upcoming_hearing_similar,
                R.id.nav_upcoming_hearing_opposition, R.id.nav_upcoming_hearing_post_reg_hearing};
        String[][] rows = {{"4100007", "4100014"}, {"4100008", "4100015"}, {"4100009", "4100013"}, {"4100010", "4100016"}};
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        upcomingHearing(dashboard);
        for (int i = 0; i < cards.length; i++) {
            // The card is looked up again on each pass rather than kept, because each pass returns
            // to the upcoming screen by back navigation.
            shown(dashboard).getView().findViewById(cards[i]).performClick();
            assertEquals(hosts[i], destination(dashboard));
            View host = shown(dashboard).getView();
            assertList(dashboard, host, rows[i]);
            // Each host's upcoming button must bring up the no-data dialog, and assertNoData
            // closes it again before back is pressed.
            host.findViewById(R.id.btnUpcoming).performClick();
            assertNoData();
            // Back from every host must return to upcoming hearing, where the next card in the
            // array is clicked.
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_upcoming_hearing, destination(dashboard));
        }
    }

    @Test
    public void userWithoutHearingsIsToldThereIsNoData() {
        // OTHER_ID is signed in before the activity is built, so the dashboard starts as that
        // user; its opposition card must then give the no-data dialog.
        signIn(OTHER_ID, "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        upcomingHearing(dashboard).findViewById(R.id.opposition_layout).performClick();
        assertNoData();
    }

    @Test
    public void searchPassesOverTheMissingNameOfAMarkWithoutWords() {
        // user 1003's first mark of each list is a device mark with no name
        Object[][] lists = {{R.id.nav_upcoming_hearing_opposition, "4900001", "4900002"},
                {R.id.nav_similartm_opposition_hearing, "4900001", "4900002"},
                {R.id.nav_opposition_lodged, "4900001", "4900002", "4900003"},
                {R.id.nav_similartm_lapsed_opposition, "5900001", "5900002"}};
        signIn("1003", "1");
        // A fresh activity is built for each entry, so every destination is opened from the
        // dashboard's start and not from the previous list.
        for (Object[] l : lists) {
            TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
            navController(dashboard).navigate((int) l[0]);
            View root = shown(dashboard).getView();
            // The list having an adapter is taken as the rows having arrived.
            waitUntil(() -> ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter() != null);
            // subList(1, l.length) drops the destination id at index 0 and leaves the expected
            // numbers; for the first entry these are the two numbers 4900001 and 4900002.
            assertEquals(Arrays.asList(l).subList(1, l.length), appNos(root));
            type(root, R.id.search_quary, "sunbe");
            // After the query, only l[2] may remain, the second mark of the list, so the first,
            // nameless mark must be skipped by the search without failing it.
            assertEquals(Arrays.asList(l[2]), appNos(root));
        }
    }

    @Test
    public void unknownUserIsDeniedTheCounts() {
        // The user "9999" is signed in; opening the counts must produce an "Access Denied" toast.
        signIn("9999", "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        upcomingHearing(dashboard);
        assertEquals("Access Denied", toast());
    }

    @Test
    public void backOnAScreenWithoutItsOwnHandlerIsNotTakenByTheLeftScreen() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_upcoming_hearing);
        navController(dashboard).navigate(R.id.nav_ttm_links);
        assertEquals(R.id.nav_ttm_links, destination(dashboard));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        // Back from the links screen must return to upcoming hearing, not to your-trade-mark,
        // which is where back goes from the upcoming screen itself in the first test.
        assertEquals(R.id.nav_upcoming_hearing, destination(dashboard));
    }

    @Test
    public void aTabsListBelongsToItsScreenSoItIsRestoredAndLeavesWithIt() {
        signIn(CLIENT_ID, "1");
        // The controller is kept so the same activity can be recreated further down.
        ActivityController<TtmDashboard> controller = Robolectric.buildActivity(TtmDashboard.class).setup();
        navController(controller.get()).navigate(R.id.nav_upcoming_hearing_similar);
        shown(controller.get());
        // recreate returns a new activity instance, and all further checks read from it.
        TtmDashboard dashboard = controller.recreate().get();
        View host = shown(dashboard).getView();
        waitUntil(() -> ((RecyclerView) host.findViewById(R.id.recyclerview)).getAdapter() != null);
        // After recreation the similar host must show the same two rows as in the card test.
        assertEquals(Arrays.asList("4100008", "4100015"), appNos(host));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_upcoming_hearing, destination(dashboard));
        // After back, the upcoming-hearing fragment must be the only fragment in its manager, so
        // nothing from the host is left behind beside it.
        assertEquals(Arrays.asList(shown(dashboard)), shown(dashboard).getParentFragmentManager().getFragments());
    }

    /**
     * Expects the reply dialog with the no-data message, then presses its positive button so the
     * caller continues with the dialog closed.
     */
    private static void assertNoData() {
        AlertDialog dialog = replyDialog();
        assertEquals("No Data available", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Website and phone links of a screen open the site and the dialer. */
    static void assertLinks(Activity activity, View root, String site) {
        // Each tap must start an activity, which started reads back: a view intent carrying the
        // given site, then a dial intent for the fixed number.
        root.findViewById(R.id.ttm_website).performClick();
        Intent web = started(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(site, web.getDataString());
        root.findViewById(R.id.ttm_mobile_no).performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800 000 0000", dial.getDataString());
    }

    /** The list under root shows these rows, filters them by search, and opens a row's documents. */
    static void assertList(Activity activity, View root, String... appNos) {
        // Waits first for the list view to exist and then for its adapter; without the null check,
        // the cast in the second condition could be reached before the view is there.
        waitUntil(() -> root.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter() != null);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList(appNos), appNos(root));
        // Needs at least two numbers, since appNos[1] is read. Searching for the second number
        // must narrow the rows to that one, and clearing the query must bring all rows back in
        // their original order.
        type(root, R.id.search_quary, appNos[1]);
        assertEquals(Arrays.asList(appNos[1]), appNos(root));
        type(root, R.id.search_quary, "");
        assertEquals(Arrays.asList(appNos), appNos(root));
        // The documents count of the first shown row is tapped. The started intent must target
        // DocName and carry the first number as its app_no extra.
        list.getChildAt(0).findViewById(R.id.txtv_doc_output).performClick();
        Intent docs = started(activity);
        assertEquals(DocName.class.getName(), docs.getComponent().getClassName());
        assertEquals(appNos[0], docs.getStringExtra("app_no"));
    }
}
