package com.jd.dh.app.api.yz.event;

/**
 * Description: 刷新医嘱
 * <br/>
 */

public class RefreshOrDoctorAdviceEvent {
    /**
     * New doctor's advice text to apply.
     */
    public String noticeInfo;
}
