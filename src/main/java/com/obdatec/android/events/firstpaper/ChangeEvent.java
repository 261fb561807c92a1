/*
 * Event whose message names the home page tab to switch to.
 */
package com.obdatec.android.events.firstpaper;

import com.obdatec.android.events.BaseEvent;

/**
 * 首页切换标签事件: 消息为要切换到的页面.
 */
public class ChangeEvent extends BaseEvent {

    public ChangeEvent(String msg) {
        setMsg(msg);
    }
}
