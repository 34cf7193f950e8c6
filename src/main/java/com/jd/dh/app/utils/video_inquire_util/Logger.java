/*
 * Static logging facade whose message-only methods forward to the tag-based overloads under the
 * fixed TAG; since those overloads, and print, have empty bodies, every call produces no output
 * whatever its input.
 */
package com.jd.dh.app.utils.video_inquire_util;

// Logging is disabled; the tag-based methods do nothing.
public class Logger {

    private static final String TAG = "com.jd.andcomm";
    private static final boolean debug = false;

    /**
     * Supplying TAG here sends untagged calls through the same empty two-argument method.
     */
    public static void i(String msg)
    {
        i(TAG, msg);
    }

    public static void e(String msg)
    {

        e(TAG, msg);
    }

    public static void d(String msg)
    {
        d(TAG, msg);
    }

    public static void v(String msg)
    {
        v(TAG, msg);
    }

    public static void i(String tag, String msg)
    {
    }

    public static void e(String tag,String msg)
    {
    }

    public static void e(String tag, Throwable tr) {
    }

    public static void e(String tag, String msg, Throwable tr) {
    }

    public static void d(String tag, String msg)
    {
    }

    public static void v(String tag, String msg)
    {
    }

    public static void print(Throwable e){
    }

}
