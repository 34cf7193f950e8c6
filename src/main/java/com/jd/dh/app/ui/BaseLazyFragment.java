/*
 * Runs the lazyLoad hook each time the fragment is both resumed and not hidden, tracking the two
 * conditions in flags set by onResume, onPause and onHiddenChanged. It also collects Rx
 * subscriptions that are cancelled when the view is destroyed, and offers a UI-thread runner that
 * skips work once the host activity is gone or finishing.
 */
package com.jd.dh.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseLazyFragment extends Fragment {
    /**
     * This is static, so each instance's onCreate overwrites it, and it holds the simple name of
     * whichever subclass was created most recently.
     */
    public static String className;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean hidden = false;
    private boolean resumed = false;

    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       className = getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // lazyLoad runs again on every resume while visible, not once, so overrides must tolerate
        // repeated calls.
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        // All subscriptions added via addSubscription are cancelled before super runs; clear()
        // keeps the composite usable for a recreated view.
        subscriptions.clear();
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Un-hiding only loads while resumed. Un-hiding while paused defers the load to the next
        // onResume.
        if (resumed && !hidden) {
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }


    /**
     * 追加runOnUithread，防止activity已经detach，getActivity()为空的问题
     */
    public void runOnUiThreadSafely(Runnable runnable) {
        Activity activity = getActivity();
        // When the fragment is detached or the activity is finishing, the runnable is dropped
        // without being run.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    protected void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }
}
