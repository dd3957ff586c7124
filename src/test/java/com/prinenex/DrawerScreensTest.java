package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;
import com.prinenex.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerScreensTest extends ScreenTest {

    /** The list of the screen, laid out, once it holds that many rows. */
    private static RecyclerView rows(View root, int count) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Holders exist only after layout. 1080 by 1800 holds at least the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    /** The message of the dialog that the reply opened. */
    private static String replyMessage() {
        return shadowOf(replyDialog()).getMessage().toString();
    }

    private static void pressOk() {
        // Only the latest alert dialog is pressed, so it must be the reply being confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(View root, int count, int position) {
        // The position must be laid out, or findViewHolderForAdapterPosition gives null.
        return rows(root, count).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the rows shown and presses "load more" once it shows. */
    private static void loadMore(View root, int shown) {
        // shown - 1 is the last row, e.g. 9 for a ten-row page. Scrolling there reveals the
        // button.
        rows(root, shown).scrollToPosition(shown - 1);
        View more = root.findViewById(R.id.btn_load_more);
        waitUntil(() -> more.getVisibility() == View.VISIBLE);
        click(root, R.id.btn_load_more);
    }

    /** Shows ten records, appends the next page, filters, opens a row's documents and goes home on Back. */
    private void pagesFiltersAndOpens(int screen, String query, int matches, String firstMatch) {
        TtmDashboard dashboard = dashboardAt(screen);
        View root = shown(dashboard).getView();
        // Ten rows grow to thirteen after one page.
        loadMore(root, 10);
        rows(root, 13);
        type(root, R.id.search_quary, query);
        // matches rows must remain after the query. The first one's documents link must start an
        // activity with its App_No.
        row(root, matches, 0).findViewById(R.id.txtv_doc_output).performClick();
        assertEquals(firstMatch, started(dashboard).getStringExtra("app_no"));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void copyrightAndDesignPageFilterAndOpenDocuments() {
        pagesFiltersAndOpens(R.id.nav_copyright, "orbit", 4, "CR-1003");
        pagesFiltersAndOpens(R.id.nav_design, "d-31001", 4, "D-310010");
    }

    @Test
    public void loadMorePastTheLastPageSaysNoDataAndKeepsTheList() {
        for (int screen : new int[]{R.id.nav_copyright, R.id.nav_design}) {
            TtmDashboard dashboard = dashboardAt(screen);
            View root = shown(dashboard).getView();
            loadMore(root, 10);
            // A second load more at thirteen rows gets the no data reply. After OK no activity
            // starts and the thirteen rows remain.
            loadMore(root, 13);
            assertEquals("No Data available", replyMessage());
            pressOk();
            assertNull(shadowOf(dashboard).getNextStartedActivity());
            rows(root, 13);
        }
    }

    @Test
    public void backOnAScreenOpenedFromCopyrightThroughTheDrawerPopsToHome() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_copyright);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ttm_links, 0);
        assertEquals(R.id.nav_ttm_links, destination(dashboard));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void loadMoreThatFailsIsOfferedAgain() {
        for (int screen : new int[]{R.id.nav_copyright, R.id.nav_design}) {
            View root = shown(dashboardAt(screen)).getView();
            rows(root, 10).scrollToPosition(9);
            View more = root.findViewById(R.id.btn_load_more);
            waitUntil(() -> more.getVisibility() == View.VISIBLE);
            // The page request now fails. Once the progress bar hides, the button must still show,
            // and after signing in the same button loads rows 11 to 13.
            new SharedPreferenceData(RuntimeEnvironment.getApplication()).createUserDetail("expired", true, CLIENT_ID, "1");
            click(root, R.id.btn_load_more);
            waitUntil(() -> root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, more.getVisibility());
            signIn(CLIENT_ID, "1");
            click(root, R.id.btn_load_more);
            rows(root, 13);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void copyrightRowsShowTheirOwnImagesAndIgnoreATapDuringAChange() {
        // CR-1001 has no image; its holder, reused for a row with one, shows that row's image.
        View root = shown(dashboardAt(R.id.nav_copyright)).getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        list.scrollBy(0, 300);
        settle();
        assertOwnImages(list);
        // A tap on a row after the filter changed the list, before the next layout, is ignored.
        type(root, R.id.search_quary, "CR-1003");
        list.getChildAt(0).findViewById(R.id.cell_title_view).performClick();
        // After the search one row remains, and its content must still be folded.
        assertEquals(View.GONE, row(root, 1, 0).findViewById(R.id.cell_content_view).getVisibility());

        // Replies that come after their rows' holders were reused (CR-1001's, which hides its
        // image, among them) are dropped.
        RecyclerView reused = rowsBeforeTheirImages(R.id.nav_copyright);
        reused.scrollBy(0, 300);
        settle();
        assertOwnImages(reused);
    }

    @Test
    public void requestForSearchEditsItsListAndSendsIt() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_request_for_search);
        View root = shown(dashboard).getView();
        // Each mark is added with a name and goods or services. Every add must confirm with
        // Insertion Successful.
        for (String[] mark : new String[][]{{"SUNRISE", "Soaps"}, {"MOONLIGHT", "Candles"}}) {
            type(root, R.id.edtText_tmname, mark[0]);
            type(root, R.id.edtText_good_services, mark[1]);
            click(root, R.id.btnAdd);
            assertEquals("Insertion Successful", toast());
        }
        // Edit on the first row loads it into the fields, so Add then updates that row instead of
        // adding one.
        row(root, 2, 0).findViewById(R.id.txtvEdit).performClick();
        assertEquals("SUNRISE", text(root, R.id.edtText_tmname));
        type(root, R.id.edtText_good_services, "Soaps and detergents");
        click(root, R.id.btnAdd);
        assertEquals("Updated", toast());
        // Edit picks the second row and Remove deletes it, leaving only the edited first row.
        row(root, 2, 1).findViewById(R.id.txtvEdit).performClick();
        click(root, R.id.btnRemove);
        assertEquals("DELETED", toast());
        assertEquals("Soaps and detergents", text(row(root, 1, 0), R.id.txtv_service1));
        click(root, R.id.btnSendmessage);
        assertEquals("Your search request for 1 trade mark(s) has been received.", replyMessage());
        // The request's data holds just that row, under the Name and Services keys.
        assertEquals(JsonParser.parseString("[{\"Name\":\"SUNRISE\",\"Services\":\"Soaps and detergents\"}]"),
                ApiStandIn.records("TMSearch").get(0).get("data"));
        pressOk();
        assertEquals(TtmDashboard.class.getName(), started(dashboard).getComponent().getClassName());
    }

    @Test
    public void requestForSearchRemoveWithNoRowPickedSaysUnsuccessful() {
        View root = shown(dashboardAt(R.id.nav_request_for_search)).getView();
        type(root, R.id.edtText_tmname, "SUNRISE");
        type(root, R.id.edtText_good_services, "Soaps");
        click(root, R.id.btnAdd);
        type(root, R.id.edtText_tmname, "SUNRISE");
        // A name typed without picking a row through Edit makes Remove fail, and the added row
        // stays.
        click(root, R.id.btnRemove);
        assertEquals("Unsuccessful", toast());
        rows(root, 1);
    }

    @Test
    public void requestForSearchNeedsBothFieldsAndARow() {
        View root = shown(dashboardAt(R.id.nav_request_for_search)).getView();
        // Add checks the name first, then goods or services. Send with an empty list shows no
        // progress and sends no request.
        click(root, R.id.btnAdd);
        assertEquals("Please enter TM Name", toast());
        type(root, R.id.edtText_tmname, "SUNRISE");
        click(root, R.id.btnAdd);
        assertEquals("Please enter good/services", toast());
        click(root, R.id.btnSendmessage);
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(0, ApiStandIn.records("TMSearch").size());
    }

    /**
     * The six form fields, in the order the request lists them as UserId, UserName, company,
     * Phone, email and address.
     */
    private static final int[] ENQUIRY = {R.id.edit_reference_no, R.id.edit_name, R.id.edit_company, R.id.edit_mobile, R.id.edit_email, R.id.edit_address};

    @Test
    public void enquirySendsTheFormAndShowsTheReply() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_enquiry);
        View root = shown(dashboard).getView();
        String[] values = {"R-77", "Asha Mehta", "Sunbright", "9820000001", "asha@sunbright.example", "12 Marine Lines"};
        for (int i = 0; i < ENQUIRY.length; i++) {
            type(root, ENQUIRY[i], values[i]);
        }
        click(root, R.id.btnSend);
        // The reply dialog greets the sender by the name given, and the request carries each field
        // under its key.
        assertEquals("Thank you Asha Mehta, your enquiry has been received.", replyMessage());
        assertEquals(JsonParser.parseString("{\"UserId\":\"R-77\",\"UserName\":\"Asha Mehta\",\"company\":\"Sunbright\",\"Phone\":\"9820000001\","
                + "\"email\":\"asha@sunbright.example\",\"address\":\"12 Marine Lines\"}"), ApiStandIn.records("enquiry").get(0));
        pressOk();
        assertEquals(TtmDashboard.class.getName(), started(dashboard).getComponent().getClassName());
    }

    @Test
    public void enquiryResetClearsAndNameMobileEmailAreRequiredInOrder() {
        View root = shown(dashboardAt(R.id.nav_enquiry)).getView();
        for (int id : ENQUIRY) {
            type(root, id, "x");
        }
        // btnResend clears all six fields. Send then asks for name, mobile and email in that order
        // and sends nothing while one is missing.
        click(root, R.id.btnResend);
        for (int id : ENQUIRY) {
            assertEquals("", text(root, id));
        }
        click(root, R.id.btnSend);
        assertEquals("Please enter name", toast());
        type(root, R.id.edit_name, "x");
        click(root, R.id.btnSend);
        assertEquals("Please enter mobile no.", toast());
        type(root, R.id.edit_mobile, "x");
        click(root, R.id.btnSend);
        assertEquals("Please enter email", toast());
        assertEquals(0, ApiStandIn.records("enquiry").size());
    }

    @Test
    public void lapsedRenewalListsFiltersAndOpensDocuments() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_lapsed_renewal);
        View root = shown(dashboard).getView();
        // The lapsed renewal list is not paged and holds two rows. "valley" matches only the
        // second.
        assertEquals("4100005", text(row(root, 2, 0), R.id.app_no_number));
        assertEquals("4100012", text(row(root, 2, 1), R.id.app_no_number));
        type(root, R.id.search_quary, "valley");
        row(root, 1, 0).findViewById(R.id.txtv_doc_output).performClick();
        assertEquals("4100012", started(dashboard).getStringExtra("app_no"));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void eachLinkStartsItsIntent() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_ttm_links);
        View root = shown(dashboard).getView();
        int[] ids = {R.id.txtv_wipro_links, R.id.txtv_american_links, R.id.txtv_asian_links, R.id.txtv_european_links,
            R.id.txtv_sale_buy_links, R.id.txtv_ipr_links, R.id.ttm_website, R.id.ttm_mobile_no};
        String[] targets = {"https://www3.wipo.int/branddb/en/", "http://tmsearch.uspto.gov/", "http://www.asean-tmview.org/tmview/welcome",
            "https://euipo.europa.eu/eSearch/", "https://www.bookurbrand.com/", "https://ip-agency.example/Releted-Links.aspx",
            "https://www.ip-agency.example/", "tel:1800 000 0000"};
        // Each link view, clicked in turn, must start an intent whose data is the matching target.
        // The last target is a tel URI.
        for (int i = 0; i < ids.length; i++) {
            click(root, ids[i]);
            assertEquals(Uri.parse(targets[i]), started(dashboard).getData());
        }
    }
}
