/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): samples the app's memory use once a minute and reports it. */
package com.jd.sentry.performance.common;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class PerformanceManager {

    private static Timer sTimer;

    public static synchronized void start() {
        if (sTimer != null) {
            return;
        }
        sTimer = new Timer("shooter-perf", true);
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Runtime rt = Runtime.getRuntime();
                JSONObject data = new JSONObject();
                try {
                    data.put("usedMemory", rt.totalMemory() - rt.freeMemory());
                    data.put("maxMemory", rt.maxMemory());
                } catch (JSONException ignored) {
                    // plain values
                }
                JdReporter.getInstance().report("performance", data);
            }
        }, 60000, 60000);
    }
}
