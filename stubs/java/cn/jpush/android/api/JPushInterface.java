/*
 * Stand-in for the JPush SDK's JPushInterface (push service, not served by any registry).
 * It keeps the stopped/resumed state of push in the app's preferences; the push service itself is
 * not rebuilt: a push reaches the app as the broadcast the service would send to the app's
 * receiver, with the action and extra names below.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush";
    private static final String KEY_STOPPED = "stopped";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_STOPPED, stopped).apply();
    }
}
