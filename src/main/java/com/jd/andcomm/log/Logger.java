/*
 * One shared instance turns each level call into an android.util.Log call. LogConfig is checked on
 * every call, so switching it takes effect at once. Untagged calls use the fixed tag.
 */
package com.jd.andcomm.log;

import android.util.Log;

/**
 * Writes to the system log while LogConfig has logging on; drops every line otherwise.
 */
public class Logger implements ILog {

    private static final String TAG = "andcomm";

    private static final Logger INSTANCE = new Logger();

    /**
     * Private constructor, so INSTANCE is the only instance.
     */
    private Logger() {}

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * debug and info are aliases of d and i.
     */
    public void debug(String tag, String msg) {
        d(tag, msg);
    }

    public void info(String tag, String msg) {
        i(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", which Log accepts.
        if (LogConfig.isEnabled()) Log.v(tag, String.valueOf(msg));
    }

    @Override
    public void v(String msg) {
        v(TAG, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (LogConfig.isEnabled()) Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void d(String msg) {
        d(TAG, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (LogConfig.isEnabled()) Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void i(String msg) {
        i(TAG, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (LogConfig.isEnabled()) Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void w(String msg) {
        w(TAG, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (LogConfig.isEnabled()) Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void e(Exception e) {
        // The message is the exception's toString, and Log adds its stack trace.
        if (LogConfig.isEnabled()) Log.e(TAG, String.valueOf(e), e);
    }

    @Override
    public void e(String msg) {
        e(TAG, msg);
    }
}
