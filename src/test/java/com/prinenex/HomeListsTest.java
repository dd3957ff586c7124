/*
 * Drives the lists reached from the home dashboard. Each status label and pie slice opens a list
 * for the client that unfolds on tap and narrows with the search box. The proprietor list shows
 * per-owner counts, and a document count opens DocName, where each document saves its own PDF to
 * Downloads. Failed saves and failed list requests each show a toast. Most tests share open, which
 * clicks a home label and waits for the adapter, and shownRows, which lays a list out tall and
 * returns how many rows it shows. Rows are read through getChildAt, so every check needs a fresh
 * shownRows layout first.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeListsTest extends ScreenTest {

    /** Lays the list out tall enough for all its rows and returns how many it shows. */
    private static int shownRows(RecyclerView list) {
        // Without an exact 8000-pixel height the RecyclerView would create only the children that
        // fit on screen, and the child count would fall short of the rows bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.getChildCount();
    }

    /** Clicks the Home label and returns the list it opened, once its rows have arrived. */
    private static RecyclerView open(TtmDashboard dashboard, int label) {
        shown(dashboard).getView().findViewById(label).performClick();
        RecyclerView list = shown(dashboard).getView().findViewById(R.id.recyclerview);
        // The list gets its adapter only when its rows have arrived, so a non-null adapter is the
        // signal that the reply is in.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void eachLabelOpensItsGroupFilteredUnfoldedAndBackHome() {
        // {label, list, the client's rows there, first row, a search, the rows it leaves}
        Object[][] lists = {
            {R.id.registered, R.id.nav_mregistered_list, 7, "4100001", "sunbright", 2},
            {R.id.pending, R.id.nav_mpending_list, 5, "4100006", "4100009", 1},
            {R.id.lost, R.id.nav_mlost_list, 2, "4100011", "Green", 1},
            {R.id.litigation, R.id.nav_mlitigation_list, 2, "4100013", "4100014", 1},
            {R.id.oppositionlodged, R.id.nav_opposition_lodged, 3, "4100008", "orbit", 2},
        };
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        // Each entry starts from home, because the back press at its end returns there. If one
        // list fails to go back, every later entry fails with it.
        for (Object[] c : lists) {
            // c[0] is unboxed to click the label. The later assertEquals calls compare boxed
            // Integers, so the counts in the table must stay int literals.
            RecyclerView list = open(dashboard, (int) c[0]);
            assertEquals(c[1], destination(dashboard));
            assertEquals(c[2], shownRows(list));
            View first = list.getChildAt(0);
            assertEquals(c[3], text(first, R.id.app_no_number));
            first.findViewById(R.id.cell_title_view).performClick();
            // Unfolding changes the row's height, so the list is laid out again before the content
            // view is read.
            shownRows(list);
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cell_content_view).getVisibility());
            // The search terms are either an application number or a word from a name, so both
            // kinds of filtering are checked. For example, on the pending list "4100009" leaves
            // one of five rows.
            type(shown(dashboard).getView(), R.id.search_quary, (String) c[4]);
            assertEquals(c[5], shownRows(list));
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_home, destination(dashboard));
        }
    }

    @Test
    public void pieSlicesOpenTheirLists() {
        // {chart, degrees clockwise from 12 o'clock inside the slice, destination}; the client's
        // slices are 7/5/2/2 (registered, pending, lost, litigation) and 3/16/3 (proprietors,
        // applications, oppositions)
        Object[][] slices = {
            {R.id.chart, 80, R.id.nav_mregistered_list}, {R.id.chart, 210, R.id.nav_mpending_list},
            {R.id.chart, 290, R.id.nav_mlost_list}, {R.id.chart, 340, R.id.nav_mlitigation_list},
            {R.id.chart1, 20, R.id.nav_mproprietors_list}, {R.id.chart1, 180, R.id.nav_home},
            {R.id.chart1, 340, R.id.nav_opposition_lodged},
        };
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        // If slices run clockwise from 12 o'clock in the listed order, 7/5/2/2 of 16 spans
        // 0–157.5°, 157.5–270°, 270–315° and 315–360°. Likewise, 3/16/3 of 22 spans about 0–49°,
        // 49–311° and 311–360°. Each test angle lies well inside one slice.
        for (Object[] s : slices) {
            View root = shown(dashboard).getView();
            // Each pass fetches the current home view and waits for its counts, since the view
            // shown after returning from a list may not be filled yet.
            waitUntil(() -> !text(root, R.id.registered_number).equals("0"));
            View chart = root.findViewById((int) s[0]);
            // Screen y grows downward, so x adds r·sin and y subtracts r·cos. At 80°, for example,
            // the touch lands about 0.98r right of centre and 0.17r above it.
            double angle = Math.toRadians((int) s[1]);
            // A quarter of the shorter side is half the radius of a circle that fills the view,
            // which keeps the touch off both the centre and the rim.
            float r = Math.min(chart.getWidth(), chart.getHeight()) / 4f;
            // A chart that has not been laid out would have zero size, which would put every touch
            // at the centre.
            assertTrue(r > 0);
            // Only an ACTION_UP is sent, with zero down and event times, and this is enough to
            // count as a slice tap.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                    chart.getWidth() / 2f + r * (float) Math.sin(angle), chart.getHeight() / 2f - r * (float) Math.cos(angle), 0));
            assertEquals(s[2], destination(dashboard));
            // The applications slice at 180° stays on home, so there is no list to leave with
            // back.
            if ((int) s[2] != R.id.nav_home) {
                dashboard.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    @Test
    public void proprietorsShowTheirCountsAndFilterByName() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        RecyclerView list = open(dashboard, R.id.proprietors);
        assertEquals(R.id.nav_mproprietors_list, destination(dashboard));
        // The client has three proprietors, matching the proprietors count on home.
        assertEquals(3, shownRows(list));
        assertEquals("Sunbright Industries Private Limited", text(list.getChildAt(0), R.id.prop_name_number));
        // The upper-case term still matches "Orbit Tech…", so the name filter ignores case.
        type(shown(dashboard).getView(), R.id.search_quary, "ORBIT");
        assertEquals(1, shownRows(list));
        list.getChildAt(0).findViewById(R.id.cell_title_view).performClick();
        // The tap changes the row's height, so the list is laid out again before the unfolded
        // fields are read.
        shownRows(list);
        View row = list.getChildAt(0);
        assertEquals("Orbit Tech Solutions Private Limited", text(row, R.id.prop_name_number));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cell_content_view).getVisibility());
        // through an attorney, in all, registered
        assertEquals("0 4 1", text(row, R.id.txtv_status_output) + " " + text(row, R.id.txtv_app_date_output) + " " + text(row, R.id.txtv_tm_type_output));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void documentCountOpensBothDocumentListsAndSavesTheirPdfs() throws Exception {
        TtmDashboard dashboard = dashboardAt(R.id.nav_home);
        RecyclerView list = open(dashboard, R.id.registered);
        shownRows(list);
        // The second row is application 4100002, whose count of 3 is the sum of the two document
        // lists opened below.
        View row = list.getChildAt(1);
        assertEquals("3", text(row, R.id.txtv_doc_output));
        row.findViewById(R.id.txtv_doc_output).performClick();
        // The click starts DocName with app_no on the intent, and the test builds DocName from
        // that same intent.
        Intent intent = started(dashboard);
        assertEquals("4100002", intent.getStringExtra("app_no"));

        DocName docs = Robolectric.buildActivity(DocName.class, intent).setup().get();
        RecyclerView issued = docs.findViewById(R.id.recyclerview2), uploaded = docs.findViewById(R.id.recyclerview1);
        waitUntil(() -> issued.getAdapter() != null && uploaded.getAdapter() != null);
        // Two issued documents plus one uploaded make the 3 shown on the row.
        assertEquals(2, shownRows(issued));
        assertEquals(1, shownRows(uploaded));
        assertEquals("Power of Attorney", text(uploaded.getChildAt(0), R.id.txtv_doc_name));
        // {list, row, the file's name before the day, the document's title}: each keeps its own file
        Object[][] saved = {
            {issued, 0, "App_no 4100002 Sr_no 1 ", "Hearing Notice"},
            {issued, 1, "App_no 4100002 Sr_no 2 ", "Registration Certificate"},
            {uploaded, 0, "App_no 4100002 Doc_id 9010 ", "Power of Attorney"},
        };
        // Saved names end with the current day as dd-MM-yyyy, so the expected names are built with
        // the same pattern.
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        for (Object[] s : saved) {
            // Removing any earlier copy first means a file found later was written by this run.
            new File(downloads, s[2] + day + ".pdf").delete();
            // Counting toasts before the click lets the wait notice a new toast even when its text
            // matches the previous one.
            int toasts = ShadowToast.shownToastCount();
            ((RecyclerView) s[0]).getChildAt((int) s[1]).findViewById(R.id.txtv_action).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("File downloaded successfully at Download folder", toast());
        }
        // All three files are read only after all three saves, so a later save overwriting an
        // earlier file would show up as a wrong title.
        for (Object[] s : saved) {
            // ISO-8859-1 maps each byte to one character, so the PDF's binary bytes decode without
            // error and its ASCII text can still be searched.
            String pdf = new String(Files.readAllBytes(new File(downloads, s[2] + day + ".pdf").toPath()), "ISO-8859-1");
            // The title appears inside parentheses, the PDF string form, together with the
            // application number, so each file must hold its own document.
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("(" + s[3] + " - application 4100002)"));
        }

        // Application 4100016 has no documents, so both sections end up hidden.
        DocName none = Robolectric.buildActivity(DocName.class, new Intent().putExtra("app_no", "4100016")).setup().get();
        waitUntil(() -> none.layout1.getVisibility() == View.GONE && none.layout2.getVisibility() == View.GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oppositionRowsShowTheirOwnImageWhenTheirHolderIsReused() {
        // user 1003's oppositions: 4900001 has no image, 4900002 and 4900003 have theirs; the
        // holder that hid the image of 4900001 shows 4900003 in the end
        signIn("1003", "1");
        // Signing in before the build means the dashboard loads user 1003's data.
        TtmDashboard dashboard = Robolectric.buildActivity(TtmDashboard.class).setup().get();
        navController(dashboard).navigate(R.id.nav_opposition_lodged);
        View root = shown(dashboard).getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null);
        shownRows(list);
        // The first row, 4900001, has no image, so its image view turning GONE shows that its
        // reply has been applied.
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.card_images).getVisibility() == View.GONE);
        // The height of one row becomes the list's whole height below, so only one holder is on
        // screen at a time.
        int row = list.getChildAt(0).getHeight();
        // the search rebinds every row; one row high and with no cache of scrolled-off holders,
        // the first row's holder goes on to the third row before the first row's reply is in
        list.setItemViewCacheSize(0);
        type(root, R.id.search_quary, "");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, row);
        // Two one-row scrolls bring the third row into the single slot, with a layout after each
        // so the holder is recycled and rebound.
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, row);
            list.layout(0, 0, 480, row);
        }
        View last = list.getChildAt(0);
        assertEquals("4900003", text(last, R.id.app_no_number));
        // Waiting half a second lets any late reply for the holder's earlier row land before the
        // image is compared.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(imageOf("4900003"), shownImage(last, R.id.card_images));
        // a tap on a row between a search and the next layout, when the row has no position, is let go
        type(root, R.id.search_quary, "sunbe");
        // The test has no assertion here, so it passes as long as the click returns without an
        // exception.
        last.findViewById(R.id.cell_title_view).performClick();
    }

    @Test
    public void aDocumentThatCannotBeSavedOrAListThatFailsSaysSo() {
        // A plain sign-in here keeps the later expired token from affecting the saves.
        signIn(CLIENT_ID, "1");
        Intent intent = new Intent().putExtra("app_no", "4100002");
        DocName docs = Robolectric.buildActivity(DocName.class, intent).setup().get();
        RecyclerView issued = docs.findViewById(R.id.recyclerview2), uploaded = docs.findViewById(R.id.recyclerview1);
        waitUntil(() -> issued.getAdapter() != null && uploaded.getAdapter() != null);
        shownRows(issued);
        shownRows(uploaded);
        // a folder already holds each file's name
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Object[][] saved = {{issued, "App_no 4100002 Sr_no 1 "}, {uploaded, "App_no 4100002 Doc_id 9010 "}};
        for (Object[] s : saved) {
            File taken = new File(downloads, s[1] + day + ".pdf");
            taken.delete();
            // A directory at the file's path makes writing the PDF fail. mkdirs must succeed,
            // which is why any leftover file is deleted first.
            assertTrue(taken.mkdirs());
            int toasts = ShadowToast.shownToastCount();
            ((RecyclerView) s[0]).getChildAt(0).findViewById(R.id.txtv_action).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("file not found!!", toast());
            // The directory is removed so later saves to that name can succeed.
            taken.delete();
        }

        // Both list requests run with the "expired" token and fail.
        new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
        int toasts = ShadowToast.shownToastCount();
        DocName failed = Robolectric.buildActivity(DocName.class, intent).setup().get();
        waitUntil(() -> failed.findViewById(R.id.progress_bar1).getVisibility() == View.GONE
                && failed.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.layout1.getVisibility());
        assertEquals(View.GONE, failed.layout2.getVisibility());
        // Exactly two new toasts show one report for each failing list.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("file not found!!", toast());
    }

    @Test
    public void backOnAScreenWithoutItsOwnHandlerAfterALeftListGoesBack() {
        // Each of these list destinations is started directly, and then the test leaves it for a
        // screen with no back handler.
        int[] lists = {R.id.nav_mytrademark_list, R.id.nav_registered_list, R.id.nav_pending_list, R.id.nav_lost_list,
                R.id.nav_litigation_list, R.id.nav_mpending_list, R.id.nav_mlost_list, R.id.nav_mlitigation_list, R.id.nav_mapplication_list};
        for (int id : lists) {
            TtmDashboard dashboard = dashboardAt(id);
            navController(dashboard).navigate(R.id.nav_ttm_links);
            assertEquals(R.id.nav_ttm_links, destination(dashboard));
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            // Back must return to the list itself rather than to home, and this is checked for
            // every list in turn.
            assertEquals(id, destination(dashboard));
        }
    }
}
