/*
 * Drives the stock search screen. Typed text filters stock rows by code or name, each row's plus
 * button stores its stock in MyStockRepository at most once, and a row click starts the detail
 * screen with the stock as a serialized bean. The search helper sets the text and waits until the
 * adapter and the laid-out children both match the expected count, so rows can then be read by
 * child index. The second test checks the matching rules. It also checks that leaving returns a
 * result whose flag tells whether any stock is stored.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.QueryStockBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job M5: stocks searched by code or name, one added to the favourites. */
public class QueryStockActivityTest extends MarketTestBase {

    /** Types the text and waits for the rows of its search. */
    private static ListView search(QueryStockActivity query, String text, int rows) {
        ((EditText) query.findViewById(R.id.et_select)).setText(text);
        ListView found = query.findViewById(R.id.lv_select_list);
        // Requiring both counts to match waits past rows left from the previous text; for example,
        // going from "银行" to "浦发" drops from four rows to one.
        idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == rows && found.getChildCount() == rows);
        return found;
    }

    /**
     * Returns the row as its code, a space, then its name, matching the strings asserted below.
     */
    private static String row(ListView found, int position) {
        View row = found.getChildAt(position);
        return ((TextView) row.findViewById(R.id.item_text_code)).getText() + " " + ((TextView) row.findViewById(R.id.item_text)).getText();
    }

    @Test
    public void fromTheMarketSearchBarAStockIsAddedOnceAndOpened() throws Exception {
        MainActivity activity = openMarket();
        activity.findViewById(R.id.mystock_ly).performClick();
        QueryStockActivity query = Robolectric.buildActivity(QueryStockActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ListView found = search(query, "银行", 4);
        assertEquals("600000 浦发银行", row(found, 0));
        assertEquals("000001 平安银行", row(found, 3));
        MyStockRepository stored = new MyStockRepository();
        // The tap stores the first bank, 600000.
        found.getChildAt(0).findViewById(R.id.item_imageplus).performClick();
        // The added marker shows at once while the write to storage completes later, which is why
        // the count is awaited.
        assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.item_textplus).getVisibility());
        idleUntil(() -> stored.count(QueryStockBean.class) == 1);

        // the same stock found again: "+" stores nothing more and says so
        found = search(query, "浦发", 1);
        // A second tap on the same stock, reached through a different search, must only raise a
        // toast.
        found.getChildAt(0).findViewById(R.id.item_imageplus).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("浦发银行已加入数据库", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored.count(QueryStockBean.class));
        // The stored f_code joins the exchange prefix and the code, here sh600000.
        assertEquals("sh600000", stored.findAll(QueryStockBean.class).get(0).getF_code());

        found.performItemClick(found.getChildAt(0), 0, 0);
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        HSRankExpandListBean stock = (HSRankExpandListBean) detail.getSerializableExtra("rank_child_search");
        // The exchange sh reaches the detail bean separately from the code.
        assertEquals("sh 浦发银行 600000", stock.getExchange() + " " + stock.getStockName() + " " + stock.getStockCode());
    }

    @Test
    public void theTextMatchesCodesAndNamesNoTextMatchesNoneAndBackTellsWhetherAnyIsStored() {
        QueryStockActivity query = Robolectric.buildActivity(QueryStockActivity.class).setup().get();
        ListView found = search(query, "300", 3);
        assertEquals("300750 宁德时代", row(found, 0));
        // Lowercase "a" matches names ending in uppercase A, so name matching ignores case.
        found = search(query, "a", 2);
        assertEquals("000002 万科A", row(found, 0));
        assertEquals("000725 京东方A", row(found, 1));
        // Empty text must leave no rows at all rather than every stock.
        search(query, "", 0);

        query.findViewById(R.id.backImage).performClick();
        assertTrue(query.isFinishing());
        // Nothing was stored in this test, so the flag must be false. The getter's default of true
        // makes a missing extra fail as well.
        assertFalse(shadowOf(query).getResultIntent().getBooleanExtra("selectnumber", true));
    }
}
