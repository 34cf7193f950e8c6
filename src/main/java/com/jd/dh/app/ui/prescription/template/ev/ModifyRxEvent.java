/*
 * Immutable event object holding the id of a modified prescription.
 */
package com.jd.dh.app.ui.prescription.template.ev;

/**
 * @name 修改处方事件
 */
public class ModifyRxEvent {

    public final long rxId;

    public ModifyRxEvent(long rxId) {
        this.rxId = rxId;
    }
}
