/*
 * Holds the relative request paths for the appointment list, appointment detail and treat-service
 * upload, plus intent extra keys and a page size.
 */
package com.jd.dh.app.ui.appointment.constant;

/**
 * 预约常量
 */
public class AppointmentConstants {
  /**
   * 预约列表
   */
  public static final String URL_GET_APPOINTMENT_LIST  = "/d/treat/service/appointment/getAppointmentList";
  /**
   * 预约详情
   */
  public static final String URL_GET_APPOINTMENT_AND_TREAT_PLAN_DETAIL = "/d/treat/service/appointment/getAppointmentAndTreatPlanDetail";
    /**
     * 上传就医状态
     */
    public static final String URL_UP_TREAT_SERVICE = "/d/treat/service/appointment/upTreatService";


    /**
     * AppointmentHistoryActivity reads the QR code URL under this key, so senders must use the
     * same constant.
     */
    public static final String EXTRA_QR_CODE_URL = "keyQrCodeUrl";
  public static final String EXTRA_TREAT_SERVICE_NO       = "keyTreatServiceNo";
  public static final String EXTRA_TREAT_SERVICE_APPOINTMENT_NO       =
      "treatServiceAppointmentNo";
  public static final int    PAGE_SIZE             = 20;
}
