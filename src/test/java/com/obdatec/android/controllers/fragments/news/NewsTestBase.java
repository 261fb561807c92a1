package com.obdatec.android.controllers.fragments.news;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The news tab as MainActivity opens it, and the gestures its lists take. */
public abstract class NewsTestBase extends AppTestBase {

    /** MainActivity on the news tab, then the tab `titleTab` of its title bar tapped (0: none). */
    protected static ActivityController<MainActivity> openNews(int titleTab) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.rb_news).performClick();
        idleUntil(() -> activity.findViewById(R.id.news_title_weekhour) != null);
        if (titleTab != 0) {
            activity.findViewById(titleTab).performClick();
            idleUntil(() -> activity.findViewById(titleTab).isSelected());
        }
        return controller;
    }

    /** The titles of the news categories' tab strip. */
    protected static List<String> tabs(MainActivity activity) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_3)).getChildAt(0);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The rows a list knows it shows (its adapter told it), without the pull-to-refresh header and footer. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(AbsListView list) {
        List<T> rows = new ArrayList<T>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                rows.add((T) list.getItemAtPosition(i));
            }
        }
        return rows;
    }

    /** Drags a list from its end (up: pulls up at the bottom; else down at the top), waits till it settles. */
    protected static void pull(PullToRefreshBase<? extends AbsListView> ptr, boolean up) {
        AbsListView list = ptr.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 : 0);
        idleUntil(() -> up ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0);
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, step = up ? -40 : 40;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        if (!ptr.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        idleUntil(() -> !ptr.isRefreshing());
    }
}
