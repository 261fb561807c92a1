/*
 * Writes a debug message through log4j, using the logger named after the caller's runtime class.
 */
package com.obdatec.android.utils;

import org.apache.log4j.Logger;

/**
 * 调试日志: 以调用者的类名记录.
 */
public class LogUtil {

    public static void d(Object caller, String msg) {
        Logger.getLogger(caller.getClass()).debug(msg);
    }
}
