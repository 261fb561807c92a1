/*
 * Thin static wrapper over the default EventBus instance, guarding register and unregister with
 * isRegistered.
 */
package com.obdatec.android.events;

import de.greenrobot.event.EventBus;

/**
 * EventBus 代理: 注册、注销与发送事件. 重复注册或注销都不会出错.
 */
public class EventProxy {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // The guard makes a second register a no-op instead of a call into the bus with an
        // already-registered subscriber.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
