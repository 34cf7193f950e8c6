/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): start-up trace, records when an Activity's onCreate starts. */
package com.jd.sentry.performance.activity.core.trace;

import android.os.SystemClock;

import com.jd.sentry.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class StartUpTrace {

    private static final ConcurrentHashMap<String, Long> ON_CREATE_START = new ConcurrentHashMap<>();

    public static void recordActivityOnCreateStart(String activityName) {
        long now = SystemClock.elapsedRealtime();
        ON_CREATE_START.put(activityName, now);
        if (Log.LOGSWITCH && Log.LOGSWICTH_START_UP) {
            Log.d("StartUpTrace", activityName + " onCreate start at " + now);
        }
    }
}
