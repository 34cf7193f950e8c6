/* Stand-in for the JD push SDK (not available): starts the JD channel and clears the app's notifications. */
package com.jd.push.lib.Initialization;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.weltetia.jdpush_new.JDPushManager;

public class StartPush {

    public static void registerPush(Application application) {
        JDPushManager.registerPush(application);
    }

    public static void clearNotifycation(Application application) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
