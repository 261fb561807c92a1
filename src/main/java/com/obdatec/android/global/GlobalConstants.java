/*
 * Holds app-wide constants: the API base address, service URLs built from it, a timer delay and
 * fragment key strings. API_HOST is read once from the system property obdatec.api.host when the
 * class initializes, so the property must be set before first use.
 */
package com.obdatec.android.global;

public class GlobalConstants {
    /**
     * API 服务器地址, 可由系统属性 obdatec.api.host 改为别的服务器, 如 "http://127.0.0.1:8080".
     */
    public static final String API_HOST = System.getProperty("obdatec.api.host", "http://203.0.113.10");

    // 客户端版本更新
    public static final String UPDATE_URL = API_HOST + "/mapi/index.php?service=App.version";

    /**
     * Callers append a service name; appending "App.version" yields the same string as UPDATE_URL.
     */
    public static final String API_PROXY_HOST = API_HOST + "/mapi/index.php?service=";

    public static final int HUSHEN_FRAGMENT_TIMER_DELAY = 10000;

    public static final String MAINACTIVITY_FRAGMENT_FIRSTPAPER = "fragment_firstpaper";
    public static final String MAINACTIVITY_FRAGMENT_FIRSTPAPER_TITILE = "fragment_firstpaper_title";

    public static final String MAINACTIVITY_FRAGMENT_MARKET = "fragment_market";
    public static final String MAINACTIVITY_FRAGMENT_MARKET_TITILE = "fragment_market_title";
}
