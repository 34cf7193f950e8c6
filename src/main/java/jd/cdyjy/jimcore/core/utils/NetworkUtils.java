/*
 * Answers network questions from the active network only. activeInfo returns null when there is no
 * ConnectivityManager or no active network, and each check treats null as offline. getNetworkClass
 * sorts the connection into the ACCESS_TYPE_* strings, and getWifiSignalLevel reads the Wi-Fi
 * signal from WifiManager.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state for the IM core: availability, the kind of access (ACCESS_TYPE_*) and the Wi-Fi
 * signal level.
 */
public class NetworkUtils {

    public static final String ACCESS_TYPE_WIFI = "ACCESS_TYPE_WIFI";
    public static final String ACCESS_TYPE_2G = "ACCESS_TYPE_2G";
    public static final String ACCESS_TYPE_3G = "ACCESS_TYPE_3G";
    public static final String ACCESS_TYPE_4G = "ACCESS_TYPE_4G";
    public static final String ACCESS_TYPE_UNKNOWN = "ACCESS_TYPE_UNKNOWN";
    public static final String ACCESS_TYPE_NONE = "ACCESS_TYPE_NONE";

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // Needs both a connected state and the Wi-Fi type, so a Wi-Fi network that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Never null: ACCESS_TYPE_NONE without a connection, ACCESS_TYPE_UNKNOWN for a kind not listed.
     */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = activeInfo(context);
        // Checked first, so a disconnected network reports NONE whatever its type.
        if (info == null || !info.isConnected()) {
            return ACCESS_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ACCESS_TYPE_WIFI;
        }
        // Ethernet, Bluetooth and other non-mobile types report UNKNOWN without looking at the
        // subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return ACCESS_TYPE_UNKNOWN;
        }
        // The mobile subtype picks the generation, e.g. HSPA maps to 3G and LTE to 4G; a subtype
        // not listed here falls to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ACCESS_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ACCESS_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ACCESS_TYPE_4G;
            default:
                return ACCESS_TYPE_UNKNOWN;
        }
    }

    /**
     * Signal level 0..4 of the connected Wi-Fi, 0 when it can't be read.
     */
    public static int getWifiSignalLevel(Context context) {
        // Uses the application context for the Wi-Fi service rather than whatever context was
        // passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return 0;
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null) {
            return 0;
        }
        // Maps the RSSI onto 5 levels, so the result runs from 0 (weakest) to 4 (strongest).
        return WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }
}
