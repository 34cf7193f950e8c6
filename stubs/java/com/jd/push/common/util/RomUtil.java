/* Stand-in for the JD push SDK (not available): tells the phone maker's push channel (model code) from the ROM; 0 = none, 7 = the JD channel. */
package com.jd.push.common.util;

import android.os.Build;

public class RomUtil {

    public static int getDevice() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return 1;
        } else if (maker.contains("xiaomi")) {
            return 2;
        } else if (maker.contains("meizu")) {
            return 3;
        } else if (maker.contains("oppo")) {
            return 4;
        } else if (maker.contains("vivo")) {
            return 5;
        }
        return 0;
    }

    /** 1 = Android phone. */
    public static int getDeviceCategory() {
        return 1;
    }
}
