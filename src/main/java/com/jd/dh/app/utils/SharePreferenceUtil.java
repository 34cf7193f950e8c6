/*
 * Opens the one app-private preferences file that the preference helpers and the badge count
 * share; every call names the same file.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences
 */
public class SharePreferenceUtil {

    private static final String PREFERENCE_NAME = "doctor_helper_preferences";

    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
