/*
 * Covers the full ranking list screen, opened either from a ranking group of the market overview
 * or directly with only a title extra. The title alone decides which ranking is loaded and by
 * which measure it is sorted. The second test shows this by checking the top two rows of four
 * rankings. A row click starts the stock detail screen with that row's stock.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.models.stocks.HSRankExpandListBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankBoardDetailActivityTest extends MarketTestBase {

    /**
     * Waits for at least two children so rows 0 and 1 can be read. This list has no pull header,
     * so child 0 is already the first stock.
     */
    private static ListView rows(RankBoardDetailActivity rank) {
        ListView rows = rank.findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() > 1);
        return rows;
    }

    /**
     * Reads only the name and change ratio. For the turnover and volume ratio rankings the shown
     * ratio is not the sort key, so the trailing comments give the real keys.
     */
    private static String nameAndMeasure(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_stockName)).getText() + " "
                + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_netChangeRatio)).getText();
    }

    @Test
    public void aRankGroupsHeaderOpensItsWholeListARowOpensTheStock() {
        MainActivity activity = openMarket();
        ExpandableListView ranks = activity.findViewById(R.id.expand_list_hushen);
        // Group 1 is expanded before its shown view's click area is taken.
        clickGroup(ranks, 1);
        shown(ranks, 1, -1).findViewById(R.id.ll_click).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The title extra names the falling-stock ranking, and the screen shows that same text as
        // its title.
        assertEquals("跌幅榜", intent.getStringExtra("title"));

        RankBoardDetailActivity drops = Robolectric.buildActivity(RankBoardDetailActivity.class, intent).setup().get();
        ListView rows = rows(drops);
        assertEquals("跌幅榜", ((TextView) drops.findViewById(R.id.titleText)).getText().toString());
        // 21 rows with no header or footer, so getCount equals the number of stocks.
        assertEquals(21, rows.getCount());
        // The falling ranking puts the larger drop first: -4.79% comes before -3.21%.
        assertEquals("万科A 000002 15.12 -4.79%", texts(rows.getChildAt(0)));
        assertEquals("立讯精密 002475 23.52 -3.21%", texts(rows.getChildAt(1)));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(drops).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        HSRankExpandListBean stock = (HSRankExpandListBean) detail.getSerializableExtra("rank_child_search");
        // Row 1's stock reaches the detail bean with its sz exchange prefix.
        assertEquals("sz002475 立讯精密", stock.getExchange() + stock.getStockCode() + " " + stock.getStockName());
    }

    @Test
    public void eachListIsSortedByItsOwnMeasure() {
        String[][] kinds = {
                {"涨幅榜", "五矿发展 +10.0%", "东方财富 +7.0%"},
                {"五分钟涨幅榜", "东方财富 +1.85%", "比亚迪 +1.26%"}, // the change of the last five minutes
                {"换手率榜", "东方财富 +7.0%", "宁德时代 +5.0%"}, // turnover 9.86%, 6.52%
                {"量比榜", "五矿发展 +10.0%", "万科A -4.79%"}}; // volume ratio 3.21, 2.65
        for (String[] kind : kinds) {
            // Each ranking gets a fresh screen built from an intent that carries nothing but the
            // title.
            ListView rows = rows(Robolectric.buildActivity(RankBoardDetailActivity.class,
                    new Intent().putExtra("title", kind[0])).setup().get());
            // The title is the assertion message, so a failure names the ranking that broke.
            assertEquals(kind[0], kind[1], nameAndMeasure(rows, 0));
            assertEquals(kind[0], kind[2], nameAndMeasure(rows, 1));
        }
    }
}
