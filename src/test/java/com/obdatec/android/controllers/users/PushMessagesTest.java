/*
 * Tests the path of a push from broadcast to screen. Each notification is sent as a broadcast
 * carrying the push extras, after which the receiver stores it and the lists read it back.
 * UserMessagerActivity lists the notifications with the last one received first, labels each by
 * its cls and marks it unread until opened. Opening a row leads to one of two screens:
 * UserMessagerContentActivity when the notification has no url, or JPushContentActivity when it
 * has one. A row swiped left reveals a delete button. The tests also check the my tab's unread
 * point and a notification opened straight from the push broadcast.
 */
package com.obdatec.android.controllers.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.pushes.JPushContentActivity;
import com.obdatec.android.controllers.activities.users.UserMessagerActivity;
import com.obdatec.android.controllers.activities.users.UserMessagerContentActivity;
import com.obdatec.android.datas.pushes.NotificationRepository;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.models.pushes.Notification;
import com.obdatec.android.views.swipe.SwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job U6: pushes received, listed, opened and deleted. */
public class PushMessagesTest extends AppTestBase {

    /**
     * Checked only against the url that the WebView's shadow records as loaded.
     */
    private static final String URL = "http://127.0.0.1/push/1.html";

    /** The extras the push service puts on its broadcasts for one notification. */
    private static Bundle push(int id, String alert, String extra) {
        Bundle b = new Bundle();
        // The message id is built from the notification id, so each notification sent gets its
        // own.
        b.putString(JPushInterface.EXTRA_MSG_ID, "msg" + id);
        b.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        b.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, "股市汇");
        b.putString(JPushInterface.EXTRA_ALERT, alert);
        b.putString(JPushInterface.EXTRA_EXTRA, extra);
        return b;
    }

    /** Sends a broadcast as the push service does; the app's manifest routes it to its receiver. */
    private static void send(String action, Bundle extras) {
        Context app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, as on the broadcasts this imitates.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtras(extras));
        // The main looper runs here so the receiver has stored the notification before the next
        // send or before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * position is an index among the list's child views, which matches the adapter position only
     * while every row is laid out from the top, as with the three or four rows here.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Asserts which screen was started and returns the intent, so the caller builds that screen
     * with the intent's extras.
     */
    private static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The screen puts its WebView first in the content layout, and the shadow gives the last url
     * passed to it.
     */
    private static String loadedUrl(Activity a) {
        return shadowOf((WebView) ((LinearLayout) a.findViewById(R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void pushesAreListedOpenedAndDeleted() throws Exception {
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, push(1, "系统维护通知", "{\"cls\":\"sys\",\"ct\":\"2026-12-01 09:30:00\"}"));
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, push(2, "浦发银行逢低买入",
                "{\"cls\":\"opt\",\"url\":\"" + URL + "\",\"ct\":\"2026-12-01 10:05:00\"}"));
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, push(3, "券商板块异动", "{\"cls\":\"mkt\",\"ct\":\"2026-12-01 11:00:07\"}"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity me = main.get();
        // The my tab is opened only once App has an active user in the database.
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        me.findViewById(R.id.rb_my).performClick();
        idleUntil(() -> me.findViewById(R.id.point) != null);
        // The point is visible while unread notifications exist.
        assertEquals(View.VISIBLE, me.findViewById(R.id.point).getVisibility());
        me.findViewById(R.id.tixing_layout).performClick();
        ActivityController<UserMessagerActivity> messages =
                Robolectric.buildActivity(UserMessagerActivity.class, next(me, UserMessagerActivity.class)).setup();
        SwipeListView list = messages.get().findViewById(R.id.usermessage_list);
        shadowOf(Looper.getMainLooper()).idle();

        // Rows appear in reverse order of receipt, so the third push is on top, and each label
        // ends with the unread suffix.
        assertEquals(3, list.getChildCount());
        assertEquals("热点推送(未读)", rowText(list, 0, R.id.news_list_textview2));
        assertEquals("12-01 11:00:07", rowText(list, 0, R.id.news_list_textview3));
        assertEquals("券商板块异动", rowText(list, 0, R.id.news_list_textview1));
        assertEquals("操作建议(未读)", rowText(list, 1, R.id.news_list_textview2));
        assertEquals("系统消息(未读)", rowText(list, 2, R.id.news_list_textview2));

        // Row 0 (mkt, no url) opens the content screen with its alert, while row 1 (opt, with url)
        // opens the web page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        UserMessagerContentActivity content = Robolectric.buildActivity(UserMessagerContentActivity.class,
                next(messages.get(), UserMessagerContentActivity.class)).setup().get();
        assertEquals("券商板块异动", ((TextView) content.findViewById(R.id.textview1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        JPushContentActivity page = Robolectric.buildActivity(JPushContentActivity.class,
                next(messages.get(), JPushContentActivity.class)).setup().get();
        assertEquals(URL, loadedUrl(page));
        // Pausing and resuming reloads the rows, so the two opened rows lose their unread suffix.
        messages.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("热点推送", rowText(list, 0, R.id.news_list_textview2));
        assertEquals("操作建议", rowText(list, 1, R.id.news_list_textview2));

        View row = list.getChildAt(2);
        // The drag starts near the right edge and moves left by the right view's width, which
        // scrolls the row that far and reveals its delete button.
        drag(list, row, list.getWidth() - 20, list.getRightViewWidth());
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        assertEquals("删除", rowText(list, 2, R.id.item_right_txt));
        row.findViewById(R.id.item_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting removes the row from both the adapter and the database, taking 3 down to 2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, new NotificationRepository().findAll(Notification.class).size());
        // The only unread row (sys) was the one deleted, so once the resume refreshes the tab the
        // point is hidden.
        main.pause().resume();
        assertEquals("all read", View.GONE, me.findViewById(R.id.point).getVisibility());

        // An opened broadcast whose extras hold a url starts the web page from the application
        // context rather than from an activity.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, push(2, "浦发银行逢低买入", "{\"cls\":\"opt\",\"url\":\"" + URL + "\"}"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JPushContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(URL, loadedUrl(Robolectric.buildActivity(JPushContentActivity.class, opened).setup().get()));
    }

    @Test
    public void eachRowShowsItsOwnKindTimeAndReadMark() throws Exception {
        // The extras cover an unknown cls, a notification with neither url nor ct, and two with
        // both.
        String[] extras = {"{\"cls\":\"xyz\",\"url\":\"" + URL + "\",\"ct\":\"2026-12-02 08:00:00\"}", "{\"cls\":\"sys\"}",
                "{\"cls\":\"opt\",\"ct\":\"2026-12-02 09:00:00\"}", "{\"cls\":\"mkt\",\"url\":\"" + URL + "\",\"ct\":\"2026-12-02 10:00:00\"}"};
        for (int i = 0; i < extras.length; i++) {
            send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, push(i + 1, "消息" + (i + 1), extras[i]));
        }
        ActivityController<UserMessagerActivity> messages = Robolectric.buildActivity(UserMessagerActivity.class).setup();
        ListView list = messages.get().findViewById(R.id.usermessage_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected rows: the unknown cls gets the same label as mkt, a missing ct leaves the time
        // empty, and every time drops its year part.
        String[][] rows = {{"热点推送(未读)", "12-02 10:00:00", "消息4"}, {"操作建议(未读)", "12-02 09:00:00", "消息3"},
                {"系统消息(未读)", "", "消息2"}, {"热点推送(未读)", "12-02 08:00:00", "消息1"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(list, i, R.id.news_list_textview2));
            assertEquals(rows[i][1], rowText(list, i, R.id.news_list_textview3));
            assertEquals(rows[i][2], rowText(list, i, R.id.news_list_textview1));
        }
        // Only the clicked row is marked read, so row 1 keeps its unread suffix.
        list.performItemClick(list.getChildAt(2), 2, 2);
        messages.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("opened", "系统消息", rowText(list, 2, R.id.news_list_textview2));
        assertEquals("操作建议(未读)", rowText(list, 1, R.id.news_list_textview2));

        // a notification opened without a url shows its title and alert
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, push(2, "消息2", extras[1]));
        JPushContentActivity page = Robolectric.buildActivity(JPushContentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // With no url, the content layout holds a TextView showing the title and alert joined by a
        // newline, and the loading view is hidden.
        assertEquals("股市汇\n消息2", ((TextView) ((LinearLayout) page.findViewById(R.id.content)).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.LoadingView).getVisibility());
    }
}
