/*
 * Static accessors for device and app facts: model, OS release and brand are read from
 * android.os.Build, while the app version and the two platform labels are fixed strings.
 */
package com.jd.dh.app;

import android.os.Build;

public class DeviceInfo {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAppVersion() {
        return "1.3.15";
    }

    public static String getPlaceholder() {
        return "";
    }

    public static String getPlatformName() {
        return "Android";
    }

    public static String getPlatformCode() {
        return "android";
    }
}
