/*
 * Answers whether any network listed by the ConnectivityManager is currently connected.
 */
package com.jd.dh.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // A null context, a missing connectivity service or any failure while querying all lead to
        // false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            result = hasConnectedNetwork(cm);
        }

        return result;

    }

    private static boolean hasConnectedNetwork(ConnectivityManager cm) {
        boolean result = false;

        try {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null && networkInfos.length > 0) {
                for (NetworkInfo info : networkInfos) {
                    // Stops at the first connected entry, and a null or empty array leaves the
                    // result false.
                    if (info.isConnected()) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }

}
