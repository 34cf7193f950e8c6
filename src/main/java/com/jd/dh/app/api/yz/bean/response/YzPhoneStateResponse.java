/*
 * Response model with integer call states for the patient, the doctor and the meeting, plus the
 * meeting id.
 */
package com.jd.dh.app.api.yz.bean.response;

public class YzPhoneStateResponse {
    public int patientCallStatus;   // 患者通话状态
    public int doctorCallStatus;    // 医生通话状态
    public int meetingStatus;   // 会议室状态
    public String meetingId;
}
