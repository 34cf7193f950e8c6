package com.jd.andcomm.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values by key in a named store kept on the device.
 */
public class KeyValueStore {

    private final SharedPreferences preferences;

    public KeyValueStore(Context context, String name) {
        // The application context keeps no activity alive; stores given the same name share one
        // preference file.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply saves in the background, and the value is readable at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
