/*
 * Tests the news search. SelectUserActivity's search box and its edit text each start
 * SousuoActivity. Typing a word there lists the news whose titles contain it, and tapping a row
 * opens NewsContentActivity for that item.
 */
package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.news.NewsTestBase;
import com.obdatec.android.models.news.NewsListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SousuoActivityTest extends NewsTestBase {

    @Test
    public void aWordListsTheNewsWhoseTitlesHoldItAndARowOpensOne() {
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectUserActivity.class)).setup().get();
        // Both views must start the search screen. Only the second started intent is kept and used
        // to build it.
        select.findViewById(R.id.linearlayout_edittext).performClick();
        assertEquals(SousuoActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.sousuo_edittext).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(SousuoActivity.class.getName(), intent.getComponent().getClassName());

        SousuoActivity search = Robolectric.buildActivity(SousuoActivity.class, intent).setup().get();
        EditText query = search.findViewById(R.id.sousuo_edit);
        ListView list = search.findViewById(R.id.sousuo_list);
        // Setting the text alone starts the search, with no submit action. The list is awaited
        // because the results arrive asynchronously.
        query.setText("央行");
        idleUntil(() -> list.getCount() == 2);
        // Rows hold NewsListBean objects, whose content field carries the matching headline.
        assertEquals("央行开展逆回购操作，资金面保持平稳", ((NewsListBean) list.getItemAtPosition(0)).getContent());
        assertEquals("央行：保持流动性合理充裕", ((NewsListBean) list.getItemAtPosition(1)).getContent());

        // Row 1 opens the article. The news id 7008 travels in the url extra and the headline in
        // title.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7008", open.getStringExtra("url"));
        assertEquals("央行：保持流动性合理充裕", open.getStringExtra("title"));

        query.setText("");
        // Clearing the query empties the list at once, without waiting.
        assertEquals(0, list.getCount());
        search.findViewById(R.id.include).findViewById(R.id.backImage).performClick();
        assertTrue(search.isFinishing());
    }
}
