/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): finds main-thread messages that run longer than the block threshold (via the main Looper's message log) and reports them. */
package com.jd.sentry.performance.block;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.Sentry;
import com.jd.sentry.lifecycle.LifecycleMonitor;
import com.jd.sentry.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockDetector implements LifecycleMonitor.Observer, Printer {

    private static final BlockDetector INSTANCE = new BlockDetector();
    private long dispatchStart;
    private String currentActivity;
    private boolean started;

    public static BlockDetector getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            Looper.getMainLooper().setMessageLogging(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getName();
    }

    @Override
    public void println(String x) {
        if (x.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<< Finished") && dispatchStart > 0) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            dispatchStart = 0;
            if (Sentry.getSentryConfig().isEnableBlockDetect()
                    && cost >= Sentry.getSentryConfig().getBlockContext().getBlockThresholdMillis()) {
                if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
                    Log.d("BlockDetector", "main thread blocked " + cost + "ms in " + currentActivity);
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("activity", currentActivity);
                    data.put("blockTime", cost);
                    data.put("message", x);
                } catch (JSONException ignored) {
                    // plain values
                }
                JdReporter.getInstance().report("block", data);
            }
        }
    }
}
