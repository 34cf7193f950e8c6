/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): tells when the app goes to the foreground or background and reports the time spent in the foreground. */
package com.jd.sentry.performance.foreground;

import android.app.Activity;
import android.os.SystemClock;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.Sentry;
import com.jd.sentry.lifecycle.LifecycleMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundMonitor implements LifecycleMonitor.Observer {

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private int started;
    private long foregroundSince;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long duration;
        synchronized (this) {
            if (started == 0 || --started > 0) {
                return;
            }
            duration = SystemClock.elapsedRealtime() - foregroundSince;
        }
        if (!Sentry.getSentryConfig().isEnableAppForegroud()) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("foregroundTime", duration);
        } catch (JSONException ignored) {
            // plain values
        }
        JdReporter.getInstance().report("foreground", data);
    }
}
