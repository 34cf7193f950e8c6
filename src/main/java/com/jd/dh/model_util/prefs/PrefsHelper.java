package com.jd.dh.model_util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values by key in the app's default preferences.
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    private PrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PrefsHelper ofDefault(Context context) {
        // Each call wraps the same default preferences, so all instances see one store.
        return new PrefsHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. A getString right
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Like putString, the removal is seen at once and reaches the disk later.
        preferences.edit().remove(key).apply();
    }
}
