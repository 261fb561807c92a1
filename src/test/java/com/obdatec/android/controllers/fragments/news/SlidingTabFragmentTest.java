/*
 * Tests the categories view of the news tab: a tab strip of categories over a ViewPager of
 * ZiXunFragment pages. Each page is a pull-to-refresh list of news rows, and a row opens in
 * NewsContentActivity. Tabs come from the server's categories plus any stored in
 * UserSelectRepository. Lists are compared by the content URLs of their rows, and article pages by
 * the data_item bridge of their WebView.
 */
package com.obdatec.android.controllers.fragments.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.news.NewsContentActivity;
import com.obdatec.android.controllers.activities.news.UserSelectRepository;
import com.obdatec.android.models.news.NewsListBean;
import com.obdatec.android.models.news.UserSelectBean;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlidingTabFragmentTest extends NewsTestBase {

    /** The list of the page shown, once its first request has been answered. */
    static PullToRefreshListView page(MainActivity activity) {
        // Takes the fragment for the pager's current item, then waits until its view exists and
        // its list has an adapter, which shows its first answer has come.
        ViewPager vp = activity.findViewById(R.id.vp);
        ZiXunFragment page = (ZiXunFragment) ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        idleUntil(() -> page.getView() != null
                && ((PullToRefreshListView) page.getView().findViewById(R.id.zixun_fragment_list)).getRefreshableView().getAdapter() != null);
        return page.getView().findViewById(R.id.zixun_fragment_list);
    }

    static String ids(PullToRefreshListView list) {
        StringBuilder b = new StringBuilder();
        for (Object row : rows(list.getRefreshableView())) {
            // The rows' content URLs joined by spaces; an empty list gives "".
            b.append(((NewsListBean) row).getContenturl()).append(' ');
        }
        return b.toString().trim();
    }

    static Object dataItem(NewsContentActivity news, String getter) throws Exception {
        ScrollView scroll = news.findViewById(R.id.scolls);
        idleUntil(() -> scroll.getChildCount() > 0);
        // The article's WebView is the ScrollView's first child; the page's data is read through
        // its data_item bridge.
        Object item = shadowOf((WebView) scroll.getChildAt(0)).getJavascriptInterface("data_item");
        Method m = item.getClass().getMethod(getter);
        // setAccessible lets reflection call the getter even when the bridge's class is not public
        // to this package.
        m.setAccessible(true);
        return m.invoke(item);
    }

    @Test
    public void oneTabPerCategoryEachListingItsNewsThatOpens() throws Exception {
        MainActivity activity = openNews(R.id.news_title_classes).get();
        idleUntil(() -> tabs(activity).size() == 5);
        // The five server categories, in their order.
        assertEquals("[今日要闻, 投资内参, 宏观经济, 公司研究, 基金理财]", tabs(activity).toString());
        assertEquals("7001 7002 7003 7004 7005 7006", ids(page(activity)));

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_3)).getChildAt(0)).getChildAt(2).performClick();
        // After a tap on the third tab, 宏观经济, its own list is shown.
        PullToRefreshListView list = page(activity);
        assertEquals("7012 7013 7014", ids(list));
        // Position 0 is the list's header, so position 1 is the first news row, 7012.
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
        // The row's content URL and title travel as the url and title extras.
        assertEquals("7012", intent.getStringExtra("url"));
        assertEquals("十一月CPI同比上涨1.5%", intent.getStringExtra("title"));

        NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        assertTrue(((String) dataItem(news, "getContent")).startsWith("<p>十一月CPI同比上涨1.5%。</p><p>记者从市场获悉"));
        assertEquals("十一月CPI同比上涨1.5%", dataItem(news, "getTitle"));
    }

    @Test
    public void pullUpPagesByTheLastNewstimeAndPullDownStartsOver() {
        MainActivity activity = openNews(R.id.news_title_classes).get();
        idleUntil(() -> tabs(activity).size() == 5);
        PullToRefreshListView list = page(activity);

        // Pulling up appends the next page, 7007 and 7008.
        pullAndWait(list, true);
        assertEquals("7001 7002 7003 7004 7005 7006 7007 7008", ids(list));
        pullAndWait(list, true); // older than the oldest: an empty page adds nothing
        assertEquals(8, rows(list.getRefreshableView()).size());
        // Pulling down reloads the first page in place of the appended rows.
        pullAndWait(list, false);
        assertEquals("7001 7002 7003 7004 7005 7006", ids(list));

        // the pages go with their tab
        activity.findViewById(R.id.news_title_timeline).performClick();
        // Switching to the timeline tab puts a TimeLineFragment under the tag zixun and leaves no
        // ZiXunFragment page.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("zixun") instanceof TimeLineFragment);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ZiXunFragment));
    }

    @Test
    public void noCategoriesFromTheServerNoTabs() {
        // With the category request failing, the pager still gets an adapter but the strip has no
        // tabs.
        server.failing.add("News.classes");
        MainActivity activity = openNews(R.id.news_title_classes).get();
        idleUntil(() -> ((ViewPager) activity.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals("[]", tabs(activity).toString());
    }

    @Test
    public void aStoredCategoryTheServerLacksIsATabWhoseRequestsFail() throws Exception {
        // 宏观经济 under id 3 is already among the server's five, so it adds no tab; 旧栏目 under id 9 is
        // not, and becomes the sixth tab.
        new UserSelectRepository().save(new UserSelectBean("3", "宏观经济"));
        new UserSelectRepository().save(new UserSelectBean("9", "旧栏目"));
        MainActivity activity = openNews(R.id.news_title_classes).get();
        idleUntil(() -> tabs(activity).size() == 6);
        assertEquals("[今日要闻, 投资内参, 宏观经济, 公司研究, 基金理财, 旧栏目]", tabs(activity).toString());

        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(5);
        PullToRefreshListView list = page(activity);
        assertEquals("", ids(list));
        // The loading view is hidden even though the request failed.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.LoadingView).getVisibility());
        // Both pulls still start and finish a refresh, and the list stays empty.
        pullAndWait(list, false);
        assertEquals("", ids(list));
        pullAndWait(list, true);
        assertEquals("", ids(list));

        // an article the server lacks: the page shows without a body
        Intent intent = new Intent(activity, NewsContentActivity.class).putExtra("url", "0").putExtra("title", "无");
        NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        // For url 0, getContent gives null.
        assertNull(dataItem(news, "getContent"));
    }
}
