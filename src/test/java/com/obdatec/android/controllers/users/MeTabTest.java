/*
 * Exercises the Me tab and the user screens it leads to, against the server's users. It covers
 * login state and the unread dot, registering with an SMS code, logging in, logging out back to
 * the visitor, and the push switch. Most tests first wait until the repository holds an active
 * user, the visitor. They then drive each screen by building it from the intent the previous
 * screen started. Saved users are read back from UserRepository, where the tests expect exactly
 * one row with is_active set to 1.
 */
package com.obdatec.android.controllers.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.users.SettingActivity;
import com.obdatec.android.controllers.activities.users.UserInfoActivity;
import com.obdatec.android.controllers.activities.users.UserLoginActivity;
import com.obdatec.android.controllers.activities.users.UserMessagerActivity;
import com.obdatec.android.controllers.activities.users.UserReceiveSmsActivity;
import com.obdatec.android.controllers.activities.users.UserRegistActivity;
import com.obdatec.android.datas.pushes.NotificationRepository;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.events.user.UpdateEvent;
import com.obdatec.android.models.pushes.Notification;
import com.obdatec.android.models.users.User;
import com.obdatec.android.utils.networks.ServerRequester;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.WhereBuilder;

/** Jobs U1–U5: the Me tab, registering, logging in and out, push on/off. */
public class MeTabTest extends AppTestBase {

    private static final String MOBILE = "13800138000"; // users.json: 老股民, abc123

    /**
     * Set only by startMe, and kept so tests can pause and resume the main activity to make it
     * reload.
     */
    private ActivityController<MainActivity> main;

    private static void waitForVisitor() {
        // Waits for the visitor, the active user present before anyone logs in. The logout test
        // later compares against it.
        idleUntil(() -> new UserRepository().findActiveOne() != null);
    }

    /** Saves a logged-in user as the login screen does with the server's reply. */
    private static void loggedIn(String mobile, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mob", mobile);
        params.put("pwd", password);
        JSONObject reply = new ServerRequester().post("User.login", params, JSONObject.class);
        new UpdateEvent(RuntimeEnvironment.getApplication(), reply).process();
    }

    private MainActivity startMe() {
        // Builds and sets up the main activity, keeping its controller in main for later pause and
        // resume calls.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForVisitor();
        main.get().findViewById(R.id.rb_my).performClick();
        // The Me tab counts as loaded once its login text view exists.
        idleUntil(() -> main.get().findViewById(R.id.lijilogin_text) != null);
        return main.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Waits for the start because some screens open the next one only after a request
        // completes.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the next screen from the exact intent that was started, so it receives the extras
        // the app sent.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static List<User> activeUsers() {
        return new UserRepository().query(User.class, WhereBuilder.b("is_active", "=", 1));
    }

    @Test
    public void meTabShowsLoginStateUnreadDotAndOpensItsRows() {
        NotificationRepository messages = new NotificationRepository();
        messages.save(new Notification("1", "a", "t", "{}", "p", 1, new Date(), 0, false, null));
        messages.save(new Notification("2", "b", "t", "{}", "p", 2, new Date(), 0, true, null));
        MainActivity me = startMe();

        assertEquals("立即登录", text(me, R.id.lijilogin_text));
        assertEquals("one unread of two shows the dot", View.VISIBLE, me.findViewById(R.id.point).getVisibility());
        me.findViewById(R.id.ll_login).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(me).getNextStartedActivityForResult().intent.getComponent().getClassName());
        me.findViewById(R.id.tixing_layout).performClick();
        assertEquals(UserMessagerActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        // Marking every message read and saving it, then resuming, must hide the dot.
        for (Notification n : messages.findAll(Notification.class)) {
            n.setHasRead(true);
            messages.save(n);
        }
        main.pause().resume();
        assertEquals(View.GONE, me.findViewById(R.id.point).getVisibility());
    }

