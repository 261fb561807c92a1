/*
 * Checks the live news feed and its seven-day view against the server's items 9001 to 9014. The
 * feed lists the items newest first, each with a time. The seven-day view groups the same items
 * under day labels, each with an HH:mm time. Pulling up pages through older items, and pulling
 * down reloads from the start. Two helpers flatten a list into one string: either its ids, or its
 * day labels with their ids, so a single assertEquals compares a whole screen. A failing service
 * shows that a failed first load leaves empty lists that a later pull fills.
 */
package com.obdatec.android.controllers.fragments.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeLineFragmentTest extends NewsTestBase {

    /**
     * Joins the rows' ids in list order with single spaces. An empty list gives the empty string,
     * which the failure test compares against.
     */
    private static String ids(ListView list) {
        StringBuilder b = new StringBuilder();
        for (Object row : rows(list)) {
            b.append(((ChildEntity) row).getId()).append(' ');
        }
        return b.toString().trim();
    }

    /** Each day label with its items' ids, as the expandable list shows them. */
    private static String days(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder b = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every group must already be expanded here, so the seven-day view has to open each
            // day on its own.
            assertTrue(list.isGroupExpanded(g));
            b.append(((GroupEntity) adapter.getGroup(g)).getGroupName()).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                b.append(' ').append(((ChildEntity) adapter.getChild(g, c)).getId());
            }
            // Each group ends with "; " and the final trim drops only the last space, so a lone
            // day reads "12月15日: 9009;".
            b.append("; ");
        }
        return b.toString().trim();
    }

    /**
     * Waits only until the adapter is set, not for any rows, so this also returns when the first
     * load fails and the list stays empty.
     */
    private static PullToRefreshExpandableListView sevenDays() {
        MainActivity activity = openNews(R.id.news_title_sevenday).get();
        PullToRefreshExpandableListView list = activity.findViewById(R.id.expandableListView);
        idleUntil(() -> list.getRefreshableView().getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void liveFeedListsItemsWithTimesAndSevenDaysGroupsThemByDay() {
        MainActivity activity = openNews(R.id.news_title_timeline).get();
        PullToRefreshListView list = activity.findViewById(R.id.recyclerView);
        // The first page holds six items.
        idleUntil(() -> rows(list.getRefreshableView()).size() == 6);
        assertEquals("9014 9013 9012 9011 9010 9009", ids(list.getRefreshableView()));
        View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
        assertEquals("央行开展300亿元逆回购操作", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());
        String feedTime = ((TextView) row.findViewById(R.id.textview1)).getText().toString();

        PullToRefreshExpandableListView days = sevenDays();
        // The first page of six splits as five items on 12月16日 and one on 12月15日.
        assertEquals("12月16日: 9014 9013 9012 9011 9010; 12月15日: 9009;", days(days.getRefreshableView()));
        // the feed and the 七日 view give item 9014 one time: its day label and its HH:mm
        View sameItem = days.getRefreshableView().getExpandableListAdapter().getChildView(0, 0, false, null, days.getRefreshableView());
        assertEquals(feedTime, "12月16日" + ((TextView) sameItem.findViewById(R.id.news_sevenday_child_time)).getText());
        View child = days.getRefreshableView().getExpandableListAdapter().getChildView(1, 0, true, null, days.getRefreshableView());
        assertEquals("统计局：11月社会消费品零售总额同比增长11.2%", ((TextView) child.findViewById(R.id.news_sevenday_child_title)).getText().toString());
        // Epoch seconds are multiplied by 1000 for Date's milliseconds. The long literal keeps
        // that product from overflowing int, which the seconds alone would fit. The expected text
        // is formatted in the JVM's default zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(1450183500L * 1000)),
                ((TextView) child.findViewById(R.id.news_sevenday_child_time)).getText().toString());
    }

    @Test
    public void pullUpAppendsOlderItemsAndPullDownStartsOver() {
        MainActivity activity = openNews(R.id.news_title_timeline).get();
        PullToRefreshListView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(list.getRefreshableView()).size() == 6);
        // Two pulls up add pages of six and two: 6 + 6 + 2 = 14 items, 9014 down to 9001.
        pullAndWait(list, true);
        pullAndWait(list, true);
        assertEquals("9014 9013 9012 9011 9010 9009 9008 9007 9006 9005 9004 9003 9002 9001", ids(list.getRefreshableView()));
        pullAndWait(list, true); // past the oldest: an empty page adds nothing
        assertEquals(14, rows(list.getRefreshableView()).size());
        // A pull down drops the appended pages and leaves just the first six.
        pullAndWait(list, false);
        assertEquals("9014 9013 9012 9011 9010 9009", ids(list.getRefreshableView()));

        PullToRefreshExpandableListView days = sevenDays();
        // One pull up gives twelve items, which split five, five and two across three days.
        pullAndWait(days, true);
        assertEquals("12月16日: 9014 9013 9012 9011 9010; 12月15日: 9009 9008 9007 9006 9005; 12月14日: 9004 9003;",
                days(days.getRefreshableView()));
        // A pull down on the seven-day view also returns it to the first page only.
        pullAndWait(days, false);
        assertEquals("12月16日: 9014 9013 9012 9011 9010; 12月15日: 9009;", days(days.getRefreshableView()));
    }

    @Test
    public void aFailedFirstLoadLeavesEmptyListsThatAPullUpFills() {
        // Every Stock.live request fails while the name stays in the set, so the first load of
        // both views fails.
        server.failing.add("Stock.live");
        PullToRefreshListView list = openNews(R.id.news_title_timeline).get().findViewById(R.id.recyclerView);
        // Waits for the adapter rather than for rows, because no rows arrive.
        idleUntil(() -> list.getRefreshableView().getAdapter() != null);
        PullToRefreshExpandableListView days = sevenDays();
        assertEquals("", ids(list.getRefreshableView()));
        assertEquals("", days(days.getRefreshableView()));
        server.failing.remove("Stock.live");
        // With the service back, a pull up on the empty list loads the first page, not a second
        // one.
        pullAndWait(list, true);
        assertEquals("9014 9013 9012 9011 9010 9009", ids(list.getRefreshableView()));
        pullAndWait(days, true);
        assertEquals("12月16日: 9014 9013 9012 9011 9010; 12月15日: 9009;", days(days.getRefreshableView()));
    }
}
