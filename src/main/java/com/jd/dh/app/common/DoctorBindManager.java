/*
 * Asks the repository whether the doctor is bound and keeps the bound doctor's info in a lazily
 * created singleton. getDoctorBindStatus creates the instance if needed, subscribes to
 * CommonRepository.getDoctorBindInfo and reports through an optional BindCallback. The callback
 * gets onStart, then onResult carrying whether bindStatus equals 1, or onFailure for a null entity
 * or an error. getDoctorInfo returns the info stored by the latest non-null response, or null
 * before one arrives.
 */
package com.jd.dh.app.common;

import com.jd.dh.app.Bean.DoctorBindInfoEntity;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;

public class DoctorBindManager {

    private static DoctorBindManager INSTANCE;
    /**
     * This is overwritten by every non-null response, even when bindStatus is not 1, so it holds
     * whatever bindData that response carried.
     */
    private DocInfoEntity doctorInfo;

    public static DoctorBindManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DoctorBindManager();
        }
        return INSTANCE;
    }

    private DoctorBindManager() {

    }

    /**
     * Field initializers run before the constructor body, so the repository exists as soon as
     * either static entry point creates the instance.
     */
    CommonRepository repository = new CommonRepository();

    public DocInfoEntity getDoctorInfo() {
        return doctorInfo;
    }

    /**
     * 获取用户绑定医生信息
     */
    public static void getDoctorBindStatus(BindCallback<Boolean> callback) {
        if (INSTANCE == null) {
            INSTANCE = new DoctorBindManager();
        }
        INSTANCE.getDoctorBindInfo(callback);
    }

    private void getDoctorBindInfo(BindCallback<Boolean> callback) {
        repository.getDoctorBindInfo().subscribe(new DefaultErrorHandlerSubscriber() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onNext(Object model) {
                DoctorBindInfoEntity entity = (DoctorBindInfoEntity) model;
                onBindInfo(entity);
            }

            public void onBindInfo(DoctorBindInfoEntity entity) {
                if (entity != null) {
                    doctorInfo = entity.bindData;
                    if (callback != null) {
                        // Only a bindStatus of exactly 1 counts as bound. A value of 0, 2 or any
                        // other value gives false.
                        callback.onResult(entity.bindStatus == 1);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onErrorCompleted() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface BindCallback<T> {
        void onStart();

        void onResult(T t);

        void onFailure();
    }
}
