/*
 * Stores app-wide boolean and string settings in a JDLocalCache backed by the preferences file
 * named CACHE_NAME. defaultUser builds the single instance on the first call. Because it is
 * synchronized, concurrent first calls create only one instance, and later calls ignore their
 * context argument. Getters fall back to the given default when no cache is present, and setters
 * then do nothing.
 */
package com.jd.andcomm.utils;

import android.content.Context;

/**
 * 基于本地缓存的用户默认配置
 */
public class AppUserDefault {

    public static final String CACHE_NAME = "AppUserDefault";
    public static final String KEY_QUICK_REPLY_USED = "sending_welfare";
    public static final String KEY_QUICK_REQLY_GUIDE = "quick_reply_guide";

    private static AppUserDefault userDefaultInstance;

    private JDLocalCache userDefaultCache;

    private AppUserDefault(Context context) {
        // Uses the application context so the long-lived instance does not hold the caller's
        // Activity.
        userDefaultCache = new JDLocalCache(context.getApplicationContext(), CACHE_NAME);
    }

    //获取defaultUser对象
    public static synchronized AppUserDefault defaultUser(Context context) {
        if (userDefaultInstance == null) {
            userDefaultInstance = new AppUserDefault(context);
        }

        return userDefaultInstance;
    }

    public boolean getBoolean(String key, boolean def) {
        // Returns def both when the key is missing and when the cache field is null.
        return userDefaultCache != null ? userDefaultCache.getBoolean(key, def) : def;
    }

    public void putBoolean(String key, boolean value) {
        if (userDefaultCache != null) {
            userDefaultCache.putBoolean(key, value);
        }
    }

    public void putString(String key, String value) {
        if (userDefaultCache != null) {
            userDefaultCache.putString(key, value);
        }
    }

    public String getString(String key, String def) {
        return userDefaultCache != null ? userDefaultCache.getString(key, def) : def;
    }
}