    @Test
    public void registerANewUserThenLogIn() {
        waitForVisitor();
        String mobile = "13912340001";
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.regist_button).performClick();
        UserRegistActivity regist = follow(login, UserRegistActivity.class);
        View next = regist.findViewById(R.id.v_regist_by_phone_Button_next);
        type(regist, R.id.v_regist_by_phone_EditText_phone, mobile);
        // The next button stays disabled until the terms box is ticked.
        assertFalse("terms not ticked", next.isEnabled());
        regist.findViewById(R.id.checkbox).performClick();
        assertTrue(next.isEnabled());
        next.performClick();

        UserReceiveSmsActivity sms = follow(regist, UserReceiveSmsActivity.class);
        TextView resend = sms.findViewById(R.id.v_regist_by_phone_add_info_TextView_resend);
        // Right after sending, the countdown reads 60s or 59s depending on timing, and resend
        // stays disabled.
        assertTrue(resend.getText().toString().matches("(60|59)s") && !resend.isEnabled());
        String code = server.users.smsCode(mobile);
        // Picks a code that differs from the real one, whatever that is, so this attempt always
        // fails.
        type(sms, R.id.v_regist_by_phone_add_info_EditText_captcha, code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper a full minute to run out the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新验证", resend.getText().toString());
        resend.performClick();
        idleUntil(() -> "重新发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(resend.getText().toString().matches("(60|59)s") && !resend.isEnabled());
        type(sms, R.id.v_regist_by_phone_add_info_EditText_captcha, server.users.smsCode(mobile));
        sms.findViewById(R.id.v_regist_by_phone_Button_next).performClick();

        UserInfoActivity info = follow(sms, UserInfoActivity.class);
        // The nick field is compared against the password, so differing values give the mismatch
        // toast.
        type(info, R.id.v_regist_by_phone_add_info_EditText_pw, "abc456");
        type(info, R.id.v_regist_by_phone_add_info_EditText_nick, "abc457");
        info.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        type(info, R.id.v_regist_by_phone_add_info_EditText_nick, "abc456");
        info.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
        // A successful registration opens the login screen.
        UserLoginActivity login2 = follow(info, UserLoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        type(login2, R.id.v_login_username_et, mobile);
        type(login2, R.id.v_login_password_et, "abc456");
        login2.findViewById(R.id.v_login_login_btn).performClick();
        // A successful login ends by finishing the screen.
        idleUntil(login2::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSavesTheOnlyActiveUserAndMeShowsTheName() {
        MainActivity me = startMe();
        me.findViewById(R.id.ll_login).performClick();
        Intent request = shadowOf(me).getNextStartedActivityForResult().intent;
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, request).setup().get();
        type(login, R.id.v_login_username_et, MOBILE);
        type(login, R.id.v_login_password_et, "abc123");
        // Captures System.out during the login and restores it in finally, so the check below can
        // prove the user key was never printed.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            login.findViewById(R.id.v_login_login_btn).performClick();
            idleUntil(login::isFinishing);
        } finally {
            System.setOut(out);
        }
        shadowOf(me).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        List<User> active = activeUsers();
        assertEquals(1, active.size());
        User user = active.get(0);
        assertEquals(MOBILE, user.getMobile());
        // The saved ukey belongs to the same server user as the mobile number.
        assertEquals(server.users.byMobile(MOBILE), server.users.byUkey(user.getUkey()));
        assertEquals(88001L, user.getUid().longValue());
        assertTrue("user_id saved", user.getUserId() > 0);
        assertFalse("the user key isn't printed", printed.toString().contains(user.getUkey()));
        assertEquals("老股民", text(me, R.id.lijilogin_text));
        // Once logged in, the login row no longer responds to clicks.
        assertFalse(me.findViewById(R.id.ll_login).isClickable());
    }

    @Test
    public void logoutMakesTheVisitorActiveAgain() {
        MainActivity me = startMe();
        // Reads the visitor before logging in, so it can be compared after logout.
        User visitor = new UserRepository().findActiveOne();
        // Logs in directly, without going through the login screen.
        loggedIn(MOBILE, "abc123");
        me.findViewById(R.id.ll_setting).performClick();
        ActivityController<SettingActivity> setting =
                Robolectric.buildActivity(SettingActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        View logout = setting.get().findViewById(R.id.logoutView);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        assertEquals("当前用户已退出", ShadowToast.getTextOfLatestToast());
        List<User> active = activeUsers();
        assertEquals(1, active.size());
        // Logout makes the same visitor active again rather than a new one, leaving exactly one
        // active user.
        assertEquals(visitor.getUkey(), active.get(0).getUkey());
        // On resume, the settings screen hides the logout row because only the visitor is active.
        setting.pause().resume();
        assertEquals(View.GONE, logout.getVisibility());
        main.pause().resume();
        assertEquals("立即登录", text(me, R.id.lijilogin_text));
    }

    @Test
    public void pushSwitchShowsStopsAndResumesPush() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox push = setting.findViewById(R.id.hotListPushCheckBox);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(setting));
        // A fresh settings screen reads the stopped state back and shows the box unchecked.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        push = setting.findViewById(R.id.hotListPushCheckBox);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(setting));
    }

    @Test
    public void registrationChecksMobileCodeAndPassword() {
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        regist.findViewById(R.id.checkbox).performClick();
        type(regist, R.id.v_regist_by_phone_EditText_phone, "15412345678");
        regist.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
        // Refused before any request, because this number fails the local check.
        assertEquals("注册号码不对！", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.v_regist_by_phone_EditText_phone, MOBILE);
        regist.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
        // MOBILE is already registered on the server, so no next screen starts.
        idleUntil(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(regist).getNextStartedActivity());

        // a mobile without a passed code can't register; the password rule is the server's
        Intent intent = new Intent().putExtra("phoneNumber", "13912340003");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // 13912340003 never passed a code, so the server refuses it and no user is created. The
        // wait is for the progress dialog to close.
        register(info, "abc123");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.users.byMobile("13912340003"));
        String mobile = "13912340002";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mob", mobile);
        // Verifies 13912340002 and its code with direct requests, skipping the SMS screen.
        new ServerRequester().get("User.verify_reg_mob", params, JSONObject.class);
        params.put("code", server.users.smsCode(mobile));
        new ServerRequester().get("User.verify_reg_code", params, JSONObject.class);
        info = Robolectric.buildActivity(UserInfoActivity.class, intent.putExtra("phoneNumber", mobile)).setup().get();
        register(info, "abc 12");
        // A password containing a space is refused locally.
        assertEquals("密码不能包含空格！", ShadowToast.getTextOfLatestToast());
        register(info, "abc1234");
        // Seven characters pass the local checks, but the server refuses them with its
        // six-character rule.
        idleUntil(() -> "密码必须为6位字母或数字".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(server.users.byMobile(mobile));
    }

    /**
     * Types the same text into both fields, so only the password rule decides the outcome.
     */
    private static void register(UserInfoActivity info, String password) {
        type(info, R.id.v_regist_by_phone_add_info_EditText_pw, password);
        type(info, R.id.v_regist_by_phone_add_info_EditText_nick, password);
        info.findViewById(R.id.v_regist_by_phone_Button_next).performClick();
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        waitForVisitor();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.v_login_login_btn).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.v_login_username_et, MOBILE);
        login.findViewById(R.id.v_login_login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Both empty-field checks run before any request, so no progress dialog appears.
        assertNull("no request, no dialog", ShadowDialog.getLatestDialog());

        type(login, R.id.v_login_password_et, "abc124");
        login.findViewById(R.id.v_login_login_btn).performClick();
        idleUntil(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The active user is still the visitor, which has no mobile number.
        assertEquals(null, activeUsers().get(0).getMobile());
    }
}
