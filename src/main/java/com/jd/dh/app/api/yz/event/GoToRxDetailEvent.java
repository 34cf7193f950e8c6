package com.jd.dh.app.api.yz.event;

/**
 * Description: 跳转到处方详情
 * <br/>
 */

public class GoToRxDetailEvent {
    /**
     * Holds both ids so the prescription detail can be opened for the right patient.
     */
    public long rxId;
    public long patientId;
}
