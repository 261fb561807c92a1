/*
 * Seeds three favourites through MyStockRepository, opens the market's my-stock list, then moves
 * to the favourite manager and drives swipe gestures on its rows. The screen and storage are
 * checked together. A drag that leaves a row closed must delete nothing. Opening a row and
 * pressing its revealed delete button must remove that stock from both the list and the
 * repository. Finally, pausing and resuming the main activity must make its own list show the
 * shorter set.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.views.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job M7: the favourites listed, one swiped open and deleted. */
public class FavStockManagerActivityTest extends MarketTestBase {

    @Test
    public void aSwipedRowIsDeletedFromTheListAndFromStorage() throws Exception {
        MyStockRepository stored = new MyStockRepository();
        stored.save(new QueryStockBean("sh", "600519", "贵州茅台", "sh600519"));
        stored.save(new QueryStockBean("sz", "000858", "五粮液", "sz000858"));
        stored.save(new QueryStockBean("sz", "002594", "比亚迪", "sz002594"));
        MainActivity activity = openMarket();
        activity.findViewById(R.id.hqstock).performClick();
        // The wait checks for null first because the list view only exists once the my-stock page
        // is shown, and it is filled afterwards.
        idleUntil(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getChildCount() == 3);

        activity.findViewById(R.id.title_left2).performClick();
        FavStockManagerActivity manager = Robolectric.buildActivity(FavStockManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = manager.findViewById(R.id.lv_stock_list);
        idleFor(100);
        // Rows appear in the order the stocks were saved. Each row's text starts with the delete
        // button's label because the button lies under the row content.
        assertEquals(3, list.getChildCount());
        assertEquals("删除 贵州茅台 600519", texts(list.getChildAt(0)));

        // a tap where a closed row hides its button deletes nothing
        drag(list, list.getChildAt(0), list.getWidth() - 20, 0);
        // Storage still holds three stocks, proving the tap on a closed row reached no delete
        // button.
        assertEquals(3, stored.count(QueryStockBean.class));

        SwipeLayout row = (SwipeLayout) list.getChildAt(1);
        // A drag of half the list width, starting from the centre, opens the second row, the one
        // holding sz000858.
        drag(list, row, list.getWidth() / 2f, list.getWidth() / 2);
        View delete = row.findViewById(R.id.bt_delete);
        assertEquals(SwipeLayout.Status.Open, row.getCurrentStatus());
        assertEquals("the row moved off its button", -delete.getWidth(), row.getChildAt(1).getLeft());
        delete.performClick();
        idleFor(100);
        assertEquals(2, list.getChildCount());
        assertEquals("删除 比亚迪 002594", texts(list.getChildAt(1)));
        assertEquals(2, stored.count(QueryStockBean.class));
        // The deleted stock is looked up by its f_code, which joins the exchange prefix and the
        // code.
        assertEquals(0, stored.getSelector(QueryStockBean.class).where("f_code", "=", "sz000858").count());

        manager.findViewById(R.id.tv_back).performClick();
        assertTrue(manager.isFinishing());
        // Pausing and resuming the main activity's controller is what makes its list reload, this
        // time with two rows.
        main.pause().resume();
        idleUntil(() -> ((ListView) activity.findViewById(R.id.list)).getChildCount() == 2);
    }
}
