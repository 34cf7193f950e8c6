package com.jd.andcomm.permission;

import android.content.Context;

/**
 * The application context, set once when the app starts.
 */
public class AppContextHolder {

    /**
     * Both fields hold the same context and stay null until init runs.
     */
    public static Context appContext;
    public static Context applicationContext;

    public static void init(Context context) {
        // The application context outlives every activity; context itself is kept only when it has
        // none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        applicationContext = appContext;
    }
}
