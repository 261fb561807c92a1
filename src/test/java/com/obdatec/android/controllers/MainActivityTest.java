/*
 * Robolectric tests of the main screen. Each test builds MainActivity through start(), which waits
 * until a visitor has been stored. The tests then check that user, the five-button tab bar, and
 * the fragments each tab places in the title and content frames. Tabs are switched by clicking
 * radio buttons or home-page tiles, then waiting on the fragment manager or the checked id before
 * asserting. The login test sends User.login to the test server, applies the reply with
 * UpdateEvent, and expects UserService.connect to keep that user active. The exit test installs a
 * SecurityManager so that an exit request during the second back press throws an exception the
 * test can catch.
 */
package com.obdatec.android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.fragments.FirstPaper.FirstPagerFrag;
import com.obdatec.android.controllers.fragments.commons.FirstPagerTitle;
import com.obdatec.android.controllers.fragments.commons.LiveTiltleFrag;
import com.obdatec.android.controllers.fragments.commons.MarketTitleFrag;
import com.obdatec.android.controllers.fragments.commons.MeTitleFrag;
import com.obdatec.android.controllers.fragments.commons.ZiXunTiltleFrag;
import com.obdatec.android.controllers.fragments.news.WeekHourFragment;
import com.obdatec.android.controllers.fragments.stocks.HushenFragment;
import com.obdatec.android.controllers.fragments.users.MeFragment;
import com.obdatec.android.controllers.fragments.videoshows.LiveBroadcastFrag;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.events.user.UpdateEvent;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.users.UserService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

public class MainActivityTest extends AppTestBase {

    /**
     * Runs the activity through its full setup, then waits until the repository returns an active
     * user, so every test starts after the visitor record exists.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        return activity;
    }

    @Test
    public void startMakesTheVisitorAndOpensTheHomeTab() {
        MainActivity activity = start();

        User visitor = new UserRepository().findActiveOne();
        // A visitor has no mobile number and uid 0, yet carries a ukey that the test server has
        // registered.
        assertEquals(null, visitor.getMobile());
        assertEquals(0L, visitor.getUid().longValue());
        assertNotNull("the server knows the visitor's ukey", server.users.byUkey(visitor.getUkey()));
        // The users must sit in a database file named obdatec under the application's own database
        // path.
        assertTrue("the users are kept in the app's own storage", x.app().getDatabasePath("obdatec").isFile());
        RadioGroup tabs = activity.findViewById(R.id.rg_group);
        // The bar holds five tab buttons; the home one starts checked, and its content and title
        // fragments are registered under the two tags below.
        assertEquals(5, tabs.getChildCount());
        assertEquals(R.id.rb_firstpaper, tabs.getCheckedRadioButtonId());
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("fragment_firstpaper") instanceof FirstPagerFrag);
        assertTrue(fm.findFragmentByTag("fragment_firstpaper_title") instanceof FirstPagerTitle);
    }

    @Test
    public void connectAtTheNextStartKeepsTheLoggedInUser() {
        start();
        Map<String, Object> login = new HashMap<String, Object>();
        login.put("mob", "13800138000");
        login.put("pwd", "abc123");
        // Performs a login against the test server and applies its JSON reply through
        // UpdateEvent.process. connect() below then stands for the next start: it must return true
        // and leave the logged-in user active, with that number and uid 88001, rather than a fresh
        // visitor.
        new UpdateEvent(RuntimeEnvironment.getApplication(), new ServerRequester().get("User.login", login, JSONObject.class)).process();

        assertTrue(new UserService(RuntimeEnvironment.getApplication()).connect());
        User user = new UserRepository().findActiveOne();
        assertEquals("13800138000", user.getMobile());
        assertEquals(88001L, user.getUid().longValue());
        assertTrue("user_id kept", user.getUserId() > 0);
    }

    @Test
    public void eachTabPutsItsTitleBarAndContentInPlace() {
        MainActivity activity = start();
        RadioGroup tabs = activity.findViewById(R.id.rg_group);
        FragmentManager fm = activity.getSupportFragmentManager();

        activity.findViewById(R.id.rb_market_info).performClick();
        // The market tab is awaited by its tag; the later tabs are awaited by the type of the
        // fragment in fl_content.
        idleUntil(() -> fm.findFragmentByTag("fragment_market") != null);
        assertTrue(fm.findFragmentById(R.id.fl_content) instanceof HushenFragment);
        assertTrue(fm.findFragmentById(R.id.fl_titile) instanceof MarketTitleFrag);

        activity.findViewById(R.id.rb_live_broadcast).performClick();
        idleUntil(() -> fm.findFragmentById(R.id.fl_content) instanceof LiveBroadcastFrag);
        assertTrue(fm.findFragmentById(R.id.fl_titile) instanceof LiveTiltleFrag);

        activity.findViewById(R.id.rb_news).performClick();
        idleUntil(() -> fm.findFragmentById(R.id.fl_content) instanceof WeekHourFragment);
        assertTrue(fm.findFragmentById(R.id.fl_titile) instanceof ZiXunTiltleFrag);

        activity.findViewById(R.id.rb_my).performClick();
        idleUntil(() -> fm.findFragmentById(R.id.fl_content) instanceof MeFragment);
        assertTrue(fm.findFragmentById(R.id.fl_titile) instanceof MeTitleFrag);

        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> fm.findFragmentById(R.id.fl_content) instanceof FirstPagerFrag);
        assertTrue(fm.findFragmentById(R.id.fl_titile) instanceof FirstPagerTitle);
    }

    @Test
    public void homeTilesSwitchTabs() {
        MainActivity activity = start();
        RadioGroup tabs = activity.findViewById(R.id.rg_group);

        // Each tile lives on the home page, so the test returns to the home tab and waits for the
        // next tile's view to exist before clicking it. relativeLayout leads to the market tab,
        // relativeLayout3 to live broadcast and hots_news to news.
        activity.findViewById(R.id.relativeLayout).performClick();
        idleUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_market_info);

        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> activity.findViewById(R.id.relativeLayout3) != null);
        activity.findViewById(R.id.relativeLayout3).performClick();
        idleUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_live_broadcast);

        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> activity.findViewById(R.id.hots_news) != null);
        activity.findViewById(R.id.hots_news).performClick();
        idleUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_news);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        MainActivity activity = start();

        // The first press only shows the prompt toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // checkExit turns any exit request into a SecurityException. The empty checkPermission
        // lets every other permission check pass, including the later call that puts the previous
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restoring the earlier manager in finally keeps the exit guard from leaking into
            // later tests, even when the press does not throw.
            System.setSecurityManager(before);
        }
        // The second press comes straight after the first, well inside the two-second window, so
        // the activity must now be finishing.
        assertTrue(activity.isFinishing());
    }
}
