/*
 * Declares a single notification hook for returning from another patient-management page.
 */
package com.jd.dh.app.ui.patient;

public interface PatientManageOtherPageCallback {
    // 当触发了其他页面, 返回的时候需要调用callback, 通知对方
    public void onPatientManageOtherPageReturned();
}
