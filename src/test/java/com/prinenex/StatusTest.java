/*
 * Checks the status screen reached through the your-trade-mark screen's card2. For each of four
 * groups, the pie chart's centre text and first slice must equal the group's row count, and the
 * group's card must open a list of that many rows. In each list, typing the first row's number
 * into the search box must leave only that row. documentsOfFirstRow must then return that number
 * before back returns to nav_status.
 */
package com.prinenex;

import static com.prinenex.YourTradeMarkTest.documentsOfFirstRow;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;

public class StatusTest extends ScreenTest {

    @Test
    public void chartsShowCountsAndEachCardListsItsGroup() {
        TtmDashboard dashboard = dashboardAt(R.id.nav_your_trade_mark);
        loaded(dashboard).findViewById(R.id.card2).performClick();
        // {card, chart, list destination, rows of that group, first row}
        int[][] groups = {{R.id.registered_layout, R.id.piechart_registered, R.id.nav_registered_list, 7, 4100001},
                {R.id.pending_layout, R.id.piechart_pending, R.id.nav_pending_list, 5, 4100006},
                {R.id.lost_layout, R.id.piechart_lost, R.id.nav_lost_list, 2, 4100011},
                {R.id.litigation_layout, R.id.piechart_litigation, R.id.nav_litigation_list, 2, 4100013}};
        for (int[] g : groups) {
            // The status view is taken again on each pass, because coming back from a list gives
            // it a new view.
            View status = loaded(dashboard);
            PieChartView chart = status.findViewById(g[1]);
            assertEquals(String.valueOf(g[3]), chart.getPieChartData().getCenterText1());
            assertEquals(g[3], chart.getPieChartData().getValues().get(0).getValue(), 0);

            status.findViewById(g[0]).performClick();
            assertEquals(g[2], destination(dashboard));
            View list = loaded(dashboard);
            // Rows come in with the list's reply, so the test waits until appNos counts the
            // group's total before it reads the first.
            waitUntil(() -> appNos(list).size() == g[3]);
            String first = String.valueOf(g[4]);
            assertEquals(first, appNos(list).get(0));
            type(list, R.id.search_quary, first);
            assertEquals(List.of(first), appNos(list));
            assertEquals(first, documentsOfFirstRow(dashboard, list));

            dashboard.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(R.id.nav_status, destination(dashboard));
        }
    }
}
