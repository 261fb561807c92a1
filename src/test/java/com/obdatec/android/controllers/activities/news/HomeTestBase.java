package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    /** A finger pull down (or up, at the list's end) far enough to release into a refresh. */
    protected static void pull(PullToRefreshListView list, boolean up) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(up ? lv.getCount() - 1 : 0); // scrolled to that end first
        // a gesture made before the list has settled at that end is only a scroll: pull again
        for (int attempt = 0; attempt < 3 && !list.isRefreshing(); attempt++) {
            idleUntil(() -> !lv.isLayoutRequested());
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, from = up ? list.getHeight() - 5 : 5, dir = up ? -1 : 1;
            // past the touch slop, a little (pulling), then far (release to refresh)
            float[] ys = {from, from + dir * 40, from + dir * 50, from + dir * (list.getHeight() - 10)};
            for (int i = 0; i < ys.length; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, ys[3], 0));
        }
    }

    /** The article's WebView, once the screen has built it into its ScrollView. */
    protected static WebView webView(Activity screen, int scrollId) {
        ScrollView scroll = screen.findViewById(scrollId);
        idleUntil(() -> scroll.getChildCount() > 0);
        return (WebView) scroll.getChildAt(0);
    }
}
