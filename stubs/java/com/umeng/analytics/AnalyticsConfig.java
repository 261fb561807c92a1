/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig (analytics service, not served by any
 * registry). Plain: the setting is accepted and nothing is sent anywhere.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
