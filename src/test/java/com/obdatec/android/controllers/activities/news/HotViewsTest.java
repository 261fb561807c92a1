/*
 * Tests of the hot-view articles. The three home tiles and the rows of HotGuandianActivity each
 * start HotGuandianContentActivity. That screen loads the teacher_article asset page into a
 * WebView and exposes the article through a JavaScript interface named tc_art. The expected
 * titles, times, authors and picture names come from the test server's data. The failure tests add
 * an action name to server.failing before building a screen, so that request fails.
 */
package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HotViewsTest extends HomeTestBase {

    /**
     * Waits for the screen's WebView and checks that it loaded the local teacher_article page. It
     * then returns the object registered as tc_art; the assertions read the article through its
     * getters, not the rendered page.
     */
    private static HotGuandianContentActivity.TeacherArticleContent article(HotGuandianContentActivity screen) {
        WebView web = webView(screen, R.id.hotguandian_scoll);
        assertEquals("file:///android_asset/teacher_article.html", shadowOf(web).getLastLoadedUrl());
        return (HotGuandianContentActivity.TeacherArticleContent) shadowOf(web).getJavascriptInterface("tc_art");
    }

    @Test
    public void eachHotViewTileOpensItsArticle() {
        MainActivity main = startHome();
        int[] tiles = {R.id.relativeLa, R.id.relativeLa2, R.id.relativeLa3};
        // the three most read articles, their authors and the authors' pictures
        String[][] expected = {{"医药集采后的投资思路", "2015-12-09 11:56:00", "李慧敏", "teacher2"},
                {"新能源车销量超预期", "2015-12-06 14:35:00", "王志远", "teacher1"},
                {"年末行情的三条主线", "2015-12-14 10:31:00", "孙雅琴", "teacher7"}};
        // Tile i pairs with row i of expected. follow() checks that the click started
        // HotGuandianContentActivity and builds that screen with the started intent.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            HotGuandianContentActivity.TeacherArticleContent art = article(follow(main, HotGuandianContentActivity.class));
            assertEquals(expected[i][0], art.getTitle());
            assertEquals(expected[i][1], art.getCreateTime());
            assertEquals(expected[i][2], art.getName());
            // The picture URL is the server base URL plus /images/, the name and .png; for the
            // first tile that gives /images/teacher2.png.
            assertEquals(server.getBaseUrl() + "/images/" + expected[i][3] + ".png", art.getHeadImg());
            // The body must open with the title and a full stop, then the opening sentence shared
            // by all articles; the message shows the whole content when it does not.
            assertTrue(art.getContent(), art.getContent().startsWith("<p>" + expected[i][0] + "。</p><p>今日市场整体表现平稳，"));
        }
    }

    @Test
    public void hotViewListOpensAnArticleWithItsAuthor() {
        HotGuandianActivity list = Robolectric.buildActivity(HotGuandianActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.hostnews_list);
        // The adapter is set only once the list request has answered, so the row count is read
        // after it appears.
        idleUntil(() -> rows.getAdapter() != null);

        assertEquals(10, rows.getCount());
        // Passing null as the convert view makes the adapter build a fresh row for position 1.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("新能源车销量超预期", ((TextView) row.findViewById(R.id.host_list_textview1)).getText().toString());
        assertEquals("2015-12-06 14:35:00", ((TextView) row.findViewById(R.id.host_list_textview2)).getText().toString());
        // a row without a thumbnail shows the stock picture
        View bare = rows.getAdapter().getView(5, null, rows);
        assertEquals("军工板块的中线布局", ((TextView) bare.findViewById(R.id.host_list_textview1)).getText().toString());
        ImageView picture = bare.findViewById(R.id.hots_item_image);
        // getCreatedFromResId proves the picture was set from the tubiao3 resource, not loaded
        // from a URL.
        assertEquals(R.drawable.tubiao3, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // The click uses position 1, the same row checked above, so the opened article must carry
        // that title and its author.
        rows.performItemClick(row, 1, 1);
        HotGuandianContentActivity.TeacherArticleContent art = article(follow(list, HotGuandianContentActivity.class));
        assertEquals("新能源车销量超预期", art.getTitle());
        assertEquals("王志远", art.getName());
    }

    @Test
    public void hotViewListStopsLoadingWhenTheRequestFails() {
        server.failing.add("News.populars");
        HotGuandianActivity list = Robolectric.buildActivity(HotGuandianActivity.class).setup().get();
        // A GONE loading view marks that the failed request has been handled; the list must then
        // hold no rows.
        idleUntil(() -> list.findViewById(R.id.LoadingView).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) list.findViewById(R.id.hostnews_list)).getCount());
    }

    @Test
    public void articleScreensSayThereIsNoContentWhenTheRequestFails() {
        // ids the data lacks: the server answers 404
        Intent hot = new Intent().putExtra("id", 1).putExtra("title", "?").putExtra("createtime", "?").putExtra("author", "?");
        HotGuandianContentActivity hotScreen = Robolectric.buildActivity(HotGuandianContentActivity.class, hot).setup().get();
        idleUntil(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ScrollView) hotScreen.findViewById(R.id.hotguandian_scoll)).getChildCount());

        // Clearing the last toast keeps the second wait from matching the toast the first screen
        // showed.
        ShadowToast.reset();
        Intent opt = new Intent().putExtra("id", "1").putExtra("title", "?").putExtra("time", "?");
        JianyiXangQingActivity optScreen = Robolectric.buildActivity(JianyiXangQingActivity.class, opt).setup().get();
        idleUntil(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ScrollView) optScreen.findViewById(R.id.scolls)).getChildCount());
    }
}
