/* Stand-in for the JD push SDK (not available): logs an uncaught exception of the push service, then hands it on. */
package com.jd.push.common.util;

import android.content.Context;

public class JdPushCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final JdPushCrashHandler INSTANCE = new JdPushCrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static JdPushCrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.getInstance().e("JdPushCrashHandler", "uncaught in " + t.getName(), e);
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
