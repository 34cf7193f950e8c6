/*
 * Collects the appointment feature's service paths, paging size and the string keys used to pass
 * values between screens.
 */
package com.jd.dh.app.ui.appointment.constant;

public class Constants {
    /**
     * These are relative paths, joined to a host outside this class.
     */
    public static final String PATH_QUERY_APPOINTMENT_HISTORY = "/d/treat/service/appointment/getAppointmentList";
    public static final String PATH_QUERY_APPOINTMENT_DETAIL = "/d/treat/service/appointment/getAppointmentAndTreatPlanDetail";
    public static final String PATH_WRITE_OFF = "/d/treat/service/appointment/upTreatService";
    /**
     * 每页获取数量
     */
    public static final int PAGE_SIZE = 20;
    /**
     * These keys must match on both the writing side and the reading side, or the lookup finds
     * nothing.
     */
    public static final String KEY_QRCODEURL = "keyQrCodeUrl";
    public static final String KEY_TREATSERVICENO = "keyTreatServiceNo";
    public static final String KEY_TREATSERVICEAPPOINTMENTNO = "treatServiceAppointmentNo";
}
