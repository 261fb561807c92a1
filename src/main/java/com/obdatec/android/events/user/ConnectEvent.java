/*
 * Carries the Android Context passed at construction so that handlers of this event can reach it.
 */
package com.obdatec.android.events.user;

import android.content.Context;

import com.obdatec.android.events.BaseEvent;

/**
 * 连接成功事件.
 */
public class ConnectEvent extends BaseEvent {
    Context ctx;

    public ConnectEvent(Context ctx)
    {
        this.ctx = ctx;
    }

    public Context getCtx() {
        return ctx;
    }
}
