/*
 * Receives broadcasts that carry a push payload under msgJson and starts NotifyProxyActivity with
 * that payload and whether the app was in the foreground. Broadcasts without a payload start
 * nothing.
 */
package com.jd.dh.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;

public class JDPushClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("msgJson");
        boolean from = intent.getBooleanExtra("fromDD", false);

        boolean foreground = AppInitImpl.isAppAtForeground();

        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (!TextUtils.isEmpty(stringExtra)) {
            Intent notifyIntent = createNotifyIntent(stringExtra, foreground);
            context.startActivities(new Intent[]{notifyIntent});
        }
    }

    private Intent createNotifyIntent(String msgJson, boolean foreground) {
        Intent intent = new Intent();
        // The target is resolved by package and class name instead of a class reference.
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver context starts the activity.
        intent.setClassName("com.jd.yz", "com.jd.dh.app.NotifyProxyActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msgJson", msgJson);
        intent.putExtra("appForeground", foreground);
        return intent;
    }

    private Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabId", 1);
        intent.putExtra("KEY_TAB_POS", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent createImIntent(Context context, long diagId, long patientId) {
        Intent intent = new Intent(context, IMProxyActivity.class);
        intent.putExtra("diagId", diagId);
        intent.putExtra("patientId", patientId);
        return intent;
    }
}
