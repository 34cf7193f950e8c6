/*
 * EventBus message that carries one string, sid, set at construction.
 */
package com.jd.dh.app.utils.eventBus;

public class ClearPatientUnreadEvent {
    public ClearPatientUnreadEvent(String sid) {
        this.sid = sid;
    }

    public String sid;
}
