/*
 * Abstract broadcast receiver that reads an int action type, a channel model (default 7) and a
 * message string, then dispatches to subclass callbacks or to MixPushManager. Token broadcasts (5
 * and 99) cache the token and then either register it or, when checkRegisterDeviceTokenStatus
 * reports it current, call onToken directly. A success broadcast (8) marks the shared
 * DeviceTokenContext and preferences as registered and calls onToken, while a retry broadcast (12)
 * schedules re-registration up to five times. Subclasses must implement onPushMessage, onToken and
 * onClickMessage; the remaining callbacks default to doing nothing.
 */
package com.jd.push.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.NotificationUtil;
import com.jd.push.common.util.PushSPUtil;
import com.weltetia.jdpush_new.entity.Connected;
import com.weltetia.jdpush_new.entity.DeviceTokenContext;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MixPushMessageReceiver extends BroadcastReceiver {


    public static final String TAG = "MixPushMessageReceiver";

    /**
     * Delay in ms (5 s) before each retry scheduled for action 12.
     */
    public static final long REGISTER_DT_RETRY_INTERVAL = 5 * 1000;

    /**
     * 信息穿透
     *
     * @param context
     * @param message
     */
    public void onMessageArrived(Context context, String message) {
    }


    /**
     * 记录点击的消息并回调onClickMessage
     *
     * @param context
     * @param message
     */
    private void onClickMessageInternal(Context context, String message, int clickConfig) {


        // The click is recorded before the subclass callback runs, so it is logged even if
        // onClickMessage throws.
        MixPushManager.openPushInfo(context, message);


        onClickMessage(context, message, clickConfig);
    }

    /**
     * 广播接收消息
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // 操作类型
        int actionType = intent.getIntExtra("bc_push_app_action_type", -1);

        // A broadcast without a model uses 7, which maps to the jdDtContext slot.
        int model = intent.getIntExtra("bc_push_app_action_modle", 7);

        // 基础信息
        String message = intent.getStringExtra("bc_push_app_action_msg");

        // Action 13 carries debug log text and is kept out of this receiver's own logging.
        if (actionType != 13) {
            LogUtils.getInstance().d(TAG, "Broadcast receive msg, action:" + actionType + "  msg:" + message);
        }
        switch (actionType) {
            case 2:
                // 消息
                onPushMessage(context, message);
                break;
            case 6:
                onClickMessageInternal(context, message, intent.getIntExtra("bc_app_action_notification_click", 0));
                return;
            case 7:
                onMessageArrived(context, message);
                return;
            case 11:
                onCurrencyMessage(context, message);
                return;
            case 10://长连接
                LogUtils.getInstance().e("DevIsConnected", message);
                Connected onlineListener = MixPushManager.mConnected;
                if (onlineListener != null) {
                    // Any message other than exactly "0", including null, is reported as
                    // connected.
                    onlineListener.isConnected(TextUtils.equals("0", message) ? false : true);
                }
                break;
            case 8: {
                //注册DT成功
                MixPushManager.getDtContext(context, model).setRegisterDtSuccess(true);
                MixPushManager.getDtContext(context, model).setRetryRegisterDtTimes(0);
                // Success is recorded in both the cached context and preferences, along with the
                // time and notification state; checkRegisterDeviceTokenStatus and onResume compare
                // against these values later.
                PushSPUtil.saveRegisterDtStatus(context, model, true);
                //保存注册时间（含通道编号）
                PushSPUtil.saveRegisterDtTime(context, model, System.currentTimeMillis());

                //保存通知栏开关状态
                boolean openState = NotificationUtil.isNotificationOpen(context);
                PushSPUtil.getInstance().put(context, "notification_flag", openState);
                LogUtils.getInstance().i(TAG, "通道" + model + "上报DT成功，保存上报状态到SP，准备调用onToken(),dt >>> " + message);
                onToken(context, message, model);
                break;
            }
            case 12:
                //重试注册DT，间隔5秒
                final DeviceTokenContext dtContext = MixPushManager.getDtContext(context, model);
                // Retries are scheduled while the count returned by incRetryRegisterDtTimes is at
                // most 5. Past that, the counter is reset to 0 and the context marked
                // unsuccessful, so a later action 12 starts a fresh round.
                if (dtContext.incRetryRegisterDtTimes() <= 5) {
                    final int localModel = model;
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LogUtils.getInstance().e("DT", "第" + dtContext.getRetryRegisterDtTimes() + "次重试注册DT,model:" + localModel);
                            // The token is read when the timer fires, so a newer token cached in
                            // the meantime by action 5 or 99 is the one sent.
                            String deviceToken = dtContext.getDeviceToken();
                            MixPushManager.registerDeviceToken(context, deviceToken, localModel);
                        }
                    }, REGISTER_DT_RETRY_INTERVAL);
                } else {
                    LogUtils.getInstance().e("DT", "重试注册DT次数达到上限");
                    dtContext.setRegisterDtSuccess(false);
                    dtContext.setRetryRegisterDtTimes(0);
                }
                break;
            case 5:
            case 99:
                if (TextUtils.isEmpty(message)) {
                    Log.e(TAG, "接收到的dt是空的，不执行注册,model:" + model);
                    return;
                }
                DeviceTokenContext dtContext1 = MixPushManager.getDtContext(context, model);
                // Caching the token before the check lets a later action 12 retry resend it.
                dtContext1.setDeviceToken(message);
                if (!MixPushManager.checkRegisterDeviceTokenStatus(context, message, model)) {
                    MixPushManager.registerDeviceToken(context, message, model);
                } else {
                    onToken(context, message, model);
                }
                break;
            case 9:
                onStationMessage(context, message);
                return;
            case 13:
                onDebugLog(context, message);
                return;
        }
    }


    /**
     * 通用消息
     */
    protected void onCurrencyMessage(Context context, String message) {


    }

    /**
     * 解析当前消息
     *
     * @param context
     * @param message
     */
    public abstract void onPushMessage(Context context, String message);


    /**
     * dt上报成功或已注册过时回调
     *
     * @param context
     * @param deviceToken 此设备注册的dt
     */
    public abstract void onToken(Context context, String deviceToken, int model);

    /**
     * 点击消息触发事件,需要跳转到具体Activity进行显示
     *
     * @param context
     * @param message
     */
    public abstract void onClickMessage(Context context, String message, int clickConfig);

    public void onDebugLog(Context context, String message) {
    }

    /**
     * Default is a no-op; subclasses override it to handle action 9.
     */
    public void onStationMessage(Context context, String message) {
    }

}
