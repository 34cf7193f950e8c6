/*
 * Hands out Android's main-thread scheduler, for delivering Rx results on the UI thread.
 */
package com.jd.andcomm.rx.android;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The app's schedulers.
 */
public class AppSchedulers {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
