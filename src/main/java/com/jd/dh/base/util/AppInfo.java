/*
 * Reports fixed app identity values along with device and version details, mostly by delegating to
 * DeviceUtils, DeviceIdUtils and LoginManager, and getUserAgent combines several of them into one
 * string.
 */
package com.jd.dh.base.util;

import com.jd.andcomm.permission.AppContextHolder;
import com.jd.andcomm.util.DeviceIdUtils;
import com.jd.andcomm.util.DeviceUtils;
import com.jd.dh.app.ui.login.LoginManager;

/**
 * <p/>
 * 存放应用的信息
 * <p/>
 */
public class AppInfo {
    private static String cachedToken = "";
    private static String cachedDeviceId = "";
    private static String cachedChannel = "";

    public static String getAppName() {
        return "doctor";
    }

    public static long getClientType() {
        return 403;
    }

    public static String getPlatform() {
        return "android";
    }

    public static int getVersionCode() {
        return DeviceUtils.getVersionCode(AppContextHolder.appContext);
    }

    public static String getVersionName() {
        return DeviceUtils.getVersionName(AppContextHolder.appContext);
    }

    /**
     * Joins name, platform, OS version and version code with '+', prefixing the code with 'V'. For
     * OS version 10 and version code 123 the result is doctor+android+10+V123.
     */
    public static String getUserAgent() {
        return getAppName() +
                "+" +
                getPlatform() +
                "+" +
                getOsVersion() +
                "+V" +
                getVersionCode();
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    public static String getDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }

    public static String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    public static String getChannel() {
        return DeviceUtils.getChannel();
    }

    /**
     * Returns the login token from LoginManager, not a separately stored value.
     */
    public static String getUserPin() {
        return LoginManager.getToken();
    }
}
