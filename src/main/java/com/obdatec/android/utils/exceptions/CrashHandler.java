/*
 * Logs every uncaught exception with its thread's name through log4j, then hands it to the handler
 * that was the default when init ran, if there was one.
 */
package com.obdatec.android.utils.exceptions;

import android.content.Context;

import org.apache.log4j.Logger;

/**
 * 全局未捕获异常处理: 记录日志, 再交给系统原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    static final Logger log = Logger.getLogger(CrashHandler.class);

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Skipping the capture when this handler is already the default keeps defaultHandler from
        // pointing at itself, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        log.error("uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            // Delegating lets the earlier handler still run after the log entry is written.
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
