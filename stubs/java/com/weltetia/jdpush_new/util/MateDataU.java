/* Stand-in for the JD push SDK (not available): manifest meta-data JDPUSH_FOREGROUND names an INotification class that keeps the push service in the foreground. */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weltetia.jdpush_new.entity.INotification;

public class MateDataU {

    public static INotification isForeground(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString("JDPUSH_FOREGROUND");
            if (className == null) {
                return null;
            }
            return (INotification) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
