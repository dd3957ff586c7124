package com.prinenex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;

public class YourTradeMarkTest extends ScreenTest {

    /** Taps the documents count of the first row and returns the application number DocName got. */
    static String documentsOfFirstRow(TtmDashboard dashboard, View root) {
        appNos(root);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.txtv_doc_output).performClick();
        Intent intent = started(dashboard);
        assertEquals(DocName.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("app_no");
    }

    @Test
    public void showsCountsAndEachCardOpensItsScreen() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        View root = loaded(dashboard);
        assertEquals("16", text(root, R.id.my_trade_mark_number));
        assertEquals("16", text(root, R.id.status_number));
        assertEquals("8", text(root, R.id.upcoming_hearing_number));
        assertEquals("36", text(root, R.id.action_required_number));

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
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_home, destination(dashboard));
    }

    @Test
    public void myTradeMarkListFiltersAndOpensDocuments() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        loaded(dashboard).findViewById(R.id.card1).performClick();
        View root = loaded(dashboard);
        waitUntil(() -> appNos(root).size() == 16);
        type(root, R.id.search_quary, "orbit");
        assertEquals(List.of("4100004", "4100006", "4100009", "4100013"), appNos(root));
        type(root, R.id.search_quary, "4100016");
        assertEquals(List.of("4100016"), appNos(root));
        assertEquals("4100016", documentsOfFirstRow(dashboard, root));

        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(R.id.nav_your_trade_mark, destination(dashboard));
    }
}
