/*
 * Checks the teachers' article list on the first news tab against sixteen articles served in pages
 * of six, six and four. The tests cover the six newest articles shown first, opening one article,
 * paging by pull, and recovering from a failed Teacher.mkts request. Row counts therefore step 6,
 * 12, 16, and any further pull up adds nothing.
 */
package com.obdatec.android.controllers.fragments.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.news.TeacherTeamXiangqingActivity;
import com.obdatec.android.models.news.TeacherTeamContentBean;

import java.util.List;

import org.junit.Test;

public class WeekHourFragmentTest extends NewsTestBase {

    /**
     * Joins the rows' ids in list order with single spaces.
     */
    private static String titles(ListView list) {
        StringBuilder b = new StringBuilder();
        for (Object row : rows(list)) {
            b.append(((TeacherTeamContentBean) row).getId()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void newsTabShowsTheNewestTeachersArticlesAndOpensOne() {
        MainActivity activity = openNews(0).get();
        PullToRefreshListView list = activity.findViewById(R.id.weekhourlist);
        idleUntil(() -> rows(list.getRefreshableView()).size() == 6);

        // all teachers' articles of stubs/server/data, newest first
        List<TeacherTeamContentBean> rows = rows(list.getRefreshableView());
        assertEquals("科技股的估值分歧", rows.get(0).getTitle());
        assertEquals("李慧敏", rows.get(0).getAuthor());
        assertEquals("5011", rows.get(5).getId());

        // Position 2 opens the second row, 5015, not the third, because the list counts one view
        // ahead of its rows.
        list.getRefreshableView().performItemClick(null, 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherTeamXiangqingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5015", intent.getStringExtra("id"));
        assertEquals("光伏产业链价格企稳", intent.getStringExtra("title"));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownStartsOver() {
        MainActivity activity = openNews(0).get();
        PullToRefreshListView list = activity.findViewById(R.id.weekhourlist);
        idleUntil(() -> rows(list.getRefreshableView()).size() == 6);

        pullAndWait(list, true);
        assertEquals("5016 5015 5014 5013 5012 5011 5010 5009 5008 5007 5006 5005", titles(list.getRefreshableView()));
        pullAndWait(list, true);
        pullAndWait(list, true); // past the last page: an empty page adds nothing
        // The pages add up as 6 + 6 + 4 = 16, and the extra pull finds an empty page.
        assertEquals(16, rows(list.getRefreshableView()).size());

        pullAndWait(list, false);
        assertEquals("5016 5015 5014 5013 5012 5011", titles(list.getRefreshableView()));
        pullAndWait(list, true); // page 2 again, none skipped
        assertEquals(12, rows(list.getRefreshableView()).size());
        // Row 6 is the first row of page 2, which shows paging restarted after the pull down.
        assertEquals("5010", ((TeacherTeamContentBean) rows(list.getRefreshableView()).get(6)).getId());
    }

    @Test
    public void aFailedRequestLeavesAListAndItsPageToAskForAgain() {
        server.failing.add("Teacher.mkts");
        PullToRefreshListView list = openNews(0).get().findViewById(R.id.weekhourlist);
        idleUntil(() -> list.getRefreshableView().getAdapter() != null);
        assertEquals(0, rows(list.getRefreshableView()).size());
        server.failing.remove("Teacher.mkts");
        // The failed first load left the list empty. A pull down then loads page 1, and a pull up
        // loads page 2.
        pullAndWait(list, false);
        pullAndWait(list, true);
        server.failing.add("Teacher.mkts");
        pullAndWait(list, true); // page 3 fails
        server.failing.remove("Teacher.mkts");
        // The retry asks for page 3 again, so the failed page is not skipped and the count reaches
        // 16, the same as with no failure.
        pullAndWait(list, true);
        assertEquals(16, rows(list.getRefreshableView()).size());
    }
}
