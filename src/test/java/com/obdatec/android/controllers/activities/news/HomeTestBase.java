package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;

import org.robolectric.Robolectric;

/** What the home area's tests share: the home page, following a started screen, pulls, pages. */
abstract class HomeTestBase extends AppTestBase {

    protected static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((TextView) main.findViewById(R.id.textviewhuat)).length() > 0
                && ((ListView) main.findViewById(R.id.first_pager_list)).getCount() > 0);
        return main;
    }

    /** Starts the screen `from` asked for, checking it is a `type`. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows the list view knows of, its pull header and footer aside. */
    protected static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * After the list's first load failed (`action` failing, the list settles empty): a pull down
     * brings page 1, a failed pull up adds nothing, and the next pull up brings page 2.
     */
    protected static void pullAgainAfterFailures(PullToRefreshListView list, String action, int twoPages) {
        idleUntil(() -> rows(list) == 0 && !list.isRefreshing());
        server.failing.remove(action);
        pull(list, false);
        idleUntil(() -> rows(list) == 6 && !list.isRefreshing());
        server.failing.add(action);
        pull(list, true);
        assertTrue(list.isRefreshing());
        idleUntil(() -> !list.isRefreshing());
        assertEquals("a failed page adds nothing", 6, rows(list));
        server.failing.remove(action);
        pull(list, true);
        idleUntil(() -> !list.isRefreshing());
        assertEquals("the next pull brings the page that failed", twoPages, rows(list));
    }

    /** The article's WebView, once the screen has built it into its ScrollView. */
    protected static WebView webView(Activity screen, int scrollId) {
        ScrollView scroll = screen.findViewById(scrollId);
        idleUntil(() -> scroll.getChildCount() > 0);
        return (WebView) scroll.getChildAt(0);
    }
}
