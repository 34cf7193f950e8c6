package com.jd.dh.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rx.Subscription;

/**
 * Calls lazyLoad each time the fragment becomes both resumed and not hidden, from either the
 * resume or the hidden-change path.
 */
public class BaseLazyFragment extends Fragment {
    /**
     * Static, so it holds the simple name of whichever instance was created most recently across
     * all subclasses.
     */
    public static String className;

    private rx.subscriptions.b subscriptions = new rx.subscriptions.b();

    private boolean hidden = false;
    private boolean resumed = false;

    private Dialog loadingDialog;

    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
       className = getClass().getSimpleName();
    }

    @Override
    public void Z() {
        super.Z();
        resumed = true;
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void aa() {
        super.aa();
        resumed = false;
    }

    @Override
    public void n() {
        // All subscriptions added via addSubscription are cancelled before super runs.
        subscriptions.unsubscribe();
        super.n();
    }


    @Override
    public void c(boolean hidden) {
        super.c(hidden);
        this.hidden = hidden;
        // Only loads when already resumed; a hidden fragment shown while paused is loaded by the
        // resume path instead.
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
        Activity activity = A();
        // Skips the runnable when detached or finishing, so it may never run.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    protected void addSubscription(Subscription subscription) {
        this.subscriptions.a(subscription);
    }
}
