/*
 * Reports device and app facts. App and vendor ids are fixed values. Version name, version code
 * and a channel value come from the running package's manifest through the application singleton.
 * OS release, brand and model come from Build, and a coarse network label comes from
 * ConnectivityManager and TelephonyManager. Methods that read DoctorHelperApplication.instance
 * need it to be set before they run.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jd.dh.app.DoctorHelperApplication;

/**
 * 获取手机的一些活动版本的信息。
 */

public class DeviceUtil {

    public static long getAppIdForVersion() {
        return 403;
    }

    public static long getVenderId() {
        return 8888;
    }

    /**
     * Falls back to "Unknow" if the package lookup fails.
     */
    public static String getVersionName() {
        PackageManager packageManager = DoctorHelperApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = DoctorHelperApplication.instance.getApplicationInfo();
        String appVerName = "Unknow";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
            appVerName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appVerName;
    }

    public static int getVersionCode() {
        PackageManager packageManager = DoctorHelperApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = DoctorHelperApplication.instance.getApplicationInfo();
        // Stays 0 if the package lookup fails; otherwise it is the int versionCode read from
        // PackageInfo.
        int appVerCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
            appVerCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appVerCode;
    }

    public static String getChannelName() {
        // Returns null when the package manager, the application info or its metaData is missing,
        // or when the lookup throws NameNotFoundException.
        String channelName = null;
        try {
            PackageManager packageManager = DoctorHelperApplication.instance.getPackageManager();
            if (packageManager != null) {
                // 读取application标签中的meta-data
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(DoctorHelperApplication.instance.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    public static String getClientType() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSBRand() {
        return Build.BRAND;
    }

    public static String getOSModel() {
        return Build.MODEL;
    }

    public static String getNetworkType(Context pContext) {
        // "nono_connect" is returned when no network is active, and also for active network types
        // other than Wi-Fi and mobile.
        String NetworkType = "nono_connect";
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which leaves the
        // initial label.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                NetworkType = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Because && binds tighter than ||, the roaming check applies only to the operand
                // just before it in each branch. LTE gives "4G" only when not roaming, and UMTS or
                // HSDPA give "3G" even while roaming.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        && !telephonyManager.isNetworkRoaming()) {
                    NetworkType = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        && !telephonyManager.isNetworkRoaming()) {
                    NetworkType = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        && !telephonyManager.isNetworkRoaming()) {
                    // This branch and the else both yield "2G", so every mobile subtype not
                    // matched above, including LTE while roaming, ends as "2G".
                    NetworkType = "2G";
                } else {
                    NetworkType = "2G";
                }
            }
        }
        return NetworkType;
    }

}
