/*
 * Publishes every lifecycle callback as a FragmentLifeCycleEvent into a BehaviorSubject and logs
 * each one. bindUntilEvent uses that subject to end any Observable at a chosen event.
 * Creation-side events are emitted after the super call, while PAUSE through DETACH are emitted
 * before it, so bound streams stop while the fragment is still in its prior state. The class also
 * keeps a subscription composite cleared with the view, and a main-looper Handler for one-second
 * delayed posts.
 */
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
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class BaseLifecycleFragment extends Fragment {
    private static final int DELAY_MILLIS = 1000;
    /**
     * This class only stores and returns this value; any meaning is assigned by callers of
     * setMode.
     */
    private int mode;
    /**
     * BehaviorSubject replays its latest event to new subscribers. For example, binding with PAUSE
     * after onPause has fired but before onStop sees PAUSE at once, and the source ends
     * immediately.
     */
    private final BehaviorSubject<FragmentLifeCycleEvent> lifecycleSubject = BehaviorSubject.create();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Handler mainHandler;

    public BaseLifecycleFragment() {
        // The handler is bound explicitly to the main looper, so posts run on the UI thread
        // whichever thread constructs the fragment.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void postOnMainDelayed(Runnable runnable) {
        mainHandler.postDelayed(runnable, DELAY_MILLIS);
    }

    @NonNull
    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull final FragmentLifeCycleEvent lifecycleEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(Observable<T> source) {
                // takeUntil unsubscribes the source and completes downstream on the first matching
                // event. takeFirst completes after that one match, so later repeats of the event
                // are not observed.
                return source
                        .takeUntil(lifecycleSubject.takeFirst(new Func1<FragmentLifeCycleEvent, Boolean>() {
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
        lifecycleSubject.onNext(FragmentLifeCycleEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onStart() {
        super.onStart();
        Logger.getInstance().debug("onStart", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        Logger.getInstance().debug("onResume", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // The event is emitted before super, so subscribers bound to PAUSE are cut off before the
        // fragment actually pauses. The same order is used for STOP, DESTROY_VIEW, DESTROY and
        // DETACH.
        Logger.getInstance().debug("onPause", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        Logger.getInstance().debug("onStop", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.STOP);
        super.onStop();
    }


    @Override
    @CallSuper
    public void onDestroyView() {
        Logger.getInstance().debug("onDestroyView", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY_VIEW);
        // Added subscriptions end with the view, not with the fragment; clear() keeps the composite
        // usable, so those added after the view is recreated still run.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        Logger.getInstance().debug("onDestroy", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        Logger.getInstance().debug("onDetach", this.toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DETACH);
        super.onDetach();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected <T extends View> T findView(int resId) {
        // getView() is null before the view is created and after onDestroyView, so this must only
        // be called while the view exists.
        return getView().findViewById(resId);
    }

}
