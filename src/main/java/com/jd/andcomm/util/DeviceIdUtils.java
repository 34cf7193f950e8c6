/*
 * Reads ANDROID_ID through AppContextHolder's context, so init must run first; a missing id comes
 * back as an empty string.
 */
package com.jd.andcomm.util;

import android.provider.Settings;

import com.jd.andcomm.permission.AppContextHolder;

/**
 * The device's id (the system's ANDROID_ID).
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextHolder.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
