/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): measures each Activity's time from onCreate to its first onResume and reports it. */
package com.jd.sentry.performance.activity.core;

import android.app.Activity;
import android.os.SystemClock;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.Sentry;
import com.jd.sentry.lifecycle.LifecycleMonitor;
import com.jd.sentry.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public class ActivityPerfMonitor implements LifecycleMonitor.Observer {

    private static final ActivityPerfMonitor INSTANCE = new ActivityPerfMonitor();
    private final Map<Activity, Long> created = new WeakHashMap<Activity, Long>();

    public static ActivityPerfMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity) {
        created.put(activity, SystemClock.elapsedRealtime());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Long start;
        synchronized (this) {
            start = created.remove(activity);
        }
        if (start == null || !Sentry.getSentryConfig().isEnableActivityInstrument()) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", activity.getClass().getName() + " shown in " + cost + "ms");
        }
        JSONObject data = new JSONObject();
        try {
            data.put("activity", activity.getClass().getName());
            data.put("showTime", cost);
        } catch (JSONException ignored) {
            // plain values
        }
        JdReporter.getInstance().report("activity", data);
    }
}
