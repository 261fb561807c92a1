/*
 * Opens the stock detail screen the way the market lists do and checks its snapshot header and
 * colours. It also checks both tab strips of three pages each, all served from the test server.
 * The helpers read texts from the decor view, tap a tab and wait for the matching fragment's view,
 * and render every adapter row through getView. One test registers a suspended snapshot for
 * Stock.stockbets, and the @After hook registers the stock actions again so later tests see the
 * default data. Further cases cover a German locale, a stock without reports, a large income and a
 * code the server lacks, where each page must still stop loading.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.NewsContentActivity;
import com.obdatec.android.controllers.fragments.stocks.StockBriefingFrag;
import com.obdatec.android.controllers.fragments.stocks.StockFinanceFrag;
import com.obdatec.android.controllers.fragments.stocks.StockHolderFrag;
import com.obdatec.android.controllers.fragments.stocks.StockNewsFrag;
import com.obdatec.android.controllers.fragments.stocks.StockNoticeFrag;
import com.obdatec.android.controllers.fragments.stocks.StockReportFrag;
import com.obdatec.android.models.stocks.HSRankExpandListBean;
import com.obdatec.stubserver.StockActions;

import java.lang.reflect.Method;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class StockDetailActivityTest extends MarketTestBase {

    /** The detail screen as the market's lists open it, once its snapshot arrived (or a second passed). */
    static StockDetailActivity open(String exchange, String name, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
                .putExtra("rank_child_search", new HSRankExpandListBean(exchange, name, code));
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class, intent).setup().get();
        // For a code the server lacks the snapshot never comes, so the wait is capped at one
        // second of wall-clock time. The "--" in the P/E field is the placeholder shown until data
        // arrives.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> !"--".equals(text(detail, R.id.detailPeratioValue)) || System.currentTimeMillis() > end);
        return detail;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the decor view so an id anywhere in the window is found, including ids inside
     * fragment views.
     */
    static String text(StockDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Joins the texts of the given ids in order with single spaces; ids showing 21.78 and 19.8
     * give "21.78 19.8".
     */
    static String texts(View parent, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(text(parent, id));
        }
        return b.toString();
    }

    /** Taps tab `tab` of a tab strip; the view of the page's fragment once it has its rows (or texts). */
    static View tab(StockDetailActivity a, int strip, int tab, Class<? extends Fragment> page) {
        ((ViewGroup) ((ViewGroup) a.findViewById(strip)).getChildAt(0)).getChildAt(tab).performClick();
        // A one-element array is used because the lambda can only capture effectively final
        // locals.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment only counts once its view exists. If several match, the loop keeps
                // the last one.
                if (page.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** The texts of each row of a list, once it has its adapter. */
    static List<String> rows(View page, int list) {
        ListView rows = page.findViewById(list);
        // Pages set their adapter only after their data arrives, so a non-null adapter marks the
        // page as loaded.
        idleUntil(() -> rows.getAdapter() != null);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built through the adapter instead of read from the laid-out children, so
            // rows beyond the visible area are included.
            out.add(texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out;
    }

    static int color(StockDetailActivity a, int id) {
        // The background must be a ColorDrawable for this cast, and its colour is compared with
        // the resource colours.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @After
    public void restoreStock() {
        // Registers the default stock actions again, undoing the override one test makes to
        // Stock.stockbets.
        StockActions.register(server);
    }

    @Test
    public void showsTheSnapshotAndTheSixTabsOfTheStockANewsRowOpensItsArticle() throws Exception {
        StockDetailActivity a = open("sh", "五矿发展", "600058");
        View d = a.getWindow().getDecorView();
        assertEquals("五矿发展(600058)", text(a, R.id.titleText));
        assertEquals("21.78 +1.98 +10.0% 20.39 19.8 31.57 2.94%", texts(d, R.id.priceTitleA, R.id.priceTitleB,
                R.id.priceTitleC, R.id.detailTodayOpenValue, R.id.detailTodayYesValue, R.id.detailTodayTradingValue,
                R.id.detailTodayExchValue));
        assertEquals("22.04 19.6 12.96万手 18.61万手 233.86亿 374.18亿 6.66亿 38.79", texts(d, R.id.detailHighValue,
                R.id.detailLowValue, R.id.detailInsideValue, R.id.detailOutsideValue, R.id.detailCurrencyValueValue,
                R.id.detailCapitalizationValue, R.id.detailAmountValue, R.id.detailPeratioValue));
        // A rise of +10.0% gives the title bar the rising colour.
        assertEquals(a.getResources().getColor(R.color.stock_titile_bar_bg_inc), color(a, R.id.rl_title));
        // The button toggles the expanded section: the first click hides it and the second shows
        // it again.
        a.findViewById(R.id.expandButton).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.stockdetailsSZexpand).getVisibility());
        a.findViewById(R.id.expandButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.stockdetailsSZexpand).getVisibility());

        View news = tab(a, R.id.newstabs, 0, StockNewsFrag.class);
        List<String> titles = rows(news, R.id.lv_stock_news);
        assertEquals(4, titles.size());
        assertTrue(titles.get(0), titles.get(0).startsWith("人民币中间价小幅上调 2015-12-15"));
        assertTrue(titles.get(3), titles.get(3).startsWith("工业企业利润降幅收窄 2015-12-13"));
        ListView newsList = news.findViewById(R.id.lv_stock_news);
        // A null view is enough for this click; position 1 selects the second news item, whose url
        // extra is asserted.
        newsList.performItemClick(null, 1, 1);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7013", article.getStringExtra("url"));
        NewsContentActivity content = Robolectric.buildActivity(NewsContentActivity.class, article).setup().get();
        ScrollView scroll = content.findViewById(R.id.scolls);
        idleUntil(() -> scroll.getChildCount() > 0);
        // The article reaches the WebView through its JavaScript interface named data_item. Its
        // content is read by reflection, with access forced.
        Object item = shadowOf((WebView) scroll.getChildAt(0)).getJavascriptInterface("data_item");
        Method getContent = item.getClass().getMethod("getContent");
        getContent.setAccessible(true);
        assertTrue(((String) getContent.invoke(item)).startsWith("<p>固定资产投资增速企稳。</p>"));

        List<String> notices = rows(tab(a, R.id.newstabs, 1, StockNoticeFrag.class), R.id.lv_stock_news);
        assertEquals(5, notices.size()); // the first page of five of seven, newest first
        assertEquals("五矿发展：监事会决议公告 2015-12-06", notices.get(0));
        assertEquals("五矿发展：董事会决议公告 2015-11-07", notices.get(4));
        List<String> reports = rows(tab(a, R.id.newstabs, 2, StockReportFrag.class), R.id.lv_stock_news);
        assertEquals("[海通证券 买入 2015-11-13, 华泰证券 推荐 2015-10-23, 中信证券 增持 2015-10-20, "
                + "国泰君安 推荐 2015-10-01, 广发证券 推荐 2015-09-29]", reports.toString());

        View brief = tab(a, R.id.lasttabs, 0, StockBriefingFrag.class);
        assertEquals("[2014 10派2.13元(含税) 2015-06-14, 2013 10派1.30元(含税) 2014-06-10, 2012 10派1.43元(含税) 2013-07-11]",
                rows(brief, R.id.stockDetailLastDividenList).toString());
        assertEquals("[钢材贸易 344230.0 20.5%, 冶金原材料 106244.0 10.81%, 物流服务 34298.0 -14.21%]",
                rows(brief, R.id.stockDetailLastIncomList).toString()); // income in 万元
        assertEquals("五矿发展股份有限公司 1997-05-28 6.10元 6000万股 北京 商贸", texts(brief, R.id.descriValue1,
                R.id.descriValue2, R.id.descriValue3, R.id.descriValue4, R.id.descriValue5, R.id.descriValue6));
        View finance = tab(a, R.id.lasttabs, 1, StockFinanceFrag.class);
        // The finance fields fill after the tab's view exists, so the last field checked is
        // awaited.
        idleUntil(() -> !"--".equals(text(finance, R.id.tv_itemValue2_3)));
        assertEquals("2015-09-30 0.421元 2.93元 14.37% 2015-09-30 36.36亿 7.24亿 2015-09-30 98.94亿 49.12%",
                texts(finance, R.id.tv_time, R.id.tv_itemValue0_0, R.id.tv_itemValue0_1, R.id.tv_itemValue0_3,
                        R.id.tv_time2, R.id.tv_itemValue1_0, R.id.tv_itemValue1_6, R.id.tv_time3,
                        R.id.tv_itemValue2_0, R.id.tv_itemValue2_3));
        View holder = tab(a, R.id.lasttabs, 2, StockHolderFrag.class);
        // Reading the holder rows first also waits for the page's data before its header fields
        // are read.
        List<String> holders = rows(holder, R.id.list_tenholder);
        assertEquals("17.18亿股 10.74亿股 82103 13077股 2015-09-30", texts(holder, R.id.tv_itemValue0_0,
                R.id.tv_itemValue0_1, R.id.tv_itemValue0_2, R.id.tv_itemValue0_3, R.id.tv_time));
        assertEquals(10, holders.size());
        assertEquals("五矿发展控股集团有限公司 28.15% 未变", holders.get(0));
    }

    @Test
    @Config(qualifiers = "de")
    public void pricesShowWhereTheDecimalSeparatorIsAComma() {
        // Under German qualifiers the prices must still show a point, for example 21.78 rather
        // than 21,78.
        StockDetailActivity a = open("sh", "五矿发展", "600058");
        assertEquals("21.78 19.8", texts(a.getWindow().getDecorView(), R.id.priceTitleA, R.id.detailTodayYesValue));
    }

    @Test
    public void theSnapshotColoursBySignDividesItsUnitsShowsASuspensionAndTheHoldersChanges() {
        // A falling stock gives both the title bar and the price area the falling colour, and the
        // suspension tag stays hidden.
        StockDetailActivity a = open("sz", "万科A", "000002");
        View d = a.getWindow().getDecorView();
        assertEquals("15.12 -0.76 -4.79% 125.63 1.29%", texts(d, R.id.priceTitleA, R.id.priceTitleB,
                R.id.priceTitleC, R.id.detailTodayTradingValue, R.id.detailTodayExchValue)); // volume in millions of shares
        assertEquals(a.getResources().getColor(R.color.stock_titile_bar_bg_dow), color(a, R.id.rl_title));
        assertEquals(a.getResources().getColor(R.color.stock_titile_bar_bg_dow), color(a, R.id.stockdetailsPrice));
        assertEquals("70.99万手 54.64万手 1472.55亿 1649.25亿 19.33亿", texts(d, R.id.detailInsideValue,
                R.id.detailOutsideValue, R.id.detailCurrencyValueValue, R.id.detailCapitalizationValue, R.id.detailAmountValue));
        assertEquals(View.GONE, a.findViewById(R.id.stockTag1).getVisibility());

        // the stock's holders: new, unchanged, reduced by ten thousands of shares, and a dash for an increase
        List<String> holders = rows(tab(a, R.id.lasttabs, 2, StockHolderFrag.class), R.id.list_tenholder);
        List<String> changes = new ArrayList<String>();
        for (String h : holders) {
            // The change is the last space-separated token of each holder row.
            changes.add(h.substring(h.lastIndexOf(' ') + 1));
        }
        assertEquals("[未变, 新进, 减持8653.3, 减持2366.02, 减持1063.61, 减持849.86, ——, ——, 未变, 新进]", changes.toString());

        // a refresh that finds the stock not opened: unchanged colours, 停牌 after 9:30, no amount,
        // and a zero outside volume leaves the last one shown
        server.register("Stock.stockbets", req -> "{\"data\":{\"snapShot\":{\"close\":15.88,\"open\":0,\"netChange\":0,"
                + "\"netChangeRatio\":0,\"preClose\":15.88,\"volume\":0,\"turnoverRatio\":0,\"high\":0,\"low\":0,"
                + "\"inside\":0,\"outside\":0,\"currencyValue\":166776000000,\"capitalization\":205184000000,"
                + "\"amount\":0,\"peratio\":10.5}}}");
        // The refresh fetches the suspended snapshot just registered.
        a.findViewById(R.id.title_refresh).performClick();
        // priceTitleB turning to 0.00 marks the arrival of the new snapshot.
        idleUntil(() -> "0.00".equals(text(a, R.id.priceTitleB)));
        assertEquals("15.88 0.00 0.00% 0.0 0.0万手 54.64万手 1667.76亿 --", texts(d, R.id.priceTitleA, R.id.priceTitleB,
                R.id.priceTitleC, R.id.detailTodayTradingValue, R.id.detailInsideValue, R.id.detailOutsideValue,
                R.id.detailCurrencyValueValue, R.id.detailAmountValue));
        assertEquals(a.getResources().getColor(R.color.stock_titile_bar_bg_stop), color(a, R.id.rl_title));
        // The expected visibility of the suspension tag depends on the local wall-clock time at
        // which the test runs.
        boolean afterOpening = LocalTime.now().isAfter(LocalTime.of(9, 30));
        assertEquals(afterOpening ? View.VISIBLE : View.GONE, a.findViewById(R.id.stockTag1).getVisibility());
    }

    @Test
    public void aStockWithoutReportsSaysSoABigIncomeIsWrittenOutAndACodeTheServerLacksKeepsThePlaceholders() {
        StockDetailActivity a = open("sz", "爱尔眼科", "300015");
        View reports = tab(a, R.id.newstabs, 2, StockReportFrag.class);
        // With no reports, the empty-state container is shown and the list container is hidden.
        idleUntil(() -> reports.findViewById(R.id.ll_container2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.findViewById(R.id.ll_container).getVisibility());

        // a figure of 10^7 万元 or more is written out, as the small ones are
        StockDetailActivity bank = open("sh", "浦发银行", "600000");
        // The income of 49721001.0 is written in full, with no exponent.
        assertEquals("公司金融业务 49721001.0 19.81%", rows(tab(bank, R.id.lasttabs, 0, StockBriefingFrag.class),
                R.id.stockDetailLastIncomList).get(0));

        StockDetailActivity none = open("sh", "无", "999999");
        // open may have stopped waiting at its one-second cap, so half a second more lets the
        // failed responses be handled.
        idleFor(500);
        assertEquals("无(999999) -- -- --", texts(none.getWindow().getDecorView(), R.id.titleText, R.id.priceTitleA,
                R.id.detailPeratioValue, R.id.descriValue1));
        ListView news = tab(none, R.id.newstabs, 0, StockNewsFrag.class).findViewById(R.id.lv_stock_news);
        // The failed news request leaves the list without an adapter.
        assertNull(news.getAdapter());
        // each tab's request fails: each stops loading
        List<Class<? extends Fragment>> pages = Arrays.asList(StockNewsFrag.class, StockNoticeFrag.class,
                StockReportFrag.class, StockBriefingFrag.class, StockFinanceFrag.class, StockHolderFrag.class);
        for (int i = 0; i < pages.size(); i++) {
            // The first three indexes use the upper strip and the rest the lower one, with i % 3
            // as the tab; for example, i = 4 taps lower tab 1 for StockFinanceFrag.
            View loading = tab(none, i < 3 ? R.id.newstabs : R.id.lasttabs, i % 3, pages.get(i)).findViewById(R.id.parentLoadingView);
            idleUntil(() -> loading.getVisibility() == View.GONE);
        }
    }
}
