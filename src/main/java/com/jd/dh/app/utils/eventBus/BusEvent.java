/*
 * Message holding two independent strings. No constructor sets them, so both stay null until their
 * setters run after creation.
 */
package com.jd.dh.app.utils.eventBus;

/**
 *通用消息事件类
 */
public class BusEvent {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
