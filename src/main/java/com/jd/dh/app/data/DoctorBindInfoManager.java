/*
 * Lazily created singleton that asks CommonRepository for the doctor's binding info, keeps the
 * returned profile in memory and tells a listener whether the doctor is bound. The constructor
 * injects commonRepository through the application's controller component, so that component must
 * exist before first use. getDoctorBindStatus creates the instance on demand and forwards to the
 * private request method. getDoctorInfo returns whatever the last non-null response stored, or
 * null before then.
 */
package com.jd.dh.app.data;

import com.jd.dh.app.Bean.DoctorBindInfoEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import javax.inject.Inject;

import rx.Observable;

public class DoctorBindInfoManager {

    @Inject
    CommonRepository commonRepository;

    public DocInfoEntity getDoctorInfo() {
        return doctorInfo;
    }

    private DocInfoEntity doctorInfo;


    private DoctorBindInfoManager() {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    public static DoctorBindInfoManager getInstance() {
        if (doctorBindInfoManager == null) {
            doctorBindInfoManager = new DoctorBindInfoManager();
        }
        return doctorBindInfoManager;
    }

    private static DoctorBindInfoManager doctorBindInfoManager;

    /**
     * Callback for one bind-status request: onStart fires when the subscription begins, then
     * either onSuccess or onError.
     */
    public interface OnDoctorBindInfoListener<T> {
        void onStart();

        void onSuccess(T t);

        void onError();
    }

    public static void getDoctorBindStatus(OnDoctorBindInfoListener<Boolean> listener) {
        if (doctorBindInfoManager == null) {
            doctorBindInfoManager = new DoctorBindInfoManager();
        }
        doctorBindInfoManager.getDoctorBindInfo(listener);
    }

    private void getDoctorBindInfo(final OnDoctorBindInfoListener<Boolean> listener) {

        Observable<DoctorBindInfoEntity> observable = commonRepository.getDoctorBindInfo();
        observable.subscribe(new DefaultErrorHandlerSubscriber<DoctorBindInfoEntity>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onErrorCompleted() {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onNext(DoctorBindInfoEntity doctorBindInfoEntity) {
                if (doctorBindInfoEntity != null) {
                    // bindData is stored before the listener runs, so a getDoctorInfo call inside
                    // onSuccess already sees the new profile.
                    doctorInfo = doctorBindInfoEntity.bindData;
                    if (listener != null) {
                        // Only bindStatus 1 counts as bound; 0, 2 or any other value reports
                        // false.
                        listener.onSuccess(doctorBindInfoEntity.bindStatus == 1);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });

    }


}
