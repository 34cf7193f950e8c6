/* Stand-in for the JD push SDK (not available): app settings of the push channel, read from the manifest's meta-data (JDPUSH_APPID, JDPUSH_APPSECRET,
   JDPUSH_LOGCAT, JDPUSH_HOST, JDPUSH_PORT), the long-connection address and the JD channel device token. */
package com.jd.push.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.UUID;

public class CommonUtil {

    private static final String SP_NAME = "jd_push_common";

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    private static String meta(Context context, String key) {
        Bundle bundle = metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    public static String getAppID(Context context) {
        return meta(context, "JDPUSH_APPID");
    }

    public static String getAppSecret(Context context) {
        return meta(context, "JDPUSH_APPSECRET");
    }

    public static String getLogCat(Context context) {
        return meta(context, "JDPUSH_LOGCAT");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The address set by a redirect, else the one in the manifest. */
    public static String getLongHost(Context context) {
        String host = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("long_host", null);
        return host != null ? host : meta(context, "JDPUSH_HOST");
    }

    public static int getLongPort(Context context) {
        int port = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("long_port", 0);
        if (port > 0) {
            return port;
        }
        try {
            return Integer.parseInt(meta(context, "JDPUSH_PORT"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setLongHostAndPort(Context context, String host, int port) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("long_host", host).putInt("long_port", port).apply();
    }

    /** Device token of the JD channel: made once for this install and kept. */
    public static synchronized String getJdChannelDt(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String dt = sp.getString("jd_channel_dt", null);
        if (dt == null) {
            dt = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("jd_channel_dt", dt).apply();
        }
        return dt;
    }

    /** Days after which a registered device token is reported again. */
    public static double getRegisterDtValidityPeriod(Context context) {
        return 7;
    }

    public static String getSdkVersion() {
        return "3.0.3";
    }

    public static int getSdkVer(Context context) {
        return 303;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
