/*
 * Tests SelectUserActivity's category chooser, which has a subscribed list and a recommended list.
 * Ticking a row's check moves its category to the end of the other list. The register button saves
 * the change to UserSelectRepository and finishes the screen. The test opens the chooser from the
 * news tab's add button, then reopens it with the same intent to check that a saved addition and a
 * later removal both persist. It reads the store through stored().
 */
package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.fragments.news.NewsTestBase;
import com.obdatec.android.models.news.UserSelectBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SelectUserActivityTest extends NewsTestBase {

    /**
     * Waits until every adapter row has a child view, so getChildAt(i) lines up with adapter
     * position i. It returns the row labels in list form, for example "[a, b]".
     */
    private static String names(ListView list) {
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_select_item)).getText().toString());
        }
        return names.toString();
    }

    /**
     * Calls names() first only for its wait, so the row index is valid before the check is
     * clicked.
     */
    private static void tick(ListView list, int row) {
        names(list);
        list.getChildAt(row).findViewById(R.id.user_select_check).performClick();
    }

    private static String stored() {
        List<String> names = new ArrayList<String>();
        // findAll may return null; the loop condition treats that as an empty store, which gives
        // "[]".
        List<UserSelectBean> all = new UserSelectRepository().findAll(UserSelectBean.class);
        for (int i = 0; all != null && i < all.size(); i++) {
            names.add(all.get(i).getName());
        }
        return names.toString();
    }

    private static SelectUserActivity open(Intent intent) {
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, intent).setup().get();
        // Both lists get their adapters asynchronously, and the ticks need both lists.
        idleUntil(() -> ((ListView) select.findViewById(R.id.user_select)).getAdapter() != null
                && ((ListView) select.findViewById(R.id.user_select_tuijian)).getAdapter() != null);
        return select;
    }

    @Test
    public void tickingMovesCategoriesAndSavingKeepsTheChange() {
        ActivityController<MainActivity> main = openNews(R.id.news_title_classes);
        MainActivity activity = main.get();
        idleUntil(() -> tabs(activity).size() == 5);
        activity.findViewById(R.id.add).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectUserActivity.class.getName(), intent.getComponent().getClassName());

        SelectUserActivity select = open(intent);
        ListView subscribed = select.findViewById(R.id.user_select);
        ListView recommended = select.findViewById(R.id.user_select_tuijian);
        // Ticking recommended row 4 (基金理财) and then row 2 (宏观经济) appends them to subscribed in
        // that order. That leaves [今日要闻, 投资内参, 公司研究] recommended.
        tick(recommended, 4);
        tick(recommended, 2);
        assertEquals("[今日要闻, 投资内参, 宏观经济, 公司研究, 基金理财, 基金理财, 宏观经济]", names(subscribed));
        assertEquals("[今日要闻, 投资内参, 公司研究]", names(recommended));
        // Row 6 of subscribed is 宏观经济; it goes back to the end of recommended, and only 基金理财 is
        // stored when saving.
        tick(subscribed, 6); // added and removed in one visit: not saved
        assertEquals("[今日要闻, 投资内参, 公司研究, 宏观经济]", names(recommended));
        select.findViewById(R.id.regist_button).performClick();
        assertTrue(select.isFinishing());
        assertEquals("[基金理财]", stored());

        // back on the news tab: the saved category is a tab once
        main.pause().resume();
        idleUntil(() -> tabs(activity).size() == 5);
        assertEquals("[今日要闻, 投资内参, 宏观经济, 公司研究, 基金理财]", tabs(activity).toString());

        // a removal stays removed
        select = open(intent);
        subscribed = select.findViewById(R.id.user_select);
        // On reopening, 基金理财 is listed twice, at rows 4 and 5. Ticking row 5 removes the saved
        // one, and the store ends empty.
        assertEquals("[今日要闻, 投资内参, 宏观经济, 公司研究, 基金理财, 基金理财]", names(subscribed));
        tick(subscribed, 5);
        select.findViewById(R.id.regist_button).performClick();
        assertEquals("[]", stored());
    }
}
