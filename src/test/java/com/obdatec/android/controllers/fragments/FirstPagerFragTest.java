/*
 * Tests the home page that MainActivity shows: the auto-advancing banner with one dot per image,
 * the hot-view tiles, the four-teacher list, the search button, and what remains when some
 * requests fail. Most tests start through startHome, which waits until the hot-view text, the
 * teacher list and the banner adapter are all filled. Banner checks instead wait through
 * waitWithFrames, which draws frames while waiting because the dots change as a page scrolls.
 */
package com.obdatec.android.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.news.FirstPagerSousuoActivity;
import com.obdatec.android.models.news.TeacherTeamBean;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class FirstPagerFragTest extends AppTestBase {

    /**
     * Returns once all three parts have data, so the assertions that follow don't race the
     * requests.
     */
    private MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((TextView) activity.findViewById(R.id.textviewhuat)).length() > 0
                && ((ListView) activity.findViewById(R.id.first_pager_list)).getCount() > 0
                && ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        return activity;
    }

    @Test
    public void bannerHasOneDotPerImageAndAdvances() {
        MainActivity activity = startHome();
        ViewPager banner = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.viewGroup);

        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        int shown = banner.getCurrentItem();
        assertTrue(dots.getChildAt(shown).isEnabled());
        // The page after the shown one, wrapping at the end: shown 2 gives next 0.
        int next = (shown + 1) % 3;
        waitWithFrames(activity, () -> banner.getCurrentItem() == next && dots.getChildAt(next).isEnabled());
        // The dot of the page left behind has gone dark once the next one is lit.
        assertTrue(!dots.getChildAt(shown).isEnabled());
    }

    /** Waits for the banner's ticks, drawing frames: the dots follow the page as it scrolls into place. */
    private static void waitWithFrames(MainActivity activity, BooleanSupplier condition) {
        View window = activity.getWindow().getDecorView();
        // The canvas draws into a bitmap the size of the window, so the window must already be
        // laid out: a bitmap of zero width or height cannot be created.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            // Each wait step draws the whole window before testing the condition, because a
            // ViewPager's smooth scroll only advances while it is drawn.
            window.draw(frame);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void afterLeavingAndComingBackOnlyTheShownPagesDotIsLit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager banner = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.viewGroup);
        // Waits until the third page, index 2, is shown and lit, so that after the restart a
        // change of page shows as a move away from 2.
        waitWithFrames(activity, () -> banner.getAdapter() != null && banner.getCurrentItem() == 2 && dots.getChildAt(2).isEnabled());

        // Runs the full leave-and-return lifecycle in order; the next wait needs the banner to
        // tick again afterwards.
        controller.pause().stop().restart().start().resume();
        // at the next tick the page changes and its dot is lit
        waitWithFrames(activity, () -> banner.getCurrentItem() != 2 && dots.getChildAt(banner.getCurrentItem()).isEnabled());
        // All three dots are checked: lit for the shown index and dark for the other two.
        for (int i = 0; i < 3; i++) {
            assertEquals("dot " + i, i == banner.getCurrentItem(), dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void showsTheFirstThreeHotViewsAndTheFourTopTeachers() {
        MainActivity activity = startHome();

        // the most read articles of stubs/server/data, with their times without the year
        assertEquals("医药集采后的投资思路", ((TextView) activity.findViewById(R.id.textviewhuat)).getText().toString());
        assertEquals("12-09 11:56:00", ((TextView) activity.findViewById(R.id.textviewhuat2)).getText().toString());
        assertEquals("新能源车销量超预期", ((TextView) activity.findViewById(R.id.textviewhuat3)).getText().toString());
        assertEquals("年末行情的三条主线", ((TextView) activity.findViewById(R.id.textviewhuat5)).getText().toString());
        // The first hot-view tile also gets its image once the hot views have loaded.
        assertNotNull(((ImageView) activity.findViewById(R.id.iamges1)).getDrawable());

        ListView teachers = activity.findViewById(R.id.first_pager_list);
        // Four teachers are listed; the first and the last are checked by position and nickname.
        assertEquals(4, teachers.getCount());
        assertEquals("王志远", ((TeacherTeamBean) teachers.getItemAtPosition(0)).getNickname());
        assertEquals("陈立新", ((TeacherTeamBean) teachers.getItemAtPosition(3)).getNickname());
    }

    @Test
    public void failedHotViewsAndTeachersLeaveTheRestOfThePage() {
        // Both request methods are set to fail before the activity starts, so its first requests
        // already fail.
        server.failing.add("News.populars");
        server.failing.add("Teacher.rank_list");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView teachers = activity.findViewById(R.id.first_pager_list);
        // Waiting for the teacher adapter as well shows the list is set up even with no data.
        idleUntil(() -> teachers.getAdapter() != null && ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(0, teachers.getCount());
        // The banner still builds its three dots.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.viewGroup)).getChildCount());
        // a hot-view tile has no article to open
        activity.findViewById(R.id.relativeLa).performClick();
        // Nothing is started, so the tap does not open an empty article.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A phone-sized screen, on which the home page's ScrollView is checked for its scroll
     * position.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void opensAtItsTopOnceFilled() {
        MainActivity activity = startHome();
        // the page's root: banner frame, its column, the ScrollView
        ScrollView page = (ScrollView) activity.findViewById(R.id.viewpager).getParent().getParent().getParent();
        // Half a second more lets the layout passes after the data arrived run; the page must
        // still be at scroll 0.
        idleFor(500);
        assertEquals(0, page.getScrollY());
    }

    @Test
    public void titleBarOpensTheHomeSearchPageWhoseBackReturns() {
        MainActivity activity = startHome();

        activity.findViewById(R.id.home_title_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The search button starts FirstPagerSousuoActivity, checked by the class name in the
        // Intent's component.
        assertEquals(FirstPagerSousuoActivity.class.getName(), intent.getComponent().getClassName());

        FirstPagerSousuoActivity search = Robolectric.buildActivity(FirstPagerSousuoActivity.class, intent).setup().get();
        // The back image sits inside the included title bar, so it is found through include;
        // tapping it finishes the search page.
        search.findViewById(R.id.include).findViewById(R.id.backImage).performClick();
        assertTrue(search.isFinishing());
    }
}
