/*
 * Tests the teacher screens. TeacherTeamActivity and MoreTeacherTeamActivity list teachers in
 * pull-to-refresh lists whose rows open TabhostActivity, a teacher's page. That page has two tabs,
 * articles (lv_mkts) and suggestions (lv_opts), each paged separately six rows at a time. Article
 * rows open screens that load teacher_article.html and expose the item through a JavaScript
 * interface named tc_art. row() and click() add the header count so that row 0 is the first data
 * row. Failure cases add action names to server.failing, and the tests check that each list can
 * recover.
 */
package com.obdatec.android.controllers.activities.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.models.news.TeacherTeamContentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TeachersTest extends HomeTestBase {

    private static Object row(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        return lv.getItemAtPosition(lv.getHeaderViewsCount() + row);
    }

    private static void click(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        lv.performItemClick(null, lv.getHeaderViewsCount() + row, 0);
    }

    /**
     * Opens a teacher's page directly for the given uid, without going through a teacher list.
     */
    private static TabhostActivity teacherPage(String uid) {
        Intent intent = new Intent().putExtra("uid", uid).putExtra("nickname", "?").putExtra("sign", "?")
                .putExtra("avatar", server.getBaseUrl() + "/images/teacher4.png");
        return Robolectric.buildActivity(TabhostActivity.class, intent).setup().get();
    }

    private static String title(Activity screen) {
        // The screen title sits in the titleText view of the included title bar.
        return ((TextView) screen.findViewById(R.id.include).findViewById(R.id.titleText)).getText().toString();
    }

    private static Object tcArt(Activity screen) {
        // Same check as for the hot views: the WebView inside the scolls ScrollView must load
        // teacher_article.html, and the article is read back from tc_art.
        WebView web = webView(screen, R.id.scolls);
        assertEquals("file:///android_asset/teacher_article.html", shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getJavascriptInterface("tc_art");
    }

    @Test
    public void teacherTilesOpenThePagedTeachersWhoseRowOpensATeacher() {
        MainActivity main = startHome();
        // Both relativeLayout4 and teacher_team start TeacherTeamActivity; only the second screen
        // is kept.
        main.findViewById(R.id.relativeLayout4).performClick();
        follow(main, TeacherTeamActivity.class);
        main.findViewById(R.id.teacher_team).performClick();
        TeacherTeamActivity teachers = follow(main, TeacherTeamActivity.class);
        PullToRefreshListView list = teachers.findViewById(R.id.teacherteam_list);

        // Six teachers arrive on page 1. Pulling up adds page 2, which holds one teacher, giving
        // seven.
        idleUntil(() -> rows(list) == 6);
        pull(list, true);
        idleUntil(() -> rows(list) == 7 && !list.isRefreshing());
        pull(list, false);
        idleUntil(() -> rows(list) == 6 && !list.isRefreshing());
        // paging started over: the next pull brings page 2 again
        pull(list, true);
        idleUntil(() -> rows(list) == 7 && !list.isRefreshing());

        // Row 6 is the single teacher on page 2. Opening it shows her name, sign and the teacher7
        // avatar URL passed in the intent.
        assertEquals("孙雅琴", ((TeacherTeamBean) row(list, 6)).getNickname());
        click(list, 6);
        TabhostActivity page = follow(teachers, TabhostActivity.class);
        assertEquals("孙雅琴", title(page));
        assertEquals("稳健配置，控制回撤", ((TextView) page.findViewById(R.id.sign)).getText().toString());
        assertEquals(server.getBaseUrl() + "/images/teacher7.png", page.getIntent().getStringExtra("avatar"));
    }

    @Test
    public void teacherPageListsArticlesAndSuggestionsEachPagedOnItsOwn() {
        MainActivity main = startHome();
        ((ListView) main.findViewById(R.id.first_pager_list)).performItemClick(null, 0, 0);
        TabhostActivity page = follow(main, TabhostActivity.class);
        assertEquals("王志远", title(page));
        assertEquals("十年实战，专注趋势波段", ((TextView) page.findViewById(R.id.sign)).getText().toString());
        idleUntil(() -> ((ImageView) page.findViewById(R.id.avatar)).getDrawable() != null);

        // 内参资讯: nine articles, newest first
        PullToRefreshListView articles = page.findViewById(R.id.lv_mkts);
        // Articles page from six to nine on one pull up. Row 8 is the oldest and opens in
        // TeacherTeamXiangqingActivity.
        idleUntil(() -> rows(articles) == 6);
        pull(articles, true);
        idleUntil(() -> rows(articles) == 9 && !articles.isRefreshing());
        assertEquals("大盘缩量整理，关注量能变化", ((TeacherTeamContentBean) row(articles, 8)).getTitle());
        click(articles, 8);
        TeacherTeamXiangqingActivity.TeacherArticleContent article =
                (TeacherTeamXiangqingActivity.TeacherArticleContent) tcArt(follow(page, TeacherTeamXiangqingActivity.class));
        assertEquals("大盘缩量整理，关注量能变化", article.getTitle());
        assertEquals("2015-12-01 09:00:00", article.getCreateTime());
        assertEquals("王志远", article.getName());
        assertTrue(article.getContent().startsWith("<p>大盘缩量整理，关注量能变化。</p>"));

        // 操作建议: eight suggestions; its first pull-up brings its own page 2
        ((TabHost) page.findViewById(R.id.mytab)).setCurrentTab(1);
        PullToRefreshListView opts = page.findViewById(R.id.lv_opts);
        idleUntil(() -> rows(opts) == 6);
        pull(opts, true);
        idleUntil(() -> rows(opts) == 8 && !opts.isRefreshing());
        click(opts, 7);
        JianyiXangQingActivity.TeacherArticleContent opt =
                (JianyiXangQingActivity.TeacherArticleContent) tcArt(follow(page, JianyiXangQingActivity.class));
        assertEquals("浦发银行：减仓观望", opt.getTitle());
        assertEquals("2015-12-02 10:30:00", opt.getCreateTime());
        assertEquals("王志远", opt.getName());
        assertEquals(server.getBaseUrl() + "/images/teacher1.png", opt.getHeadImg());
        assertEquals("<p>标的：浦发银行</p><p>建议：反弹减仓，止损位设在近期低点下方3%。</p>", opt.getContent());
    }

    @Test
    public void moreTeachersRowOpensThatTeachersPage() {
        // Row 1 of this list is 李慧敏, whose article tab loads only two rows.
        MoreTeacherTeamActivity more = Robolectric.buildActivity(MoreTeacherTeamActivity.class).setup().get();
        PullToRefreshListView list = more.findViewById(R.id.teacherteam_list);
        idleUntil(() -> rows(list) == 6);

        click(list, 1);
        TabhostActivity page = follow(more, TabhostActivity.class);
        assertEquals("李慧敏", title(page));
        assertEquals("价值投资，长期持有", ((TextView) page.findViewById(R.id.sign)).getText().toString());
        PullToRefreshListView articles = page.findViewById(R.id.lv_mkts);
        idleUntil(() -> rows(articles) == 2);
        assertEquals("科技股的估值分歧", ((TeacherTeamContentBean) row(articles, 0)).getTitle());
    }

    @Test
    public void oneTeachersArticlesOpenOne() {
        // TeacherTeamContentActivity takes uid and nickname from its intent. It shows a plain
        // ListView with no header, so position 0 is the first article.
        Intent intent = new Intent().putExtra("uid", "101").putExtra("nickname", "王志远");
        TeacherTeamContentActivity screen = Robolectric.buildActivity(TeacherTeamContentActivity.class, intent).setup().get();
        assertEquals("王志远", title(screen));
        ListView list = screen.findViewById(R.id.teacherteam_list_content);
        idleUntil(() -> list.getAdapter() != null);

        assertEquals(6, list.getCount());
        list.performItemClick(null, 0, 0);
        TeacherTeamXiangqingActivity.TeacherArticleContent article =
                (TeacherTeamXiangqingActivity.TeacherArticleContent) tcArt(follow(screen, TeacherTeamXiangqingActivity.class));
        assertEquals("光伏产业链价格企稳", article.getTitle());
        assertEquals("2015-12-15 11:38:00", article.getCreateTime());
        assertTrue(article.getContent().startsWith("<p>光伏产业链价格企稳。</p>"));
    }

    @Test
    public void emptyPagesEndThePull() {
        // 陈立新: one article, no suggestions
        TabhostActivity page = teacherPage("104");
        PullToRefreshListView articles = page.findViewById(R.id.lv_mkts);
        idleUntil(() -> rows(articles) == 1);
        pull(articles, true);
        assertTrue(articles.isRefreshing());
        idleUntil(() -> !articles.isRefreshing());
        assertEquals(1, rows(articles));
        ((TabHost) page.findViewById(R.id.mytab)).setCurrentTab(1);
        PullToRefreshListView opts = page.findViewById(R.id.lv_opts);
        idleUntil(() -> "暂无建议".equals(ShadowToast.getTextOfLatestToast()) && rows(opts) == 0);
        pull(opts, false);
        assertTrue(opts.isRefreshing());
        idleUntil(() -> !opts.isRefreshing());

        // a teacher the data has no articles of
        ShadowToast.reset();
        PullToRefreshListView none = teacherPage("999").findViewById(R.id.lv_mkts);
        idleUntil(() -> "暂无文章".equals(ShadowToast.getTextOfLatestToast()));
        pull(none, false);
        assertTrue(none.isRefreshing());
        idleUntil(() -> !none.isRefreshing());
        assertEquals(0, rows(none));
    }

    @Test
    public void aFailedLoadOrPageCanBePulledAgain() {
        // The list action fails at first; after recovering, two pages give 7 rows.
        server.failing.add("Teacher.get_list");
        TeacherTeamActivity teachers = Robolectric.buildActivity(TeacherTeamActivity.class).setup().get();
        pullAgainAfterFailures(teachers.findViewById(R.id.teacherteam_list), "Teacher.get_list", 7);
    }

    @Test
    public void aTeacherPagesFailedLoadsOrPagesCanBePulledAgain() {
        // 王志远: nine articles, eight suggestions
        server.failing.add("Teacher.market_comments");
        server.failing.add("Teacher.opts");
        TabhostActivity page = teacherPage("101");
        pullAgainAfterFailures(page.findViewById(R.id.lv_mkts), "Teacher.market_comments", 9);
        ((TabHost) page.findViewById(R.id.mytab)).setCurrentTab(1);
        pullAgainAfterFailures(page.findViewById(R.id.lv_opts), "Teacher.opts", 8);
    }

    @Test
    public void moreTeachersStopLoadingWhenTheRequestFails() {
        server.failing.add("Teacher.rank_list");
        MoreTeacherTeamActivity more = Robolectric.buildActivity(MoreTeacherTeamActivity.class).setup().get();
        idleUntil(() -> more.findViewById(R.id.LoadingView).getVisibility() == View.GONE);
        // rows() returns -1 when no adapter was ever set, which shows the failed ranking request
        // left the list without an adapter.
        assertEquals("no list", -1, rows(more.findViewById(R.id.teacherteam_list)));
    }
}
