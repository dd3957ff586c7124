/*
 * Exercises the trademark search form on the role-"0" NonLoginDashboard home screen. Add turns the
 * name and goods/services fields into a list row, a row's Edit link loads it back into the fields,
 * Remove deletes the loaded row, and Send posts all rows at once. The helpers share the activity
 * and root view that open sets, so open must run first in each test. add idles the main looper
 * after each click so that the list and toast reflect it.
 */
package com.prinenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinenex.non_login_dashboard.NonLoginDashboard;
import com.prinenex.standin.ApiStandIn;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NonLoginTmSearchTest extends ScreenTest {
    private NonLoginDashboard dashboard;
    private View root;

    private void open() {
        signIn(OTHER_ID, "0");
        dashboard = Robolectric.buildActivity(NonLoginDashboard.class).setup().get();
        root = shown(dashboard).getView();
    }

    private void add(String name, String service) {
        type(root, R.id.edtText_tmname, name);
        type(root, R.id.edtText_good_services, service);
        root.findViewById(R.id.btnAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The RecyclerView has no size in the test window, so it is measured and laid out at 1000 by
     * 2000 pixels to create its children. getChildAt then gives the row at that position while all
     * rows fit, which holds for the few rows these tests add.
     */
    private View row(int position) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void bothFieldsAreRequired() {
        open();
        // Each empty field gives its own toast: the name is checked with services filled, and
        // services with the name filled.
        add("", "Soaps");
        assertEquals("Please enter TM Name", toast());
        add("SUNBRIGHT", "");
        assertEquals("Please enter good/services", toast());
    }

    @Test
    public void removeWithNoRowPickedSaysUnsuccessfulAndKeepsTheRows() {
        open();
        add("SUNBRIGHT", "Soaps");
        // A typed name matching a row is not enough for Remove here; no row was picked through its
        // Edit link, so the list keeps its single row.
        type(root, R.id.edtText_tmname, "SUNBRIGHT");
        root.findViewById(R.id.btnRemove).performClick();
        assertEquals("Unsuccessful", toast());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void rowsAreAddedEditedRemovedAndSent() {
        open();
        add("SUNBRIGHT", "Soaps");
        add("RIVERSTONE", "Pottery");
        add("OLDNAME", "Tea");
        // Only the latest toast is read, so this checks the third add; the first two are not
        // asserted.
        assertEquals("Insertion Successful", toast());
        // Edit on the second row (position 1) copies its name back into the form, and the next add
        // then replaces that row and toasts Updated instead of inserting.
        row(1).findViewById(R.id.txtvEdit).performClick();
        assertEquals("RIVERSTONE", text(root, R.id.edtText_tmname));
        add("RIVERSTONE CRAFTS", "Pottery");
        assertEquals("Updated", toast());
        // Picking the third row, OLDNAME, and then Remove deletes it, leaving two rows with the
        // edited one still second.
        row(2).findViewById(R.id.txtvEdit).performClick();
        root.findViewById(R.id.btnRemove).performClick();
        assertEquals("DELETED", toast());
        assertEquals("RIVERSTONE CRAFTS", text(row(1), R.id.txtv_name1));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        root.findViewById(R.id.btnSendmessage).performClick();
        AlertDialog reply = replyDialog();
        List<JsonObject> sent = ApiStandIn.records("TMSearch");
        assertEquals(1, sent.size());
        // The one TMSearch request carries every remaining row, in list order, as a JSON array of
        // Name and Services objects under data.
        assertEquals("[{\"Name\":\"SUNBRIGHT\",\"Services\":\"Soaps\"},{\"Name\":\"RIVERSTONE CRAFTS\",\"Services\":\"Pottery\"}]",
                sent.get(0).get("data").toString());
        reply.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(NonLoginDashboard.class.getName(), started(dashboard).getComponent().getClassName());
    }
}
