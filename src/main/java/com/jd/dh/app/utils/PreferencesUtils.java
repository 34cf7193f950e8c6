/*
 * Reads and writes booleans in the app's single preferences file from SharePreferenceUtil, the
 * same file BadgeUtils stores its count in.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写
 */
public class PreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return SharePreferenceUtil.getSharePreference(context);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so no result is
        // reported.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
