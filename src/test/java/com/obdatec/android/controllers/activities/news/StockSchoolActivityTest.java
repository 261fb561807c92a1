/*
 * Tests StockSchoolActivity, opened from the home tile relativeLayout2. It shows a pull-to-refresh
 * lesson list, newest first and six lessons a page. The test also covers the lesson screen a row
 * opens: it loads news_content.html into a WebView and exposes the lesson through a JavaScript
 * interface named data_item. The second test fails the list action first and checks that both the
 * first load and a page can be pulled again.
 */
package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.models.news.HotNewsBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StockSchoolActivityTest extends HomeTestBase {

    private static String title(ListView rows, int row) {
        // getItemAtPosition counts the pull header as a row, so the header count is added to reach
        // data row number row.
        return ((HotNewsBean) rows.getItemAtPosition(rows.getHeaderViewsCount() + row)).getTitle();
    }

    @Test
    public void schoolTilePagesTheLessonsAndOpensOne() {
        MainActivity main = startHome();
        main.findViewById(R.id.relativeLayout2).performClick();
        StockSchoolActivity school = follow(main, StockSchoolActivity.class);
        PullToRefreshListView list = school.findViewById(R.id.stockschool_list);
        ListView rows = list.getRefreshableView();

        // newest first, six a page: page 1 then page 2 appended, then back to page 1
        idleUntil(() -> rows(list) == 6);
        assertEquals("新股申购规则", title(rows, 0));
        // Pulling up appends page 2: three more lessons bring the list to nine, the oldest at row
        // 8.
        pull(list, true);
        idleUntil(() -> rows(list) == 9 && !list.isRefreshing());
        assertEquals("均线系统入门", title(rows, 6));
        assertEquals("什么是K线：阴线与阳线", title(rows, 8));
        pull(list, false);
        // Pulling down clears the rows and tells the list view straight away, before page 1 has
        // come back.
        assertEquals("the list view is told at once that the rows went", 0, rows(list));
        idleUntil(() -> rows(list) == 6 && !list.isRefreshing());
        assertEquals("新股申购规则", title(rows, 0));

        // Position header count plus 1 is the second lesson, whose id is 3008.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        StockSchoolContentActivity lesson = follow(school, StockSchoolContentActivity.class);
        WebView web = webView(lesson, R.id.stockscoll);
        assertEquals("file:///android_asset/news_content.html", shadowOf(web).getLastLoadedUrl());
        StockSchoolContentActivity.NewsContentItem item =
                (StockSchoolContentActivity.NewsContentItem) shadowOf(web).getJavascriptInterface("data_item");
        assertEquals(3008, item.getId());
        assertEquals("如何阅读年报", item.getTitle());
        assertEquals("2015-11-17 08:30:00", item.getCreateTime());
        // The content comes back exactly as the server sends it, including the plain + in the risk
        // note.
        assertEquals("<h3>如何阅读年报</h3><p>先看现金流量表，再看利润表，最后看资产负债表。</p><p>风险提示：股市有风险，投资需谨慎 + 理性。</p>",
                item.getContent());
    }

    @Test
    public void aFailedLoadOrPageCanBePulledAgain() {
        // The action fails from the start, so the first load leaves the list empty;
        // pullAgainAfterFailures then expects 6 and finally 9 rows.
        server.failing.add("StockSchool.get_list");
        StockSchoolActivity school = Robolectric.buildActivity(StockSchoolActivity.class).setup().get();
        pullAgainAfterFailures(school.findViewById(R.id.stockschool_list), "StockSchool.get_list", 9);
    }
}
