package com.obdatec.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.stubserver.MarketActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The market tab's tests: opening it, failing the server's market actions for a while, reading rows. */
public abstract class MarketTestBase extends AppTestBase {

    protected ActivityController<MainActivity> main;

    /** MainActivity on the market tab, its indices shown. */
    protected MainActivity openMarket() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        activity.findViewById(R.id.rb_market_info).performClick();
        idleUntil(() -> activity.findViewById(R.id.gv_hushen) != null
                && ((ViewGroup) activity.findViewById(R.id.gv_hushen)).getChildCount() == 3);
        return activity;
    }

    /** From now on the server answers `action` with 404; the times of the requests it gets. */
    protected static List<Long> failing(String action) {
        List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
        server.register(action, req -> {
            times.add(System.currentTimeMillis());
            return null;
        });
        return times;
    }

    /** Sets the active network (a ConnectivityManager.TYPE_*, or null for none) and tells the app as Android does. */
    protected static void network(Integer type) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> true);
    }

    @After
    public void restoreMarket() {
        MarketActions.register(server);
        if (main != null) {
            main.pause().stop().destroy(); // stops the timers
        }
    }

    /** The texts of a row's TextViews, space-separated. */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(t);
            }
        }
        return sb.toString();
    }

    /** The view shown for a group's header (child -1) or for its only child. */
    protected static View shown(ExpandableListView list, int group, int child) {
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    /** Clicks a group's header as a tap does (expands or collapses it). */
    protected static void clickGroup(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(shown(list, group, -1), flat, group);
        idleUntil(() -> true);
    }

    /** A finger pulling the view down from its top and letting go. */
    protected static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 60, 100, 200, 300};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
