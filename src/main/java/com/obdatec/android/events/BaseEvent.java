package com.obdatec.android.events;

/**
 * 事件基类: 携带一条消息, 子类可在 process 中处理自身.
 */
public class BaseEvent {

    private String msg;

    public BaseEvent() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 处理事件, 默认不做任何事.
     */
    public void process() {
    }
}
