/*
 * Wraps three named private SharedPreferences files. Each factory call opens a new wrapper on the
 * same file, and writes use apply.
 */
package com.jd.andcomm.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference stores: settings (server addresses ...), global flags and the logged-in
 * user's data.
 */
public class SharedPrefs {

    private static final String SETTING = "setting_prefs";
    private static final String GLOBAL = "global_prefs";
    private static final String PATIENT = "patient_prefs";

    private final SharedPreferences preferences;

    private SharedPrefs(String name) {
        // Reads AppContextHolder.appContext, so AppContextHolder.init must have run first or this
        // throws NullPointerException.
        preferences = AppContextHolder.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefs settingPrefs() {
        return new SharedPrefs(SETTING);
    }

    public static SharedPrefs globalPrefs() {
        return new SharedPrefs(GLOBAL);
    }

    public static SharedPrefs patientPrefs() {
        return new SharedPrefs(PATIENT);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * defValue is returned when the key is absent; a non-string value stored under the key throws
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void removeKey(String key) {
        // Removing a missing key changes nothing.
        preferences.edit().remove(key).apply();
    }
}
