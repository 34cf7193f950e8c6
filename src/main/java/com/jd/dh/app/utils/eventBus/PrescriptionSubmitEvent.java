/*
 * EventBus message with an int submit state; STATE_SUBMIT_SUCCESS (0) is the only named value.
 */
package com.jd.dh.app.utils.eventBus;

public class PrescriptionSubmitEvent {
    /**
     * 开方状态：<p>
     * 0——开方成功<p>
     */
    public int submitState;
    public PrescriptionSubmitEvent(int submitState) {
        this.submitState = submitState;
    }

    public static final int STATE_SUBMIT_SUCCESS = 0;
}
