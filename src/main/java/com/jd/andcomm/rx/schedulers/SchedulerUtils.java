/*
 * Returns Android's main-thread scheduler, where observeOn delivers Rx results on the UI thread.
 */
package com.jd.andcomm.rx.schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The app's schedulers.
 */
public class SchedulerUtils {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
