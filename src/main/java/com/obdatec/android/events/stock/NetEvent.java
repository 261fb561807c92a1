package com.obdatec.android.events.stock;

import com.obdatec.android.events.BaseEvent;

/**
 * 网络状态变化事件: wifi, noWifi 或 noNet.
 */
public class NetEvent extends BaseEvent {

    public NetEvent(String msg) {
        setMsg(msg);
    }
}
