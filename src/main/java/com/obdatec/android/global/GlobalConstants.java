package com.obdatec.android.global;

/**
 * API_PROXY_HOST ends in "service=", so a service name is appended to it. For example, adding
 * "App.version" gives the same address as UPDATE_URL.
 */
public class GlobalConstants {
    // 客户端版本更新
    public static final String UPDATE_URL = "http://203.0.113.10/mapi/index.php?service=App.version";

    /**
     * Callers append the service name directly, with no separator.
     */
    public static final String API_PROXY_HOST = "http://203.0.113.10/mapi/index.php?service=";

    public static final int HUSHEN_FRAGMENT_TIMER_DELAY = 10000;

    public static final String MAINACTIVITY_FRAGMENT_FIRSTPAPER = "fragment_firstpaper";
    public static final String MAINACTIVITY_FRAGMENT_FIRSTPAPER_TITILE = "fragment_firstpaper_title";

    public static final String MAINACTIVITY_FRAGMENT_MARKET = "fragment_market";
    public static final String MAINACTIVITY_FRAGMENT_MARKET_TITILE = "fragment_market_title";
}
