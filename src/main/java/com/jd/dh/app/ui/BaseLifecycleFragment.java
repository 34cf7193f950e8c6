package com.jd.dh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jd.andcomm.log.Logger;
import com.jd.dh.app.ui.baselifecycleevent.FragmentLifeCycleEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

/**
 * Emits a FragmentLifeCycleEvent for each callback so streams can be bound to end at a chosen
 * lifecycle point.
 */
public class BaseLifecycleFragment extends Fragment {
    private static final int DELAY_MILLIS = 1000;
    private int mode;
    private final rx.subjects.b<FragmentLifeCycleEvent> lifecycleSubject = rx.subjects.b.K();
    private rx.subscriptions.b subscriptions = new rx.subscriptions.b();

    private Handler mainHandler;

    public BaseLifecycleFragment() {
        // Bound to the main looper, so postOnMainDelayed runs on the UI thread whatever thread
        // calls it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void postOnMainDelayed(Runnable runnable) {
        // Posts are never cancelled here, so the runnable can still run after the view or fragment
        // is destroyed.
        mainHandler.postDelayed(runnable, DELAY_MILLIS);
    }

    @NonNull
    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull final FragmentLifeCycleEvent lifecycleEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(Observable<T> source) {
                // The source completes the first time the subject emits an event equal to
                // lifecycleEvent; earlier events are ignored.
                return source
                        .s(lifecycleSubject.C(new Func1<FragmentLifeCycleEvent, Boolean>() {
                            @Override
                            public Boolean call(FragmentLifeCycleEvent event) {
                                return event.equals(lifecycleEvent);
                            }
                        }));
            }
        };
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.getInstance().debug("onAttach", this.toString());
        // Entry events are emitted after super; exit events (pause through detach) are emitted
        // before super so bound streams stop first.
        lifecycleSubject.onNext(FragmentLifeCycleEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        Logger.getInstance().debug("oncCreate", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.CREATE);

    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.getInstance().debug("onViewCreated", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void l() {
        super.l();
        Logger.getInstance().debug("onStart", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.START);
    }

    @Override
    @CallSuper
    public void Z() {
        super.Z();
        Logger.getInstance().debug("onResume", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.RESUME);
    }

    @Override
    @CallSuper
    public void aa() {
        Logger.getInstance().debug("onPause", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.PAUSE);
        super.aa();
    }

    @Override
    @CallSuper
    public void m() {
        Logger.getInstance().debug("onStop", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.STOP);
        super.m();
    }


    @Override
    @CallSuper
    public void n() {
        Logger.getInstance().debug("onDestroyView", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY_VIEW);
        // Added subscriptions end with the view, not with the fragment, and this composite is not
        // recreated afterwards.
        subscriptions.unsubscribe();
        super.n();
    }

    @Override
    @CallSuper
    public void ab() {
        Logger.getInstance().debug("onDestroy", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY);
        super.ab();
    }

    @Override
    @CallSuper
    public void k() {
        Logger.getInstance().debug("onDetach", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DETACH);
        super.k();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.a(subscription);
    }

    protected <T extends View> T findView(int resId) {
        // Valid only while a view exists; between destroy-view and the next create-view this
        // lookup fails.
        return X().findViewById(resId);
    }

}
