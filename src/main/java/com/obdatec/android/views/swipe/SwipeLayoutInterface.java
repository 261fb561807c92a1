/*
 * Contract for a row that can be opened, closed and asked its current status.
 */
package com.obdatec.android.views.swipe;

public interface SwipeLayoutInterface {

    void open();
    void close();
    SwipeLayout.Status getCurrentStatus();
}
