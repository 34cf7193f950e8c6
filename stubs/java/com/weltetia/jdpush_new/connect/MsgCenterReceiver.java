/* Stand-in for the JD push SDK (not available): receives the heartbeat alarm (action <package>com.weltetia.jdpush.MSG_CENTER, type 0) and network changes for the push service. */
package com.weltetia.jdpush_new.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.weltetia.jdpush_new.datahandle.HeartbeatManager;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;

public class MsgCenterReceiver extends BroadcastReceiver {

    private static final MsgCenterReceiver RECEIVER = new MsgCenterReceiver();
    private boolean registered;

    public static MsgCenterReceiver getReceiver() {
        return RECEIVER;
    }

    public synchronized void registerBroadcastReceiver(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonUtil.getPackageName(context) + "com.weltetia.jdpush.MSG_CENTER");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public synchronized void unregisterReceiver(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            JDPushEventHandler.getInstance().sendJDMessage(5, context);
        } else if (intent.getIntExtra("bc_center_action_type", -1) == 0) {
            LogUtils.getInstance().d("MsgCenterReceiver", "heartbeat");
            JDPushEventHandler.getInstance().sendJDMessage(4, (short) 2003, context);
            if (HeartbeatManager.getInstance().isOpenHeartBeat()) {
                HeartbeatManager.getInstance().startHeart(context);
            }
        }
    }
}
