/*
 * Event whose message asks for stock quotes to be fetched again.
 */
package com.obdatec.android.events.stock;

import com.obdatec.android.events.BaseEvent;

/**
 * 刷新事件: Refresh 时立即重新请求行情.
 */
public class RefrenshEvent extends BaseEvent {

    public RefrenshEvent(String msg) {
        setMsg(msg);
    }
}
