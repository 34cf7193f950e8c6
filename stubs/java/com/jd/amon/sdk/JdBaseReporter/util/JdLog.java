/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): its log utility. */
package com.jd.amon.sdk.JdBaseReporter.util;

import android.util.Log;

public class JdLog {

    private static final String TAG = "JdReporter";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
