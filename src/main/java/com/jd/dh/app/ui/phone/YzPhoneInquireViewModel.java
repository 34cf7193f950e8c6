/*
 * Drives a phone consultation. loadInquiry fetches the inquiry, toggles loadingState, and
 * publishes either the entity or loadFailed. callPatient asks the repository to start the call; on
 * success it sets callState true and hands the conference id to pollCall. pollCall asks for the
 * call state every POLL_SECONDS until meetingStatus is no longer MEETING_OPEN, then sets callState
 * false and finishEvent true. One poll subscription is kept: a new call replaces it and onCleared
 * stops it.
 */
package com.jd.dh.app.ui.phone;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.api.yz.bean.response.YzActivePhoneResponse;
import com.jd.dh.app.api.yz.bean.response.YzPhoneStateResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.base.viewmodel.BaseViewModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 电话会诊: loads the inquiry, asks the platform to call doctor and patient, and polls the call
 * until the meeting is over.
 */
public class YzPhoneInquireViewModel extends BaseViewModel {
    /** The poll interval of the call state, in seconds. */
    static final int POLL_SECONDS = 3;
    /** meetingStatus while the meeting room is open. */
    static final int MEETING_OPEN = 1;

    YZDiagRepository yzDiagRepository = new YZDiagRepository();

    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<InquiryDetailEntity> inquiryDetail = new MutableLiveData<>();
    private final MutableLiveData<Throwable> loadFailed = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();
    /**
     * Holds at most one running poll. pollCall replaces it and onCleared releases it.
     */
    private Subscription poll;

    public LiveData<Boolean> loadingState() {
        return loadingState;
    }

    public LiveData<InquiryDetailEntity> inquiryDetail() {
        return inquiryDetail;
    }

    public LiveData<Throwable> loadFailed() {
        return loadFailed;
    }

    public LiveData<Boolean> callState() {
        return callState;
    }

    public LiveData<Boolean> finishEvent() {
        return finishEvent;
    }

    public void loadInquiry(long diagId) {
        // Set true before the request and false in both callbacks, so the spinner ends on success
        // and on failure. setValue must run on the main thread, so getDiagDetail has to deliver
        // its callbacks there; there is no observeOn here, unlike pollCall.
        loadingState.setValue(true);
        yzDiagRepository.getDiagDetail(diagId).subscribe(new Action1<InquiryDetailEntity>() {
            @Override
            public void call(InquiryDetailEntity entity) {
                loadingState.setValue(false);
                // A null entity is reported as a failure with a null throwable, so observers must
                // treat a null value as a failure without a cause.
                if (entity == null) {
                    loadFailed.setValue(null);
                } else {
                    inquiryDetail.setValue(entity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingState.setValue(false);
                loadFailed.setValue(throwable);
            }
        });
    }

    /**
     * The platform calls the doctor first, then puts the patient through; the call button stays off
     * until the meeting room closes, and then the screen closes.
     */
    public void callPatient(long diagId) {
        loadingState.setValue(true);
        yzDiagRepository.doctorActivePhone(diagId).subscribe(new Action1<YzActivePhoneResponse>() {
            @Override
            public void call(YzActivePhoneResponse response) {
                loadingState.setValue(false);
                // True once the platform accepts the request; the poll below sets it back to
                // false.
                callState.setValue(true);
                pollCall(response.confId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadingState.setValue(false);
                // A failed request leaves callState false and starts no poll.
                callState.setValue(false);
            }
        });
    }

    private void pollCall(final String meetingId) {
        // Stops an earlier poll first, so a second callPatient does not leave two timers that
        // could each post finishEvent.
        if (poll != null) {
            poll.unsubscribe();
        }
        // interval emits first after 3 seconds, then every 3 seconds. concatMap runs the state
        // requests one at a time in tick order. filter passes only states whose status is not 1,
        // and first() takes the first such state and ends the chain, which also stops the timer.
        // interval ticks off the main thread, so observeOn moves the result back before setValue.
        poll = Observable.interval(POLL_SECONDS, TimeUnit.SECONDS)
                .concatMap(tick -> yzDiagRepository.pollPhoneResult(meetingId))
                .filter(state -> state.meetingStatus != MEETING_OPEN)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YzPhoneStateResponse>() {
                    @Override
                    public void call(YzPhoneStateResponse state) {
                        callState.setValue(false);
                        finishEvent.setValue(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error stops polling and clears callState without posting finishEvent,
                        // so the screen stays open.
                        callState.setValue(false);
                    }
                });
    }

    @Override
    protected void onCleared() {
        // Stops the timer and any request in flight when the view model is cleared, so nothing
        // posts to LiveData afterwards.
        if (poll != null) {
            poll.unsubscribe();
        }
    }
}
