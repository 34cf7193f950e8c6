/*
 * Device and app identity lookups: the device ID is read from the system's secure settings through
 * the application context, and the version code comes from DeviceUtil.
 */
package com.jd.dh.app.utils;

import android.provider.Settings;

import com.jd.dh.app.DoctorHelperApplication;

/**
 * 应用与设备信息
 */
public class AppUtils {

    /**
     * 设备标识：系统的 ANDROID_ID
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(DoctorHelperApplication.context().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode() {
        return DeviceUtil.getVersionCode();
    }
}
