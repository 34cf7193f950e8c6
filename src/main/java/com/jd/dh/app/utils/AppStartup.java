package com.jd.dh.app.utils;

import android.os.SystemClock;

/**
 * When the app process started, taken first thing in the application's start.
 */
public class AppStartup {

    private static long startTime;

    public static void init() {
        // Call once, first thing; a later call overwrites the stored time.
        startTime = SystemClock.elapsedRealtime();
    }
}
