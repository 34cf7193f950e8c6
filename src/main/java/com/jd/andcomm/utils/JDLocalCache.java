/*
 * Thin wrapper over a private-mode SharedPreferences file named by the constructor. Getters return
 * the stored value or the default, and also return the default when the key holds another type,
 * printing the ClassCastException. Put methods write one key and save with apply, then return this
 * so calls can chain. clearLocalCache removes every key in that file.
 */
package com.jd.andcomm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class JDLocalCache {
    private SharedPreferences cachePreference;
    private String cacheName;

    public JDLocalCache(@NonNull Context context, @NonNull String name) {
        // Instances built with the same name share one preferences file, so their keys overlap.
        cachePreference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        cacheName = name;
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        try {
            // Example: if the key was stored as an int, getString throws ClassCastException and
            // defaultValue is returned.
            return cachePreference.getString(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getInt(@NonNull String key, int defaultValue) {
        try {
            return cachePreference.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        try {
            return cachePreference.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public JDLocalCache putBoolean(@NonNull String key, boolean value) {
        SharedPreferences.Editor cacheEditor = cachePreference.edit();
        if (cacheEditor != null) {
            cacheEditor.putBoolean(key, value);
            // apply updates the in-memory values at once and writes to disk in the background,
            // reporting no result.
            cacheEditor.apply();
        }
        return this;
    }

    public JDLocalCache putString(@NonNull String key, String value) {
        SharedPreferences.Editor cacheEditor = cachePreference.edit();
        if (cacheEditor != null) {
            cacheEditor.putString(key, value);
            cacheEditor.apply();
        }
        return this;
    }

    public void clearLocalCache() {
        SharedPreferences.Editor cacheEditor = cachePreference.edit();
        if (cacheEditor != null) {
            cacheEditor.clear();
            // Removes all keys in this file, including those written through other instances with
            // the same name.
            cacheEditor.apply();
        }

    }

}
