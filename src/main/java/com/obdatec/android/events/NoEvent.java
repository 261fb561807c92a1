/*
 * Marks an empty event; its private constructor keeps other classes from creating it.
 */
package com.obdatec.android.events;

/**
 * 空事件.
 */
public final class NoEvent {

    private NoEvent() {

    }
}
