/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): remembers the app version of the previous run (0 = first run), to tell cold starts after an install or update. */
package com.jd.sentry.performance.common;

import android.app.Application;
import android.content.Context;

import com.jd.sentry.Sentry;

public class PerformanceSettings {

    private static final PerformanceSettings INSTANCE = new PerformanceSettings();

    public static PerformanceSettings getInstance() {
        return INSTANCE;
    }

    public int getState() {
        Application app = Sentry.getApplication();
        return app == null ? 0 : app.getSharedPreferences("shooter_perf", Context.MODE_PRIVATE).getInt("version", 0);
    }

    public void updateState() {
        Application app = Sentry.getApplication();
        if (app == null) {
            return;
        }
        try {
            int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            app.getSharedPreferences("shooter_perf", Context.MODE_PRIVATE).edit().putInt("version", version).apply();
        } catch (Exception ignored) {
            // own package is always found
        }
    }
}
