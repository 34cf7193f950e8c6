/* Stand-in for the JD JSS storage SDK (not available): the SDK's log utility. */
package com.jd.jss.sdk.service.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "JSS-SDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
