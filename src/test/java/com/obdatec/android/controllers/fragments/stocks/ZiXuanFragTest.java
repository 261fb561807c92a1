/*
 * Tests the 自选 favourites tab of the market screen and two pieces it relies on: the favourites row
 * adapter and CacheConfig's parameter match. One test adds two stocks through the search screen
 * reached from the empty view. It then checks the quotes, opening a stock's detail, and a new
 * request on a Wi-Fi connection. Another test starts with two saved stocks and shows that a
 * failing Stock.multi keeps the rows as they were. The adapter test checks signs, colours and the
 * not-open text, moving the default time zone to choose the clock hour and then restoring it.
 */
package com.obdatec.android.controllers.fragments.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.caches.CacheConfig;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.stocks.QueryStockActivity;
import com.obdatec.android.controllers.activities.stocks.StockDetailActivity;
import com.obdatec.android.controllers.adapters.zixuan.FavStockListAdapter;
import com.obdatec.android.controllers.fragments.stocks.subscriptions.ZiXuanFrag;
import com.obdatec.android.datas.mystock.MyStockRepository;
import com.obdatec.android.models.stocks.FavStockInfo;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.android.models.stocks.QueryStockBean;
import com.obdatec.android.utils.DateHelper;
import com.obdatec.stubserver.FavActions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job M6: the favourites tab of the market title bar. */
public class ZiXuanFragTest extends MarketTestBase {

    @After
    public void restoreFavourites() {
        // Runs after every test, so each test starts with FavActions registered on the server
        // again, whatever the previous test changed.
        FavActions.register(server);
    }

    /** The market tab switched to its 自选 title tab. */
    private MainActivity openFavourites() {
        // Opens the market tab, switches to the favourites title tab, and waits until the empty
        // view exists, whether or not it is shown.
        MainActivity activity = openMarket();
        activity.findViewById(R.id.hqstock).performClick();
        idleUntil(() -> activity.findViewById(R.id.empty_ly) != null);
        return activity;
    }

