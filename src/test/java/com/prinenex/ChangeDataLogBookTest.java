/*
 * Checks the change data log book screen, whose two pie rings show unread counts, and the my
 * application and similar application lists that its two cards open. openList waits for the rings'
 * centre text before tapping a card, then for the list's adapter. assertRows and loadMore then
 * work on the RecyclerView shown. The image test checks that each shown row keeps its own image,
 * both with replies handled in order and with replies arriving after their holders were reused.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lecho.lib.hellocharts.view.PieChartView;

public class ChangeDataLogBookTest extends ScreenTest {

    private static String centre(View root, int chart) {
        // The centre text is null until the counts arrive. Returning an empty string instead lets
        // waits test isEmpty.
        String text = ((PieChartView) root.findViewById(chart)).getPieChartData().getCenterText1();
        return text == null ? "" : text;
    }

    /** Waits for the change log book's counts, taps the card given and returns the list it opened. */
    private static View openList(TtmDashboard dashboard, int card, int destination) {
        View root = shown(dashboard).getView();
        // Waiting for the similar ring's centre makes the card tap come after the counts are
        // shown.
        waitUntil(() -> !centre(root, R.id.piechart_similar_application).isEmpty());
        root.findViewById(card).performClick();
        assertEquals(destination, destination(dashboard));
        View list = shown(dashboard).getView();
        waitUntil(() -> rows(list).getAdapter() != null);
        return list;
    }

    private static RecyclerView rows(View root) {
        return root.findViewById(R.id.recyclerview);
    }

    /** The list holds that many rows and shows the application number given first. */
    private static void assertRows(View root, int count, String firstAppNo) {
        assertEquals(count, rows(root).getAdapter().getItemCount());
        // The count can be right before layout has added children, so a first child is waited for.
        waitUntil(() -> rows(root).getChildCount() > 0);
        assertEquals(firstAppNo, text(rows(root).getChildAt(0), R.id.app_no_number));
    }

    /** Scrolls to the row given, which shows the load more button, and taps it. */
    private static void loadMore(View root, int lastRow) {
        // Scrolling to the last row brings the load more button into view.
        rows(root).scrollToPosition(lastRow);
        waitUntil(() -> root.findViewById(R.id.btn_load_more).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.btn_load_more).performClick();
    }

    private static void backTo(TtmDashboard dashboard, int destination) {
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(destination, destination(dashboard));
    }

    @Test
    public void ringsShowUnreadCountsAndBackGoesHome() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_change_data_log_book);
        View root = shown(dashboard).getView();
        waitUntil(() -> !centre(root, R.id.piechart_my_application).isEmpty());
        // 13 and 12 are the unread counts the replies give for the two rings.
        assertEquals("13", centre(root, R.id.piechart_my_application));
        assertEquals("12", centre(root, R.id.piechart_similar_application));
        backTo(dashboard, R.id.nav_home);
    }

    @Test
    public void eachCardListsItsKindInPagesAndFilters() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_change_data_log_book);
        View mine = openList(dashboard, R.id.my_application_layout, R.id.nav_cdlb_my_application);
        assertRows(mine, 10, "4100001");
        // The second page adds three rows, 10 to 13. A third request finds none, says so in a
        // dialog and keeps the thirteen rows.
        loadMore(mine, 9);
        waitUntil(() -> rows(mine).getAdapter().getItemCount() == 13);
        loadMore(mine, 12);
        assertEquals("No Data available", shadowOf(replyDialog()).getMessage().toString());
        assertEquals(13, rows(mine).getAdapter().getItemCount());
        type(mine, R.id.search_quary, "4100012");
        assertRows(mine, 1, "4100012");
        backTo(dashboard, R.id.nav_change_data_log_book);

        View similar = openList(dashboard, R.id.mysimilar_layout, R.id.nav_cdlb_similar_applicatiion);
        assertRows(similar, 10, "5200001");
        // "leaf" matches by words rather than App_No, giving two rows starting at 5200003.
        type(similar, R.id.search_quary, "leaf");
        assertRows(similar, 2, "5200003");
        backTo(dashboard, R.id.nav_change_data_log_book);
    }

    @Test
    public void loadMoreThatFailsIsOfferedAgain() {
        View mine = openList(dashboardAt(R.id.nav_change_data_log_book), R.id.my_application_layout, R.id.nav_cdlb_my_application);
        assertRows(mine, 10, "4100001");
        rows(mine).scrollToPosition(9);
        View more = mine.findViewById(R.id.btn_load_more);
        waitUntil(() -> more.getVisibility() == View.VISIBLE);
        // The expired detail makes the page request fail, and the button stays for a retry. After
        // signing in again, the retry loads the thirteen rows.
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
        more.performClick();
        waitUntil(() -> mine.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, more.getVisibility());
        signIn(CLIENT_ID, "1");
        more.performClick();
        waitUntil(() -> rows(mine).getAdapter().getItemCount() == 13);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheirOwnImagesAndIgnoreATapDuringAChange() {
        // 5200001 has no image; its holder, reused for a row with one, shows that row's image.
        View root = openList(dashboardAt(R.id.nav_change_data_log_book), R.id.mysimilar_layout, R.id.nav_cdlb_similar_applicatiion);
        waitUntil(() -> rows(root).getChildCount() > 0);
        settle();
        // A scroll of 10000 reaches the end, reusing holders for later rows.
        rows(root).scrollBy(0, 10000);
        settle();
        assertOwnImages(rows(root));
        // A tap on a row after the filter changed the list, before the next layout, is ignored.
        type(root, R.id.search_quary, "5200003");
        rows(root).getChildAt(0).findViewById(R.id.cell_title_view).performClick();
        assertRows(root, 1, "5200003");
        assertEquals(View.GONE, rows(root).getChildAt(0).findViewById(R.id.cell_content_view).getVisibility());

        // Replies that come after their rows' holders were reused (5200001's, which hides its
        // image, among them) are dropped.
        RecyclerView reused = rowsBeforeTheirImages(R.id.nav_cdlb_similar_applicatiion);
        reused.scrollBy(0, 10000);
        settle();
        assertOwnImages(reused);
    }
}
