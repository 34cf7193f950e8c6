/* Stand-in for the JD push SDK (not available): hands a push event to the app's receiver (a MixPushMessageReceiver registered for action ACTION in this package). */
package com.jd.push.common.util;

import android.content.Context;
import android.content.Intent;

public class PushMessageUtil {

    public static final String ACTION = "com.jd.push.action.APP_MESSAGE";

    public static void sendMsgToAppBroadcast(Context context, int actionType, int model, String msg) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("bc_push_app_action_type", actionType);
        intent.putExtra("bc_push_app_action_modle", model);
        intent.putExtra("bc_push_app_action_msg", msg);
        context.sendBroadcast(intent);
    }
}
