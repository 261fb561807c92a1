/*
 * Drives the market tab's 沪深 screen, which shows an index grid, industry and concept board grids,
 * and five collapsible rank lists. Each row is compared as one string of its texts. Later tests
 * make Stock.hqhs fail to check several things: a pull down and the title refresh button each send
 * a request while the shown rows stay, and coming back to the tab shows the last answer before its
 * new request goes out. A pull ends only with its own request. A saved answer that cannot be
 * parsed ends in the no-data text. The refresh button hidden on an empty favourites tab returns on
 * the market tab.
 */
package com.obdatec.android.controllers.fragments.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.datas.users.UserRepository;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HushenFragmentTest extends MarketTestBase {

    @Test
    public void showsIndicesBoardGroupsAndRankGroupsEachRowWithItsMeasure() {
        MainActivity activity = openMarket();

        GridView indices = activity.findViewById(R.id.gv_hushen);
        // Each index cell reads name, level, change and percent change.
        assertEquals("上证指数 3536.91 +11.92 +0.34%", texts(indices.getChildAt(0)));
        assertEquals("深证成指 12589.04 -94.54 -0.75%", texts(indices.getChildAt(1)));

        // boards: the mean change of their members, the one that rose most first, with its leading stock
        ExpandableListView boards = activity.findViewById(R.id.expand_grid_hushen);
        assertEquals("行业涨幅榜", texts(shown(boards, 0, -1).findViewById(R.id.group_title)));
        GridView industries = shown(boards, 0, 0).findViewById(R.id.gridview);
        assertEquals(6, industries.getCount());
        // A board row reads its mean change, then its leading stock with price and change. 商贸 at
        // +10.0% comes first because it rose most.
        assertEquals("商贸 +10.0% 五矿发展 21.78 +10.0%", texts(industries.getChildAt(0)));
        assertEquals("医药 +2.73% 药明康德 58.24 +4.0%", texts(industries.getChildAt(4)));
        assertEquals("概念涨幅榜", texts(shown(boards, 1, -1).findViewById(R.id.group_title)));
        assertEquals("锂电池 +4.79% 比亚迪 65.21 +5.01%",
                texts(((ViewGroup) shown(boards, 1, 0).findViewById(R.id.gridview)).getChildAt(1)));

        // the five rank groups start collapsed; each shows its measure once opened
        ExpandableListView ranks = activity.findViewById(R.id.expand_list_hushen);
        String[] first = {"涨幅榜 五矿发展 600058 21.78 +10.0%", "跌幅榜 万科A 000002 15.12 -4.79%",
                "五分钟涨幅榜 东方财富 300059 53.63 +1.85%", "换手率榜 东方财富 300059 53.63 9.86%",
                "量比榜 五矿发展 600058 21.78 3.21"};
        for (int g = 4; g >= 0; g--) {
            clickGroup(ranks, g);
        }
        for (int g = 0; g < 5; g++) {
            // Each opened rank group holds one child, a list of five stocks.
            ListView rows = shown(ranks, g, 0).findViewById(R.id.child_list);
            assertEquals(5, rows.getCount());
            // Joining the group title with the first row lets first[g] pair each rank with the
            // measure it shows: percent change, turnover rate or 量比.
            assertEquals(first[g], texts(shown(ranks, g, -1).findViewById(R.id.group_title)) + " " + texts(rows.getChildAt(0)));
        }
    }

    @Test
    public void pullDownAndTheTitleButtonRequestAgainAFailureKeepsTheListsAndTheNextVisitShowsTheCache() {
        MainActivity activity = openMarket();
        // From here every Stock.hqhs request fails. calls grows with each request, so the waits
        // below can count requests.
        List<Long> calls = failing("Stock.hqhs");
        CacheRepository.get(activity, "ServerCache").clear(); // no saved answer to stand in for the failed one
        GridView indices = activity.findViewById(R.id.gv_hushen);

        pullDown(activity.findViewById(R.id.scroll));
        idleUntil(() -> calls.size() > 0);
        // Gives the failed reply time to reach the screen before checking that the three indices
        // are still shown.
        idleFor(1000);
        assertEquals(3, indices.getCount());

        View refresh = activity.findViewById(R.id.title_right2);
        // Drops earlier animations so that the check below sees only the one the click starts.
        shadowOf(refresh).clearAnimations();
        // Records the count so far, so the wait ends only on the request this click sends.
        int pulled = calls.size();
        refresh.performClick();
        assertTrue("the refresh icon spins", !shadowOf(refresh).getAnimations().isEmpty());
        idleUntil(() -> calls.size() > pulled);
        assertEquals("上证指数 3536.91 +11.92 +0.34%", texts(indices.getChildAt(0)));

        // away and back: the server still fails, the last answer shows at once
        int clicked = calls.size();
        // Switching to another tab removes the grid, and switching back builds it again.
        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> activity.findViewById(R.id.gv_hushen) == null);
        activity.findViewById(R.id.rb_market_info).performClick();
        idleUntil(() -> activity.findViewById(R.id.gv_hushen) != null
                && ((ViewGroup) activity.findViewById(R.id.gv_hushen)).getChildCount() == 3);
        // The earlier answer shows while the server still fails. The wait that follows checks that
        // a new request still goes out.
        assertEquals("上证指数 3536.91 +11.92 +0.34%", texts(((ViewGroup) activity.findViewById(R.id.gv_hushen)).getChildAt(0)));
        idleUntil(() -> calls.size() > clicked);

        // a pull while only the cache shows ends when its request does
        PullToRefreshScrollView scroll = activity.findViewById(R.id.scroll);
        pullDown(scroll);
        // The pull stays refreshing until its request completes, even though that request fails.
        assertTrue(scroll.isRefreshing());
        idleUntil(() -> !scroll.isRefreshing());
    }

    @Test
    public void aSavedAnswerCutShortEndsTheRequestWithTheNoDataText() {
        // Built directly instead of through openMarket, so the cache entry exists before the
        // market tab loads for the first time.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        String url = System.getProperty("obdatec.api.host") + "/mapi/index.php?service=Stock.hqhs";
        // The cache key is the service URL with the active user's ukey appended. The value is a
        // JSON string cut off partway, so it cannot be parsed as an answer.
        CacheRepository.get(activity, "ServerCache").put(url + new UserRepository().findActiveOne().getUkey(), "\"{\\\"ret", Integer.MAX_VALUE);
        activity.findViewById(R.id.rb_market_info).performClick();
        idleUntil(() -> activity.findViewById(R.id.rl_text) != null && activity.findViewById(R.id.rl_text).isShown());
    }

    @Test
    public void theRefreshButtonHiddenOnAnEmptyFavouritesTabComesBackOnTheMarketTab() {
        MainActivity activity = openMarket();
        View refresh = activity.findViewById(R.id.title_right2);
        activity.findViewById(R.id.hqstock).performClick();
        main.pause().resume();
        assertEquals(View.GONE, refresh.getVisibility());

        // Going back to the market tab shows the button again without any pause or resume.
        activity.findViewById(R.id.hqhangqing).performClick();
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }
}
