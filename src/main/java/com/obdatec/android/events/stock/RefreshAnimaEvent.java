/*
 * Event whose message starts the refresh icon's spinning animation.
 */
package com.obdatec.android.events.stock;

import com.obdatec.android.events.BaseEvent;

/**
 * 刷新动画事件: start 时标题栏的刷新图标开始旋转.
 */
public class RefreshAnimaEvent extends BaseEvent {

    public RefreshAnimaEvent(String msg) {
        setMsg(msg);
    }
}
