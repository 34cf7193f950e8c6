/*
 * EventBus message holding one long rxId given to the constructor.
 */
package com.jd.dh.app.utils.eventBus;

public class PrescriptionReopenEvent {
    public long rxId;

    public PrescriptionReopenEvent(long rxId) {
        this.rxId = rxId;
    }
}
