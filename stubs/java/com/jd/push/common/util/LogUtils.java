/* Stand-in for the JD push SDK (not available): its log utility; messages are String.format patterns; logcat output (and the protocol trace files) only while switched on (manifest JDPUSH_LOGCAT = 1). */
package com.jd.push.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    private volatile boolean logToLogCat = false;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void setLogToLogCat(boolean logToLogCat) {
        this.logToLogCat = logToLogCat;
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public void d(String tag, String msg, Object... args) {
        if (logToLogCat) {
            Log.d(tag, format(msg, args));
        }
    }

    public void i(String tag, String msg, Object... args) {
        if (logToLogCat) {
            Log.i(tag, format(msg, args));
        }
    }

    public void e(String tag, String msg, Object... args) {
        if (logToLogCat) {
            Log.e(tag, format(msg, args));
        }
    }

    public void e(String tag, String msg, Throwable tr) {
        if (logToLogCat) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /** Keeps a protocol trace file (files/jdpush_log/name) while logging is on. */
    public void writeToFile(Context context, String name, String content) throws Exception {
        if (!logToLogCat || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "jdpush_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(String.valueOf(content).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
