/* Stand-in for the JD push SDK (not available): notification permission check. */
package com.jd.push.common.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    public static boolean isNotificationOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
