package com.jd.dh.app.net;

import android.content.Context;

import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests on an inquiry order made from outside its screens (the department chooser's transfer):
 * takes its repository from the app's component.
 */
public class InquiryOrderRequest {

    @Inject
    InquireRepository inquireRepository;

    /**
     * Each instance builds its own controller component and injects itself at once, so
     * inquireRepository is set before any call. The application component must already exist.
     */
    public InquiryOrderRequest() {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    /**
     * Hands the inquiry to another department; the subscriber gets whether the server took it.
     */
    public Subscription transferTreatment(Context context, TransferTreatmentReq req, Subscriber<Boolean> subscriber) {
        return inquireRepository.transferInquiryOrder(req).subscribe(subscriber);
    }
}