    @Test
    public void addedThroughTheEmptyViewTheQuotesShowOpenTheStockAndRefreshOnWifi() {
        MainActivity activity = openFavourites();
        // With no saved stocks, the empty view shows and the left title button stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ly).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.title_left2).getVisibility());

        activity.findViewById(R.id.empty_tv_add).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search screen is built from the very intent the click started, so its result can
        // later be handed back to that request.
        QueryStockActivity query = Robolectric.buildActivity(QueryStockActivity.class, search).setup().get();
        ((EditText) query.findViewById(R.id.et_select)).setText("银行");
        ListView found = query.findViewById(R.id.lv_select_list);
        // Typing 银行 gives four matches.
        idleUntil(() -> found.getChildCount() == 4);
        MyStockRepository stored = new MyStockRepository();
        found.getChildAt(1).findViewById(R.id.item_imageplus).performClick();
        // Each add is waited for before the next click, so the two saves happen one after the
        // other.
        idleUntil(() -> stored.count(QueryStockBean.class) == 1);
        found.getChildAt(0).findViewById(R.id.item_imageplus).performClick();
        idleUntil(() -> stored.count(QueryStockBean.class) == 2);
        query.onBackPressed();
        // Hands the search screen's result back to the main activity. The pause and resume that
        // follow let the tab load the saved list again.
        shadowOf(activity).receiveResult(search, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        main.pause().resume();

        ListView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 2);
        // Once stocks exist, the empty view hides and the left title button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_ly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_left2).getVisibility());
        assertEquals("招商银行 600036 18.31 -1.13%", texts(list.getChildAt(0)));
        assertEquals("浦发银行 600000 18.36 +0.88%", texts(list.getChildAt(1)));

        // Clicking row 1 opens StockDetailActivity with the stock passed as a serialized
        // HSRankExpandListBean.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        HSRankExpandListBean stock = (HSRankExpandListBean) detail.getSerializableExtra("rank_child_search");
        assertEquals("sh 浦发银行 600000", stock.getExchange() + " " + stock.getStockName() + " " + stock.getStockCode());

        List<Long> times = failing("Stock.multi");
        // Reporting a Wi-Fi connection makes the tab ask for quotes again, seen as a Stock.multi
        // call.
        network(ConnectivityManager.TYPE_WIFI);
        idleUntil(() -> times.size() > 0);

        // leaving the market tab pauses the fragment it finds under its tag: the one shown
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_market") instanceof ZiXuanFrag);
        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> activity.findViewById(R.id.list) == null);
    }

    @Test
    public void theRefreshButtonAndAPullRequestWithoutAutoRefreshAndAFailedRefreshKeepsTheRows() {
        MyStockRepository stored = new MyStockRepository();
        // Two stocks are saved before the tab opens, so its first load shows both.
        stored.save(new QueryStockBean("sz", "000002", "万科A", "sz000002"));
        stored.save(new QueryStockBean("sz", "300750", "宁德时代", "sz300750"));
        MainActivity activity = openFavourites();
        ListView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 2);
        List<Long> times = failing("Stock.multi");
        CacheRepository.get(activity, "ServerCache").clear(); // no saved answer to stand in for the failed one

        activity.findViewById(R.id.title_right2).performClick();
        idleUntil(() -> times.size() > 0);
        idleFor(500);
        // After the failed refresh, both rows keep their earlier quotes.
        assertEquals(2, list.getChildCount());
        assertEquals("万科A 000002 15.12 -4.79%", texts(list.getChildAt(0)));
        assertEquals("宁德时代 300750 84.0 +5.0%", texts(list.getChildAt(1)));

        int clicked = times.size();
        pullDown(activity.findViewById(R.id.refresh_scrollView));
        // A pull down sends another request as well.
        idleUntil(() -> times.size() > clicked);
    }

    @Test
    public void theChangeIsSignedAndColouredAndAStockNotOpenShowsADashTill930Then停牌() {
        // The shown change fits (first − third) / third: (18.36 − 18.2) / 18.2 ≈ +0.88%, and
        // (18.31 − 18.52) / 18.52 ≈ −1.13%. Equal values give 0.00%. A second value of "0" marks
        // 万科A as not open.
        List<FavStockInfo> quotes = Arrays.asList(new FavStockInfo("sh600000", "浦发银行", "18.36", "18.25", "18.2"),
                new FavStockInfo("sh600036", "招商银行", "18.31", "18.46", "18.52"),
                new FavStockInfo("sz000725", "京东方A", "2.96", "2.97", "2.96"),
                new FavStockInfo("sz000002", "万科A", "15.88", "0", "15.88"));
        FavStockListAdapter adapter = new FavStockListAdapter(RuntimeEnvironment.getApplication(), quotes);
        String[] shown = {"+0.88%", "-1.13%", "0.00%"};
        // These are the rise, fall and flat colours. Math.min(i, 2) gives the not-open stock the
        // flat colour too.
        int[] colours = {R.color.stock_titile_bar_bg_inc, R.color.stock_titile_bar_bg_dow, R.color.stock_titile_bar_bg_stop};
        for (int i = 0; i < 4; i++) {
            TextView change = adapter.getView(i, null, null).findViewById(R.id.mystock_tv_pl);
            assertEquals(RuntimeEnvironment.getApplication().getColor(colours[Math.min(i, 2)]),
                    ((ColorDrawable) change.getBackground()).getColor());
            // The not-open row's text depends on the clock, so it is checked separately below.
            if (i < 3) {
                assertEquals(shown[i], change.getText().toString());
            }
        }
        // not open: "-" before today's 09:30 where the phone is, 停牌 after it
        TimeZone zone = TimeZone.getDefault();
        // Hours since the epoch, taken mod 24, give the current UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        for (int hour : new int[] {3, 12}) {
            // The offset (hour − utcHour + 36) % 24 − 12 lies in −12..+11 and moves local time
            // onto the wanted hour. For example, at UTC hour 20, hour 3 gives GMT+07:00 and hour
            // 12 gives GMT-08:00. Hours 3 and 12 sit far from 9:30, so the minutes cannot change
            // the outcome.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (hour - utcHour + 36) % 24 - 12)));
            new DateHelper();
            assertEquals(hour < 9 ? "-" : "停牌", ((TextView) adapter.getView(3, null, null).findViewById(R.id.mystock_tv_pl)).getText().toString());
        }
        // Puts back the zone saved before the loop, so later tests run in it.
        TimeZone.setDefault(zone);
        new DateHelper();
    }

    @Test
    public void aCacheEntrysParamsMatchOnlyWhenEachOfTheirValuesIsRequested() {
        Map<String, String[]> config = new LinkedHashMap<String, String[]>();
        config.put("ids", new String[] {"sh600036", "sz000002"});
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("ids", "sz000002,sh600000");
        // The config asks for sh600036, but it is missing from the request's comma-separated list.
        assertFalse("one of two", CacheConfig.getParamsMatch(config, request));
        config.put("type", new String[] {"1"});
        request.put("type", "1");
        // type now matches, but ids still does not, and every configured param must match.
        assertFalse("only the second param", CacheConfig.getParamsMatch(config, request));
        request.put("ids", "sz000002,sh600036");
        // Both configured ids now appear, in a different order from the config, so order does not
        // count.
        assertTrue(CacheConfig.getParamsMatch(config, request));
    }
}
