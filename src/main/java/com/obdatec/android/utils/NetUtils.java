/*
 * Answers connectivity questions from the active network the system ConnectivityManager reports,
 * read again on every call; the wifi and mobile checks just compare the type that getConnectedType
 * returns.
 */
package com.obdatec.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具.
 */
public class NetUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which the callers treat the same as having no active
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 当前连接的网络类型, 没有连接时为 -1.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Returning -1 when not connected keeps the wifi and mobile checks false, since neither
        // TYPE constant is -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
