/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): its log utility, with the global and per-module switches. */
package com.jd.sentry.util;

public class Log {

    private static final String TAG = "Shooter";

    public static boolean LOGSWITCH = false;
    public static boolean LOGSWICTH_ACTIVITY = false;
    public static boolean LOGSWICTH_BLOCK = false;
    public static boolean LOGSWICTH_NETWORK = false;
    public static boolean LOGSWICTH_REPORT_STRATEGY = false;
    public static boolean LOGSWICTH_SOCKET = false;
    public static boolean LOGSWICTH_START_UP = false;
    public static boolean LOGSWICTH_WEBVIEW = false;

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
