/*
 * String keys for the session id, username and userkey entries.
 */
package com.obdatec.android.caches;

public class CacheItems {
    public final static String KEY_SESSION_ID = "sessid";
    public final static String KEY_USERNAME = "username";
    public final static String KEY_USERKEY = "userkey";
}
