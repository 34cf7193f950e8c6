package com.jd.dh.app.api.yz.event;

/**
 * Description: 传递患者信息
 * <br/>
 */

public class PatientInfoEvent {
    /**
     * Carries only the patient name; the field name is spelled as shown.
     */
    public String patienName;
}
