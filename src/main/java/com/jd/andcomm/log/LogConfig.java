package com.jd.andcomm.log;

import android.content.Context;

/**
 * Whether the app's log lines are written (debug builds) or dropped (release).
 */
public class LogConfig {

    /**
     * False until init runs, so nothing is logged before then.
     */
    private static boolean enabled;

    public static void init(Context context, boolean enabled) {
        LogConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
