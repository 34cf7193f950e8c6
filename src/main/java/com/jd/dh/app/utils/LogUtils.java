/*
 * Wraps android.util.Log at info, debug, error and verbose levels, using TAG when no tag is given.
 */
package com.jd.dh.app.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "DoctorHelper";

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // log writes at verbose level.
        Log.v(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable tr) {
        // The whole stack trace is logged as error text under the given tag.
        Log.e(tag, Log.getStackTraceString(tr));
    }
}
