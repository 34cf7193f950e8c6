/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): network type of the device ("none", "wifi", "4g" ...). */
package com.jd.amon.sdk.JdBaseReporter.util;

import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

public class NetworkUtil {

    public static String getNetworkType(Context context) {
        return BaseInfo.getNetworkType();
    }
}
