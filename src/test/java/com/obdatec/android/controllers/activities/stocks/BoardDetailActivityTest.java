/*
 * Exercises the board screens of the market tab end to end under Robolectric. From the overview's
 * grouped list, a concept cell and an industry group header start the board list screen. Its rows
 * start the board member screen, whose rows start the stock detail screen, each passing a
 * serialized bean as an extra. Each later screen is built from the Intent the earlier one started,
 * so the test follows real navigation except where a case needs a board no list shows. The second
 * test covers failure paths: no network, a failing refresh of a loaded list, and a pull on a list
 * whose first load failed. In each of these the refresh state must end and any rows already shown
 * must stay.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.models.stocks.HSBoardOfIncrease;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.IndustryInfoTitle;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BoardDetailActivityTest extends MarketTestBase {

    /**
     * Unwraps the pull-to-refresh list to its inner ListView and waits for more than atLeast
     * children. With atLeast 5 the wait ends once six children exist, which is the header plus
     * five rows, so child i for i from 1 to 5 is the i-th data row.
     */
    private static ListView rows(Activity activity, int id, int atLeast) {
        ListView rows = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        idleUntil(() -> rows.getChildCount() > atLeast); // the pull header, then the rows
        return rows;
    }

    /**
     * Opens a board's member list directly, passing the board under the same extra key that the
     * overview cell puts on its intent. This lets a test reach a board that no list shows, such as
     * one the data lacks.
     */
    private static BoardDetailChildActivity members(HSBoardOfIncrease board) {
        return Robolectric.buildActivity(BoardDetailChildActivity.class,
                new Intent().putExtra("industyinfo_child_search", board)).setup().get();
    }

    @Test
    public void aGroupHeaderListsItsBoardsSortedABoardListsItsMembersAMemberOpensTheStock() {
        MainActivity activity = openMarket();
        ExpandableListView boards = activity.findViewById(R.id.expand_grid_hushen);

        // a board cell of the overview opens that board's members
        GridView concepts = shown(boards, 1, 0).findViewById(R.id.gridview);
        // Position 1 selects the second concept cell. The started intent is only inspected, not
        // launched.
        concepts.performItemClick(concepts.getChildAt(1), 1, 1);
        Intent cell = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardDetailChildActivity.class.getName(), cell.getComponent().getClassName());
        HSBoardOfIncrease lithium = (HSBoardOfIncrease) cell.getSerializableExtra("industyinfo_child_search");
        // Kind, code and name are joined so a single assertion checks the whole board carried by
        // the Serializable extra.
        assertEquals("concept gn001 锂电池", lithium.getIndustryCode() + " " + lithium.getCode() + " " + lithium.getName());

        // The first group's ll_click view starts the industry ranking, whose intent is then
        // launched for real.
        shown(boards, 0, -1).findViewById(R.id.ll_click).performClick();
        BoardDetailActivity industries = Robolectric.buildActivity(BoardDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView rows = rows(industries, R.id.list, 5);
        assertEquals("行业涨幅榜", ((TextView) industries.findViewById(R.id.titleText)).getText().toString());
        assertEquals("行业名称", ((TextView) industries.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(11 + 2, rows.getCount()); // with the pull header and footer
        // The rows are ordered by change, highest first, so +10.0% comes before +5.01%, and +2.73%
        // sits at row 5.
        assertEquals("商贸 +10.0% 五矿发展", texts(rows.getChildAt(1)));
        assertEquals("汽车 +5.01% 比亚迪", texts(rows.getChildAt(2)));
        assertEquals("医药 +2.73% 药明康德", texts(rows.getChildAt(5)));

        // Position 5 is the medicine row just checked, so the member screen that opens must carry
        // that board's name as its title.
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        BoardDetailChildActivity medicine = Robolectric.buildActivity(BoardDetailChildActivity.class,
                shadowOf(industries).getNextStartedActivity()).setup().get();
        // With atLeast 3 the wait ends once the header and three members are laid out.
        ListView stocks = rows(medicine, R.id.child_list, 3);
        assertEquals("医药", ((TextView) medicine.findViewById(R.id.titleText)).getText().toString());
        assertEquals("药明康德 603259 58.24 +4.0%", texts(stocks.getChildAt(1)));
        assertEquals("爱尔眼科 300015 42.15 +2.31%", texts(stocks.getChildAt(2)));
        assertEquals("恒瑞医药 600276 47.7 +1.88%", texts(stocks.getChildAt(3)));

        // Position 2 is the second member. The detail bean must carry the sz exchange prefix
        // together with code 300015.
        stocks.performItemClick(stocks.getChildAt(2), 2, 2);
        Intent detail = shadowOf(medicine).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        HSRankExpandListBean stock = (HSRankExpandListBean) detail.getSerializableExtra("rank_child_search");
        assertEquals("sz300015 爱尔眼科", stock.getExchange() + stock.getStockCode() + " " + stock.getStockName());
    }

    @Test
    public void aBoardTheDataLacksKeepsLoadingAndAFailedRefreshKeepsTheRows() {
        // network(null) runs before the screen is built, so the screen's first load meets no
        // connection and answers with the toast awaited below.
        network(null);
        BoardDetailChildActivity none = members(new HSBoardOfIncrease("industry", "hy999", "无"));
        idleUntil(() -> "网络未连接，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // Because no data ever arrived, the loading overlay stays visible and no adapter is set on
        // the list.
        assertEquals(View.VISIBLE, none.findViewById(R.id.parentLoadingView).getVisibility());
        PullToRefreshListView noneList = none.findViewById(R.id.child_list);
        assertNull(noneList.getRefreshableView().getAdapter());
        pull(noneList, false); // polling is off without a network: the pull asks itself, and its answer ends it
        assertTrue(noneList.isRefreshing());
        idleUntil(() -> !noneList.isRefreshing());

        // The hy001 board loads four members, so the wait in rows asks for the header plus four
        // rows.
        BoardDetailChildActivity banks = members(new HSBoardOfIncrease("industry", "hy001", "银行"));
        ListView stocks = rows(banks, R.id.child_list, 4);
        // The list returned by failing fills as that action is called. Once it is non-empty the
        // refresh has reached the server, and the second of idling afterwards lets the failure be
        // handled before the rows are checked.
        List<Long> calls = failing("Stock.getbyindustry");
        banks.findViewById(R.id.title_refresh).performClick();
        idleUntil(() -> calls.size() > 0);
        idleFor(1000);
        // After the failed refresh the four members plus the header and footer remain, and the
        // first row is unchanged.
        assertEquals(4 + 2, stocks.getCount());
        assertEquals("浦发银行 600000 18.36 +0.88%", texts(stocks.getChildAt(1)));

        // A concept ranking is opened directly from an IndustryInfoTitle. Its name column heading
        // differs from the industry one checked in the first test.
        BoardDetailActivity concepts = Robolectric.buildActivity(BoardDetailActivity.class,
                new Intent().putExtra("industyinfo", new IndustryInfoTitle("concept", "概念涨幅榜", null)))
                .setup().get();
        ListView rows = rows(concepts, R.id.list, 1);
        assertEquals("概念名称", ((TextView) concepts.findViewById(R.id.tv_name)).getText().toString());
        // The same failure pattern is applied to the board list's own action: its eight rows must
        // survive a refresh that fails.
        List<Long> failed = failing("Stock.allindustry");
        concepts.findViewById(R.id.title_refresh).performClick();
        idleUntil(() -> failed.size() > 0);
        idleFor(1000);
        assertEquals(8 + 2, rows.getCount());
        assertEquals("新能源汽车 +5.01% 比亚迪", texts(rows.getChildAt(1)));

        // Stock.allindustry still fails: a board with nothing loaded, pulled
        BoardDetailActivity failedFirst = Robolectric.buildActivity(BoardDetailActivity.class,
                new Intent().putExtra("industyinfo", new IndustryInfoTitle("industry", "行业涨幅榜", null))).setup().get();
        PullToRefreshListView empty = failedFirst.findViewById(R.id.list);
        // A pull on a list whose first load failed must still start refreshing and then stop, just
        // as a pull on a loaded list does.
        pull(empty, false);
        assertTrue(empty.isRefreshing());
        idleUntil(() -> !empty.isRefreshing());
    }
}
