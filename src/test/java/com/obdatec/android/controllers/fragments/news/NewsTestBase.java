package com.obdatec.android.controllers.fragments.news;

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

    /** Pulls a list at its end (up: at the bottom; else down at the top), which must refresh; waits till it settles. */
    protected static void pullAndWait(PullToRefreshBase<? extends AbsListView> ptr, boolean up) {
        pull(ptr, up);
        if (!ptr.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        idleUntil(() -> !ptr.isRefreshing());
    }
}
