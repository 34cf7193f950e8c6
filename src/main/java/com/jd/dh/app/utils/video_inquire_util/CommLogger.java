/*
 * Static logging helpers. Each one-argument method adds the fixed LOG_TAG and forwards to the
 * matching two-argument form. Every overload that takes a tag or a Throwable has an empty body, so
 * no call here writes anything.
 */
package com.jd.dh.app.utils.video_inquire_util;

/**
 * 日志类，输出已关闭
 */
public class CommLogger {
    private static final String LOG_TAG = "com.jd.andcomm";
    private static final boolean DEBUG = false;


    /**
     * logWarn, logError and logDebug forward in the same way when the caller gives no tag.
     */
    public static void logInfo(String message) {
        logInfo(LOG_TAG, message);
    }

    public static void logInfo(String tag, String message) {
    }


    public static void logInfo(Throwable throwable) {
    }

    public static void logInfo(String tag, Throwable throwable) {
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
    }

    public static void logWarn(String message) {
        logWarn(LOG_TAG, message);
    }

    public static void logWarn(String tag, String message) {
    }

    public static void logError(String message) {
        logError(LOG_TAG, message);
    }

    public static void logError(String tag, String message) {
    }

    public static void logDebug(String message) {
        logDebug(LOG_TAG, message);
    }

    public static void logDebug(String tag, String message) {
    }
}
