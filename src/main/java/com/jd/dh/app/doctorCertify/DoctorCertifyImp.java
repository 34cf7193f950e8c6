/*
 * Fetches the doctor's audit info through the given repository and routes the result. On success,
 * any caller-supplied callback runs first, and then the info is always stored under the current
 * login pin. On error, the base subscriber's handling runs first. A supplied callback then takes
 * over the error. Without a callback, only an expired login is acted on.
 */
package com.jd.dh.app.doctorCertify;

import android.app.Activity;
import android.content.Context;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;

import rx.Subscription;

public class DoctorCertifyImp {

    public static Subscription getDoctorCertify(CertifyRepository certifyRepository, final Context context, final DoctorCertifyInterface doctorCertifyInterface) {
        // With no repository nothing is subscribed and null is returned, so callers must check for
        // null before unsubscribing.
        if (certifyRepository == null) {
            return null;
        }
        return certifyRepository.getHomeDoctorAuditInfo().subscribe(new DefaultErrorHandlerSubscriber<HomeDoctorAuditInfo>() {
            @Override
            public void onErrorCompleted() { }

            @Override
            public void onNext(HomeDoctorAuditInfo doctorAuditInfo) {
                if (doctorCertifyInterface != null) {
                    doctorCertifyInterface.handleDoctorCertifySuccess(doctorAuditInfo,context);

                }
                // This runs whether or not a callback exists, and after it, so the stored audit
                // info is always refreshed.
                DoctorCertifyImp.handleCertifySuccess(doctorAuditInfo,context);
            }

            @Override
            public void onErrorHandled(String errorCode) {
                // The base handling runs before the callback or the default handler sees the code.
                super.onErrorHandled(errorCode);
                if (doctorCertifyInterface != null) {
                    doctorCertifyInterface.handleDoctorCertifyError(errorCode,context);
                } else {
                    DoctorCertifyImp.handleDoctorCertifyError(errorCode,context);
                }
            }
        });
    }

    private  static void handleCertifySuccess( HomeDoctorAuditInfo homeDiagNumEntity, Context context) {
        DoctorInfoManager.getInstance().setDoctorAudit(context, LoginSession.getPin(), homeDiagNumEntity);
    }

    private static void handleDoctorCertifyError(String errorCode, Context context) {
        switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
            case LOGIN_INFORMATION_EXPIRED:
                ToastUtils.show(context, "登录信息过期，请重新登录");
                // On this path, the context must be an Activity, or the cast throws a
                // ClassCastException.
                Navigater.gotoLoginWithClearStack((Activity) context);
                break;
            // Every other error code is ignored when no callback is given.
            default:
                break;
        }
    }


}
