/*
 * Lets a caller take over the success and error handling of the audit-info request.
 */
package com.jd.dh.app.doctorCertify;

import android.content.Context;

import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

public interface DoctorCertifyInterface {
    void getDoctorCertify();

    void handleDoctorCertifySuccess(HomeDoctorAuditInfo homeDiagNumEntity, Context context);

    void handleDoctorCertifyError(String errorCode, Context context);

}
