/*
 * Drives the action required dashboard and the lists it opens through Robolectric. The tests check
 * the tab counts, navigation, filtering, paging and enquiries, and that row images and dates stay
 * with their own rows. Most tests build a dashboard at a destination and call openList. openList
 * picks the renewal kind in the latest dialog when the LISTS entry names one, then waits for the
 * first page. The RecyclerView is then laid out by hand so holders exist before rows are read.
 * Clicks are followed by idling the main looper or a waitUntil condition, since replies and
 * rebinding are handled there. Several tests store an "expired" user detail partway through so
 * that later requests fail.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinenex.standin.ApiStandIn;
import com.razerdp.widget.animatedpieview.AnimatedPieView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActionRequiredTest extends ScreenTest {
    /** Each list: destination, renewal kind chosen in the dialog (0: none), first and last App_No, rows of the first page, rows after "load more" (0: no paging). */
    private static final Object[][] LISTS = {
        {R.id.nav_proceeding_certificate_list, 0, "4100006", "4100008", 2, 0},
        {R.id.nav_certificate_of_registration_list, 0, "4100004", "4100010", 2, 0},
        {R.id.nav_renewal_proceeding_tab, R.id.rp, "4100001", "4100016", 2, 0},
        {R.id.nav_renewal_proceeding_tab, R.id.rp_surcharge, "4100002", "4100002", 1, 0},
        {R.id.nav_renewal_proceeding_tab, R.id.rp_restoration, "4100003", "4100003", 1, 0},
        {R.id.nav_intimation_notice_publication_list, 0, "4100007", "4100014", 2, 0},
        {R.id.nav_proposed_rectification_list, 0, "5200001", "5200013", 10, 13},
        {R.id.nav_proposed_opposition_list, 0, "5300001", "5300013", 10, 13},
    };

    /** Opens the list as the dashboard does and waits for its rows; returns the screen's view. */
    private static View openList(TtmDashboard dashboard, Object[] list) {
        // A non-zero kind means the renewal tab offers a dialog first. Its option is clicked
        // before the rows are awaited.
        if ((int) list[1] != 0) {
            ShadowDialog.getLatestDialog().findViewById((int) list[1]).performClick();
        }
        View root = shown(dashboard).getView();
        // Column 4 is the first page's row count, e.g. 10 for proposed rectification. It must be
        // reached before any row is read.
        waitUntil(() -> rows(root) == (int) list[4]);
        return root;
    }

    private static int rows(View root) {
        // A list with no adapter yet counts as zero rows, so waitUntil can poll before one is set.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Row i of the list, laid out. */
    private static View row(View root, int i) {
        // Idling first runs posted work, such as a filter's results, so the holders match the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // An exact 480 by 800 layout binds only the rows that fit.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so i
        // must be one of the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays the list out in the given height without idling, so replies still on their way stay unhandled. */
    private static RecyclerView layOut(View root, int height) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Height 1 binds only the first row. Tests use this to measure one row and to keep the
        // other rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the pie of the tab shown in the middle of slice i. */
    private static void tapSlice(View root, int[] counts, int i) {
        AnimatedPieView pie = root.findViewById(R.id.chart1);
        double total = 0, before = 0;
        for (int k = 0; k < counts.length; k++) {
            total += counts[k];
            before += k < i ? counts[k] : 0;
        }
        // The tap lies at the middle angle of slice i, measured clockwise from straight up, a
        // quarter of the smaller side from the centre. For counts {2, 4, 2} and i = 1: total is 8
        // and before is 2. The angle is (2 + 2) / 8 * 360 = 180 degrees, so x is the centre and y
        // lies r below it.
        double angle = Math.toRadians((before + counts[i] / 2.0) / total * 360), r = Math.min(pie.getWidth(), pie.getHeight()) / 4.0;
        float x = (float) (pie.getWidth() / 2.0 + Math.sin(angle) * r), y = (float) (pie.getHeight() / 2.0 - Math.cos(angle) * r);
        // A down and an up at the same point and time make a single tap.
        long now = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bothTabsShowTheirCountsAndEachLabelAndSliceOpensItsList() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_action_required);
        // Each tab holds its button, the three labels, their count views, the expected counts and
        // the list each label and slice opens, all in the same order.
        Object[][] tabs = {
            {R.id.btnOwn, new int[]{R.id.proceeding_certificate, R.id.renewal_proceeding, R.id.certificate_of_registration},
                new int[]{R.id.proceeding_certificate_number, R.id.renewal_proceeding_number, R.id.certificate_of_registration_number},
                new int[]{2, 4, 2}, new int[]{R.id.nav_proceeding_certificate_list, R.id.nav_renewal_proceeding_tab, R.id.nav_certificate_of_registration_list}},
            {R.id.btnSimilar, new int[]{R.id.intimation_of_notice_publication, R.id.proposed_rectification, R.id.proposed_opposition},
                new int[]{R.id.intimation_of_notice_publication_number, R.id.proposed_rectification_number, R.id.proposed_opposition_number},
                new int[]{2, 13, 13}, new int[]{R.id.nav_intimation_notice_publication_list, R.id.nav_proposed_rectification_list, R.id.nav_proposed_opposition_list}},
        };
        for (Object[] tab : tabs) {
            int[] labels = (int[]) tab[1], numbers = (int[]) tab[2], counts = (int[]) tab[3], lists = (int[]) tab[4];
            // Passes 0 to 2 click a label and 3 to 5 tap the matching slice, so i % 3 picks the
            // expected list either way.
            for (int i = 0; i < 6; i++) {
                // The shown view is looked up again on each pass because Back has returned to the
                // dashboard in between.
                View root = shown(dashboard).getView();
                click(root, (int) tab[0]);
                // The third count turning non-zero marks that the tab's counts have arrived.
                waitUntil(() -> !text(root, numbers[2]).equals("0"));
                for (int k = 0; k < 3; k++) {
                    assertEquals(String.valueOf(counts[k]), text(root, numbers[k]));
                }
                if (i < 3) {
                    click(root, labels[i]);
                } else {
                    tapSlice(root, counts, i - 3);
                }
                assertEquals(lists[i % 3], destination(dashboard));
                dashboard.getOnBackPressedDispatcher().onBackPressed();
                assertEquals(R.id.nav_action_required, destination(dashboard));
            }
        }
        // Back from the dashboard itself goes to the your trade mark screen, not home.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_your_trade_mark, destination(dashboard));
    }

    @Test
    public void upAfterBackGoesToTheParentAndOpensTheDrawerOnHome() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        // card4 opens the action required dashboard from your trade mark, so Up from there must
        // return to your trade mark.
        click(shown(dashboard).getView(), R.id.card4);
        View root = shown(dashboard).getView();
        click(root, R.id.btnSimilar);
        click(root, R.id.proposed_opposition);
        assertEquals(R.id.nav_proposed_opposition_list, destination(dashboard));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_action_required, destination(dashboard));
        // Up is sent as the home menu item.
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        assertEquals(R.id.nav_your_trade_mark, destination(dashboard));

        dashboard = dashboardAt(R.id.nav_home);
        // On home the same item opens the drawer instead. A second of looper time plus
        // computeScroll lets the opening settle before it is checked.
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void everyListShowsFiltersUnfoldsOpensDocumentsAndLoadsMore() {
        for (Object[] list : LISTS) {
            TtmDashboard dashboard = dashboardAt((int) list[0]);
            View root = openList(dashboard, list);
            assertEquals(list[2], text(row(root, 0), R.id.app_no_number));
            // Only the paged lists load more. Scrolling far past the end brings the load more
            // button into view, and the count must then reach column 5, thirteen.
            if ((int) list[5] > 0) {
                ((RecyclerView) root.findViewById(R.id.recyclerview)).scrollBy(0, 10000);
                click(root, R.id.btn_load_more);
                waitUntil(() -> rows(root) == (int) list[5]);
            }
            // A query matching nothing empties the list. The last App_No, which sits on the second
            // page for paged lists, leaves exactly one row.
            type(root, R.id.search_quary, "no such mark");
            assertEquals(0, rows(root));
            type(root, R.id.search_quary, (String) list[3]);
            assertEquals(1, rows(root));
            // Tapping the title unfolds the row. Its documents link then starts DocName with that
            // row's App_No.
            click(row(root, 0), R.id.cell_title_view);
            assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.cell_content_view).getVisibility());
            click(row(root, 0), R.id.txtv_doc_output);
            Intent docs = started(dashboard);
            assertEquals(DocName.class.getName(), docs.getComponent().getClassName());
            assertEquals(list[3], docs.getStringExtra("app_no"));
        }
    }

    @Test
    public void enquirySendsExactlyTheTickedRowsAndNothingWhenNoneIsTicked() {
        // SendEnquiry records build up across the lists in this one test. Each list's request is
        // therefore found at the index held before the increment.
        int sent = 0;
        for (Object[] list : LISTS) {
            // Lists whose first page has fewer than two rows cannot tick two rows, so they are
            // skipped.
            if ((int) list[4] < 2) {
                continue;
            }
            TtmDashboard dashboard = dashboardAt((int) list[0]);
            View root = openList(dashboard, list);
            // With nothing ticked, sending shows no progress and makes no request; the later
            // record count proves no request was made.
            click(root, R.id.btnSendEnquiry);
            assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
            String kept = text(row(root, 1), R.id.app_no_number);
            // Row 1 is ticked once and row 0 twice, on then off. Only row 1's App_No may be in the
            // request's data.
            click(row(root, 1), R.id.checkbox);
            click(row(root, 0), R.id.checkbox);
            click(row(root, 0), R.id.checkbox);
            click(root, R.id.btnSendEnquiry);
            int before = sent++;
            waitUntil(() -> ApiStandIn.records("SendEnquiry").size() > before);
            List<JsonObject> records = ApiStandIn.records("SendEnquiry");
            assertEquals(sent, records.size());
            assertEquals(1, records.get(before).getAsJsonArray("data").size());
            assertEquals(kept, records.get(before).getAsJsonArray("data").get(0).getAsJsonObject().get("App_No").getAsString());
            AlertDialog reply = replyDialog();
            assertEquals("Your enquiry for 1 application(s) has been sent. We will contact you shortly.", shadowOf(reply).getMessage().toString());
            // OK on the reply dialog starts the dashboard activity again.
            reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(TtmDashboard.class.getName(), started(dashboard).getComponent().getClassName());
        }
    }

    @Test
    public void similarTradeMarksProposedOppositionAndRectificationShowTheirRows() {
        Bundle rectification = new Bundle();
        // The rectification destination is given "13" under rectification_matter; proposed
        // opposition gets no arguments.
        rectification.putString("rectification_matter", "13");
        Object[][] destinations = {{R.id.nav_similartm_proposed_opposition, null, "5300001"}, {R.id.nav_similartm_rectification_matter, rectification, "5200001"}};
        for (Object[] d : destinations) {
            TtmDashboard dashboard = dashboardAt(R.id.nav_home);
            navController(dashboard).navigate((int) d[0], (Bundle) d[1]);
            View root = shown(dashboard).getView();
            // Both destinations show a first page of ten rows.
            waitUntil(() -> rows(root) == 10);
            assertEquals(d[2], text(row(root, 0), R.id.app_no_number));
        }
    }

    @Test
    public void unknownUserIsDeniedTheSimilarCounts() {
        // Client id 9999 makes the similar counts fail.
        signIn("9999", "1");
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        navController(dashboard).navigate(R.id.nav_action_required);
        View root = shown(dashboard).getView();
        click(root, R.id.btnSimilar);
        // The wait ends once the counts' views exist and the progress bar is hidden, so the denial
        // toast has been shown.
        waitUntil(() -> root.findViewById(R.id.proposed_opposition_number) != null
                && root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Access Denied", toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lateImageRepliesLandOnTheirOwnRows() {
        // Only the two paged lists have enough rows to scroll past the first two.
        for (Object[] list : new Object[][]{LISTS[6], LISTS[7]}) {
            // A dashboard that is not drawn binds rows only when the list is laid out here.
            signIn(CLIENT_ID, "1");
            // The activity is created, started and resumed without setup's visible step, so rows
            // bind only through layOut.
            TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).create().start().resume().get();
            navController(dashboard).navigate((int) list[0]);
            View root = openList(dashboard, list);
            // Laying out in height 1 binds one row and gives its height; a height of two rows then
            // fits exactly two.
            int rowHeight = layOut(root, 1).getChildAt(0).getHeight();
            RecyclerView rows = layOut(root, rowHeight * 2);
            // The first two rows' image replies arrive but wait unhandled while the list scrolls
            // on; rows bound from now on get no image, as the session has run out.
            try {
                // Real time passes so the image replies for the two bound rows can arrive while
                // the main looper is not idled.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // An expired user detail makes the image requests of rows bound from here on fail.
            new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
            for (int i = 0; i < 5; i++) {
                // Five row heights of scrolling reuse the first two holders for later rows before
                // any reply is handled.
                rows.scrollBy(0, rowHeight);
            }
            // Idling now delivers the late replies. Each visible row must still show image 0,
            // none, since its own request failed and the late replies belong to rows it no longer
            // shows.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View shown = rows.getChildAt(i);
                assertEquals(text(shown, R.id.app_no_number) + " shows another row's image", 0, shownImage(shown, R.id.card_images));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageHiddenForOneRowComesBackWhenItsPlaceShowsAnother() {
        for (Object[] list : LISTS) {
            if ((int) list[4] < 2) {
                continue;
            }
            View root = openList(dashboardAt((int) list[0]), list);
            String second = text(row(root, 1), R.id.app_no_number);
            // A layout two rows high binds rows 0 and 1. The wait needs row 0 with its image
            // hidden and row 1 showing one.
            layOut(root, row(root, 0).getHeight() * 2);
            waitUntil(() -> row(root, 0).findViewById(R.id.card_images).getVisibility() == View.GONE && shownImage(row(root, 1), R.id.card_images) != 0);
            layOut(root, row(root, 0).getHeight() * 2);
            // Searching row 1's App_No moves that row into row 0's holder, whose image was hidden.
            // The wait needs the row's own image shown there again.
            type(root, R.id.search_quary, second);
            layOut(root, row(root, 0).getHeight() * 2);
            waitUntil(() -> shownImage(row(root, 0), R.id.card_images) == imageOf(second));
        }
    }

    @Test
    public void aTitleTappedWhileTheListChangesIsIgnored() {
        for (Object[] list : LISTS) {
            View root = openList(dashboardAt((int) list[0]), list);
            // The title view is taken before the filter changes the data. The tap then lands
            // before the next layout and must not unfold the row.
            View title = row(root, 0).findViewById(R.id.cell_title_view);
            type(root, R.id.search_quary, (String) list[2]);
            title.performClick();
            assertEquals(View.GONE, row(root, 0).findViewById(R.id.cell_content_view).getVisibility());
        }
    }

    @Test
    public void aFailedEnquiryOrPageHidesTheProgressAndSaysSo() {
        for (Object[] list : LISTS) {
            View root = openList(dashboardAt((int) list[0]), list);
            // One row is ticked so the enquiry has something to send.
            click(row(root, 0), R.id.checkbox);
            // From here on every request fails.
            new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
            // For a paged list, a failed page hides the progress bar and leaves load more visible
            // for a retry.
            if ((int) list[5] > 0) {
                ((RecyclerView) root.findViewById(R.id.recyclerview)).scrollBy(0, 10000);
                click(root, R.id.btn_load_more);
                waitUntil(() -> root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
                assertEquals(View.VISIBLE, root.findViewById(R.id.btn_load_more).getVisibility());
            }
            // The toast count taken before sending shows when the failure toast has appeared.
            int toasts = ShadowToast.shownToastCount();
            click(root, R.id.btnSendEnquiry);
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Unsuccessful", toast());
            assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void aRenewalListLeavesWithItsTab() {
        // LISTS[2] is the renewal list opened with the plain rp kind.
        TtmDashboard dashboard = dashboardAt((int) LISTS[2][0]);
        openList(dashboard, LISTS[2]);
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_action_required, destination(dashboard));
        // After Back, none of the nav host's child fragments may still be a RenewalProceedingList.
        for (Fragment left : dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments()) {
            assertFalse(left instanceof RenewalProceedingList);
        }
    }

    @Test
    public void searchPassesOverAMarkWithoutWords() {
        for (Object[] list : LISTS) {
            // For user 1004 each list holds one row, and a query must filter it out rather than
            // stop on it.
            signIn("1004", "1");
            TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
            navController(dashboard).navigate((int) list[0]);
            // Idling first lets the renewal kind dialog appear before its option is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            if ((int) list[1] != 0) {
                ShadowDialog.getLatestDialog().findViewById((int) list[1]).performClick();
            }
            View root = shown(dashboard).getView();
            waitUntil(() -> rows(root) == 1);
            type(root, R.id.search_quary, "no such mark");
            assertEquals(0, rows(root));
        }
    }

    @Test
    public void backOnAScreenWithoutItsOwnHandlerAfterALeftListGoesBack() {
        // For both lists, Back returns to action required. The links screen opened afterwards must
        // also return there on Back.
        for (int id : new int[]{R.id.nav_intimation_notice_publication_list, R.id.nav_proposed_rectification_list}) {
            TtmDashboard dashboard = dashboardAt(id);
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_action_required, destination(dashboard));
            navController(dashboard).navigate(R.id.nav_ttm_links);
            shadowOf(Looper.getMainLooper()).idle();
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_action_required, destination(dashboard));
        }
    }

    @Test
    public void aRowWithoutDatesShowsNoOtherRowsDates() {
        for (Object[] list : LISTS) {
            if ((int) list[4] < 2) {
                continue;
            }
            View root = openList(dashboardAt((int) list[0]), list);
            assertFalse(text(row(root, 0), R.id.txtv_app_date_output).isEmpty());
            // the second row has no dates; searched, it is shown in the first row's place
            String second = text(row(root, 1), R.id.app_no_number);
            type(root, R.id.search_quary, second);
            assertEquals(second, text(row(root, 0), R.id.app_no_number));
            // Both date texts must be empty, so joined together they equal "".
            assertEquals("", text(row(root, 0), R.id.txtv_app_date_output) + text(row(root, 0), R.id.txtv_valid_upto_output));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSearchWhileImagesLoadLeavesEachRowItsOwnImage() {
        for (Object[] list : LISTS) {
            // Only lists with exactly two first-page rows are used, so the last App_No is the
            // second row.
            if ((int) list[4] != 2) {
                continue;
            }
            // A dashboard that is not drawn binds rows only when the list is laid out here.
            signIn(CLIENT_ID, "1");
            TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).create().start().resume().get();
            navController(dashboard).navigate((int) list[0]);
            shadowOf(Looper.getMainLooper()).idle();
            View root = openList(dashboard, list);
            // the first row, which has no image, is bound alone; before its reply is handled a
            // search puts the second row in its holder
            layOut(root, 1);
            type(root, R.id.search_quary, (String) list[3]);
            View shown = layOut(root, 1).getChildAt(0);
            assertEquals(list[3], text(shown, R.id.app_no_number));
            // The row's own image is awaited in the holder that first bound the imageless row.
            int own = imageOf((String) list[3]);
            waitUntil(() -> shownImage(shown, R.id.card_images) == own);
        }
    }
}
