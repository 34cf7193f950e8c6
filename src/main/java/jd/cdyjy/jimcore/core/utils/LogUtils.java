/*
 * Thin wrapper over android.util.Log. Every level has a one-argument form that logs under
 * "jimcore" and a tagged form, and all of them stay silent when the public LOG switch is false.
 */
package jd.cdyjy.jimcore.core.utils;

import android.util.Log;

/**
 * IM core log: android.util.Log behind one switch.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "jimcore";

    public static boolean LOG = true;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (LOG) Log.e(tag, String.valueOf(msg), tr);
    }
}
