/*
 * Gathers static client details for requests: the OS version, brand and model, a fixed app name
 * and client type, the installed version code, and a user-agent string built from these. It also
 * reads the login token and clears the stored one.
 */
package com.jd.dh.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.SharePreferenceUtil;

public class DeviceUtil {
    private static String USER_TOKEN = "";
    private static String DEVICE_ID = "";
    private static String PUSH_CLIENT_ID = "";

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

    public static String getAppName() {
        return "doctor";
    }

    public static String getToken() {
        return LoginSession.getToken();
    }

    public static void clearToken() {
        USER_TOKEN = "";
        // Clearing writes an empty string under "token" in the app's shared preferences rather
        // than removing the key, and apply() saves it asynchronously.
        SharePreferenceUtil.getSharePreference(
                DoctorHelperApplication.context()).edit().putString("token", "").apply();
    }

    public static String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    public static String getUA() {
        // For a device model "Pixel 5" and version code 42 this yields "doctor+android+Pixel
        // 5+V42".
        return getAppName() + "+" + getClientType() + "+"
                + getOSModel() + "+V" + getVersionCode();
    }

    public static int getVersionCode() {
        int version = 0;
        PackageManager pm = DoctorHelperApplication.instance.getPackageManager();
        ApplicationInfo info = DoctorHelperApplication.instance.getApplicationInfo();
        try {
            PackageInfo pi = pm.getPackageInfo(info.packageName, 0);
            // Stays 0 when the package manager cannot find this app's own package, so callers get
            // 0 rather than an exception.
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        return version;
    }

    /**
     * Holds only the new token value, and nothing in this class creates or posts it.
     */
    public static class AccessTokenChangedEvent {

        public final String accessToken;

        public AccessTokenChangedEvent(String accessToken) {
            this.accessToken = accessToken;
        }

    }

}
