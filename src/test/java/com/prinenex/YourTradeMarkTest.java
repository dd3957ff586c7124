/*
 * Robolectric tests cover the your-trade-mark screen and the my-trade-mark list it opens. They
 * check the four counts, each card's destination and back navigation, searching the list and
 * opening a row's documents, and a row without name, dates or image. They also check that image
 * replies arriving after holders are reused land only on their own rows, and that a title tapped
 * during a list change is ignored. Tests reach the list through myTradeMarks or a card click and
 * poll with waitUntil for rows before they assert. documentsOfFirstRow is static and
 * package-visible, so other tests in the package can reuse it.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class YourTradeMarkTest extends ScreenTest {

    /** Taps the documents count of the first row and returns the application number DocName got. */
    static String documentsOfFirstRow(TtmDashboard dashboard, View root) {
        appNos(root);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.txtv_doc_output).performClick();
        // started returns the intent the tap launched; it must target DocName, and its app_no
        // extra is returned for the caller to compare.
        Intent intent = started(dashboard);
        assertEquals(DocName.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("app_no");
    }

    @Test
    public void showsCountsAndEachCardOpensItsScreen() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        View root = loaded(dashboard);
        // The 16 shown here matches the row count that the list tests below wait for.
        assertEquals("16", text(root, R.id.my_trade_mark_number));
        assertEquals("16", text(root, R.id.status_number));
        assertEquals("8", text(root, R.id.upcoming_hearing_number));
        assertEquals("36", text(root, R.id.action_required_number));

        // Each pair is a card and the destination it must open; after each one, back must return
        // to your-trade-mark before the next card is clicked.
        int[][] cards = {{R.id.card1, R.id.nav_mytrademark_list}, {R.id.card2, R.id.nav_status},
                {R.id.card3, R.id.nav_upcoming_hearing}, {R.id.card4, R.id.nav_action_required}};
        for (int[] card : cards) {
            shown(dashboard).getView().findViewById(card[0]).performClick();
            assertEquals(card[1], destination(dashboard));
            loaded(dashboard);
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_your_trade_mark, destination(dashboard));
        }
        loaded(dashboard);
        // Back from your-trade-mark itself goes to home.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void myTradeMarkListFiltersAndOpensDocuments() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        loaded(dashboard).findViewById(R.id.card1).performClick();
        View root = loaded(dashboard);
        // Waits for all 16 rows before searching, so the filter runs over the full list.
        waitUntil(() -> appNos(root).size() == 16);
        // A word query must match four marks, listed in order, and a number query must match its
        // single row.
        type(root, R.id.search_quary, "orbit");
        assertEquals(List.of("4100004", "4100006", "4100009", "4100013"), appNos(root));
        type(root, R.id.search_quary, "4100016");
        assertEquals(List.of("4100016"), appNos(root));
        // Only one row is left, so the documents intent must carry 4100016.
        assertEquals("4100016", documentsOfFirstRow(dashboard, root));

        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_your_trade_mark, destination(dashboard));
    }

    /** Opens My Trade Mark from Your Trade Mark and returns its view once the rows have arrived. */
    private static View myTradeMarks(TtmDashboard dashboard) {
        loaded(dashboard).findViewById(R.id.card1).performClick();
        View root = shown(dashboard).getView();
        // Waits only for the adapter, not for the row count; callers that need all 16 rows wait
        // for them themselves.
        waitUntil(() -> ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter() != null);
        return root;
    }

    /**
     * Uses Robolectric's native graphics mode, so the bitmaps that shownImage compares are
     * actually drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowWithoutNameDatesOrImageLeavesNothingBehindForTheNextRow() {
        View root = myTradeMarks(dashboardAt(R.id.nav_your_trade_mark));
        waitUntil(() -> appNos(root).size() == 16);
        // 4100011 has no mark name, no dates and no image
        type(root, R.id.search_quary, "4100011");
        assertEquals(List.of("4100011"), appNos(root));
        View row = ((RecyclerView) root.findViewById(R.id.recyclerview)).getChildAt(0);
        // Concatenating both date texts checks that both are empty in a single assertion.
        assertEquals("", text(row, R.id.txtv_app_date_output) + text(row, R.id.txtv_valid_upto_output));
        // Polled, because the image card may be hidden only after the row is bound.
        waitUntil(() -> row.findViewById(R.id.card_images).getVisibility() == View.GONE);
        type(root, R.id.search_quary, "4100012");
        assertEquals(List.of("4100012"), appNos(root));
        // The row bound next must show its own image, so nothing from the hidden, image-less row
        // may carry over.
        waitUntil(() -> shownImage(((RecyclerView) root.findViewById(R.id.recyclerview)).getChildAt(0), R.id.card_images) == imageOf("4100012"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lateImageRepliesLandOnlyOnTheirOwnRows() throws InterruptedException {
        RecyclerView list = myTradeMarks(dashboardAt(R.id.nav_your_trade_mark)).findViewById(R.id.recyclerview);
        Map<String, Integer> images = new HashMap<>();
        // images caches the expected image per application number, filled lazily by imageOf;
        // polling stops once every visible row shows its own image.
        waitUntil(() -> list.getChildCount() > 0 && showOwnImages(list, images));
        // One list height is the scroll step, so each scroll brings a whole page of new rows into
        // view.
        int screen = list.getHeight();
        // the rows of the next screen ask for their images; before their replies are handled
        // the same holders (none kept aside) show the screen after it
        list.setItemViewCacheSize(0);
        list.scrollBy(0, screen);
        // before records what each holder shows right after the first scroll, so a reply already
        // handled for that holder still passes.
        Map<View, Integer> before = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            before.put(list.getChildAt(i), shownImage(list.getChildAt(i), R.id.card_images));
        }
        // The main looper is not idled during the sleep, so replies that arrive stay queued until
        // the idle after the second scroll.
        Thread.sleep(500);
        // the holders' new rows get no image, so only the replies already in can land
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
        list.scrollBy(0, screen);
        // Idling runs the new bindings and every queued image reply together.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int image = shownImage(row, R.id.card_images);
            String appNo = text(row, R.id.app_no_number);
            // A row passes only if it shows no image, its own image, or what its holder showed
            // before; any other image came from a reply for another row.
            assertTrue(appNo + " shows another row's image", image == 0
                    || image == images.computeIfAbsent(appNo, ScreenTest::imageOf) || image == before.getOrDefault(row, 0));
        }
    }

    /** Whether each shown row shows the stand-in's image for it (kept in images by application number). */
    private static boolean showOwnImages(RecyclerView list, Map<String, Integer> images) {
        // Returns false at the first row whose image differs, so waitUntil keeps polling. With no
        // rows it returns true, which is why the caller also requires children.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownImage(row, R.id.card_images) != images.computeIfAbsent(text(row, R.id.app_no_number), ScreenTest::imageOf)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aTitleTappedWhileTheListChangesIsIgnored() {
        View root = myTradeMarks(dashboardAt(R.id.nav_your_trade_mark));
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(() -> appNos(root).size() == 16);
        // The title is taken from the first row before the search, so it belongs to the list that
        // the search then replaces.
        View title = list.getChildAt(0).findViewById(R.id.cell_title_view);
        type(root, R.id.search_quary, "4100016");
        // Tapping the old title must leave the one-row result unchanged and the row collapsed,
        // with its content view still GONE.
        title.performClick();
        assertEquals(List.of("4100016"), appNos(root));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cell_content_view).getVisibility());
    }
}
