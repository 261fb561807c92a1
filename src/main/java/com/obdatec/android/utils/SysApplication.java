/*
 * Keeps one lazily created, process-wide instance that holds the activities passed to addActivity,
 * in the order they were added.
 */
package com.obdatec.android.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的 Activity 缓存.
 */
public class SysApplication {

    private static SysApplication instance;

    private final List<Activity> activities = new LinkedList<Activity>();

    /**
     * Synchronized so that two threads calling first at the same moment cannot create two
     * instances.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
