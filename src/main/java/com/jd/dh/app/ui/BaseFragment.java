/*
 * Base fragment that publishes each lifecycle callback as an event on a BehaviorSubject, so Rx
 * streams can be cut off at a chosen lifecycle point through bindUntilEvent. It also collects
 * subscriptions passed to managerSubscription and releases them when the view is destroyed. It
 * posts delayed work on the main thread and looks up a DI component from its host activity.
 * Subclasses that override the callbacks must call super so the events keep flowing.
 */
package com.jd.dh.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.jd.andcomm.app.Ext;
import com.jd.dh.app.internal.di.HasComponent;
import com.jd.dh.app.ui.baselifecycleevent.FragmentLifeCycleEvent;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a late subscriber still
     * sees the current lifecycle state.
     */
    private final BehaviorSubject<FragmentLifeCycleEvent> lifecycleSubject = BehaviorSubject.create();
    private static final int DELAY_TIME = 1000;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Handler uiHandler;

    /**
     * A plain holder for a container id set by callers; this class never reads it.
     */
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public BaseFragment() {
        // Bound to the main looper, so runnables from firstDelay run on the UI thread whichever
        // thread built the fragment.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException if the host activity does not implement HasComponent or its
        // component is not of componentType. It also fails when the fragment has no activity.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

    protected void firstDelay(Runnable runnable) {
        // Runs the runnable once, DELAY_TIME (1000 ms) later.
        uiHandler.postDelayed(runnable, DELAY_TIME);
    }

    /**
     * Binds the given source sequence to the current Fragment.
     *
     * @param event the Fragment lifecycle event where the source sequence should be completed.
     * @param <T>   the result type
     * @return the source sequence whose elements will be mirrored until the {@code event} fires.
     */
    @NonNull
    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull final FragmentLifeCycleEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> sourceObservable) {
                // Because the subject replays its latest value, binding until the event the
                // fragment is already in ends the source at once. For example, applying
                // bindUntilEvent(RESUME) in onResume after super.onResume() completes immediately.
                Observable<FragmentLifeCycleEvent> o = lifecycleSubject.takeFirst(new Func1<FragmentLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(FragmentLifeCycleEvent fragmentLifeCycleEvent) {
                        return fragmentLifeCycleEvent.equals(event);
                    }
                });
                // When o emits, takeUntil completes the stream downstream and unsubscribes from
                // the source.
                return sourceObservable.takeUntil(o);
            }
        };
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Ext.getLogger().d("onAttach", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ext.getLogger().d("oncCreate", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.CREATE);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ext.getLogger().d("onViewCreated", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.CREATE_VIEW);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        Ext.getLogger().d("onStart", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        Ext.getLogger().d("onResume", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // In the teardown callbacks the event is emitted before super, so bound streams stop
        // before the framework tears the fragment down.
        Ext.getLogger().d("onPause", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        Ext.getLogger().d("onStop", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        Ext.getLogger().d("onDestroyView", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY_VIEW);
        // clear() releases the current subscriptions but keeps the composite usable, so anything
        // added afterwards, for example after the view is recreated, still runs.
        compositeSubscription.clear();
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        Ext.getLogger().d("onDestroy", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDetach() {
        Ext.getLogger().d("onDetach", toString());
        lifecycleSubject.onNext(FragmentLifeCycleEvent.DETACH);
        super.onDetach();
    }

    protected void managerSubscription(Subscription sub) {
        // Subscriptions added here are unsubscribed in onDestroyView, not in onDestroy.
        compositeSubscription.add(sub);
    }

    protected <T extends View> T findView(int id) {
        // getView() is null before the view is created and after onDestroyView. The cast to T is
        // unchecked, so a wrong type fails at the caller's assignment.
        return (T) getView().findViewById(id);
    }
}
