/*
 * Reads the device model and system version from Build, and the app's version from its own
 * PackageInfo. The channel comes from manifest meta-data through AppContextHolder, which must be
 * initialized first. Lookups that fail yield 0 or an empty string.
 */
package com.jd.andcomm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jd.andcomm.permission.AppContextHolder;

/**
 * The device and the installed app: model, system version, app version, release channel.
 */
public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The release channel from the manifest's "CHANNEL" meta-data; empty when none is given.
     */
    public static String getChannel() {
        try {
            Context context = AppContextHolder.appContext;
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf copes with meta-data values Android parses as numbers: a CHANNEL of
            // 1001 comes back as the text 1001.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields, which include the version code and
            // name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
