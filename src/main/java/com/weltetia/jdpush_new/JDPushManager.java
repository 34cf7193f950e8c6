/*
 * Static front end for push that binds to JDSPushService and keeps the returned Messenger in
 * shared static state. Calls that reach the service (reConnect, isConnected) send Messages with
 * what codes 7 and 9, and do nothing useful until onServiceConnected has stored the Messenger.
 * Client id, device token and open-record calls skip the service and pass straight to
 * MixPushManager and PushUtil with fixed short codes. registerPush must run first; it throttles
 * repeated calls, checks that app id and secret are configured, and starts the bind.
 */
package com.weltetia.jdpush_new;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.MakeDeviceTokenListener;
import com.jd.push.lib.MixPushManager;
import com.weltetia.jdpush_new.util.PushUtil;

import java.sql.Time;

public class JDPushManager {

    private static final String TAG = "JDPushManager";

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or disConnect;
     * isStart, reConnect and isConnected all gate on it.
     */
    private static Messenger mRemoteMessenger;

    /**
     * Time of the last registerPush attempt; starting at zero lets the first call pass the
     * throttle.
     */
    private static long lastTryInitTimeMillis = 0;

    /**
     * Shared by bindService and unbindService, so the same instance must be used for both.
     */
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.getInstance().e(TAG, "绑定推送服务");
            try {
                mRemoteMessenger = new Messenger(service);
            } catch (Exception e) {
                LogUtils.getInstance().e(TAG, "绑定推送服务失败,e=" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mRemoteMessenger = null;
        }
    };

    /**
     * The service handles what 7 by storing the host and port through CommonUtil and then raising
     * event 7; when not bound, nothing is sent and only a log line is written.
     */
    public static void reConnect(Context context) {

        if (mRemoteMessenger != null) {
            Message mes = Message.obtain(null, 7);
            Bundle bundle = new Bundle();
            bundle.putString("host", CommonUtil.getLongHost(context));
            bundle.putInt("port", CommonUtil.getLongPort(context));
            mes.setData(bundle);
            try {
                mRemoteMessenger.send(mes);
            } catch (Exception e) {
                LogUtils.getInstance().e(TAG, "ip重定向失败");
            }

        } else {
            LogUtils.getInstance().e(TAG, "停止ip重定向...");
        }
    }

    /**
     * The binding value is dt and clientId joined by a dash, so dt "abc" and clientId "u1" give
     * "abc-u1"; PushUtil then receives code 1003.
     */
    public static void bindClientId(final Context context, int dtType, String clientId, String dt) {
        MixPushManager.getDtContext(context, dtType).setBindingDtAndClientId(dt + "-" + clientId);
        PushUtil.assembledData(context, dtType, clientId, dt, (short) 1003);
    }

    /**
     * Uses dtType 7 with the channel dt from CommonUtil, the same pair that registerJdDt
     * registers.
     */
    public static void bindClientId(final Context context, String clientId) {
        String dt = CommonUtil.getJdChannelDt(context);
        bindClientId(context, 7, clientId, dt);
    }

    /**
     * Sets the same binding string as bindClientId; only the code passed to PushUtil differs
     * (1005).
     */
    public static void unBindClientId(Context context, int dtType, String clientId, String dt) {
        MixPushManager.getDtContext(context, dtType).setBindingDtAndClientId(dt + "-" + clientId);
        PushUtil.assembledData(context, dtType, clientId, dt, (short) 1005);
    }

    public static void unBindClientId(Context context, String clientId) {
        String dt = CommonUtil.getJdChannelDt(context);
        unBindClientId(context, 7, clientId, dt);
    }

    public static void recordOpenPushInfo(final Context context, String clientId){
        PushUtil.recordOpenPushInfoAssembledData(context, (short) 1007, clientId);
    }

    public static void registDevToken(Context context,int dtType, String devToken) {
        PushUtil.registerDevTokenAssembledData(context, dtType, devToken);

    }

    /**
     * Registers the channel dt under dtType 7, matching the dtType the single-argument bind and
     * unbind overloads use.
     */
    public static void registerJdDt(Context context) {

        String dt = CommonUtil.getJdChannelDt(context);

        PushUtil.registerDevTokenAssembledData(context, 7, dt);

    }

    public static void unBindDeviceToken(Context context, int dtType, String clientId) {
        PushUtil.removeDeviceToken(context, dtType, clientId, (short) 1009);
    }

    public static void registerPush(Context context) {
        // checkTime records the current time even when it rejects, so calls arriving less than 3
        // seconds apart keep being rejected.
        if (checkTime()) {
            LogUtils.getInstance().e(TAG, "最近3秒内初始化过");
            return;
        }
        String appid = CommonUtil.getAppID(context);
        if (appid == null) {
            LogUtils.getInstance().d(TAG, "未设置APP_ID,推送启用失败");
            return;
        }

        String appSecret = CommonUtil.getAppSecret(context);
        if (appSecret == null) {
            LogUtils.getInstance().d(TAG, "未设置APP_SECRET,推送启用失败");
            return;
        }
        initLogcat(context);
        LogUtils.getInstance().d(TAG, "====启动推送====");
        try {
            // Binding is asynchronous; until the system calls onServiceConnected, mRemoteMessenger
            // stays null and isStart reports false.
            if (mRemoteMessenger == null) {
                LogUtils.getInstance().e(TAG, "启动推送服务");
                CommonUtil.getJdChannelDt(context);
                context.bindService(new Intent(context, JDSPushService.class), connection, Context.BIND_AUTO_CREATE);
            } else {
                LogUtils.getInstance().e(TAG, "推送服务已经启动，不需要再次启动");
            }
        } catch (Throwable e) {
            LogUtils.getInstance().e(TAG, e.toString());
        }

    }

    public static boolean isStart() {
        return mRemoteMessenger != null;
    }

    /**
     * onServiceDisconnected does not run on a normal unbind, so mRemoteMessenger is cleared
     * here and isStart reports false afterwards.
     */
    public static void disConnect(Context context) {
        try {
            context.unbindService(connection);
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, throwable.getMessage());
        }
        mRemoteMessenger = null;
    }


    /**
     * Returns nothing; it sends what 9, which the service answers by raising its connected event.
     * When not bound it sends nothing, and send failures are silently dropped.
     */
    public static void isConnected(Context context) {
        if (mRemoteMessenger != null) {
            Message mes = Message.obtain(null, 9);
            Bundle bundle = new Bundle();
            mes.setData(bundle);
            try {
                mRemoteMessenger.send(mes);
            } catch (Exception e) {
            }

        }
    }


    public static void getDeviceToken(Context context, MakeDeviceTokenListener listener) {
        PushUtil.getDeviceToken(context, listener);
    }

    /**
     * Synchronized so that reading and updating lastTryInitTimeMillis happen as one step across
     * threads; with last 10000 and now 12000, 12000 < 13000 returns true.
     */
    private static synchronized boolean checkTime() {
        LogUtils.getInstance().e(TAG, "上次初始化的时间为" + new Time(lastTryInitTimeMillis));
        long currentTimeMillis = System.currentTimeMillis();
        boolean isIn3Second = (currentTimeMillis < lastTryInitTimeMillis + 3 * 1000);
        lastTryInitTimeMillis = System.currentTimeMillis();
        return isIn3Second;
    }

    public static void initLogcat(Context context) {
        String logCat = CommonUtil.getLogCat(context);
        LogUtils.getInstance().e("initLogcat", "logCat=" + logCat);
        // TextUtils.equals is null-safe, so logcat output is on only when the configured value is
        // exactly "1" and off when it is missing.
        LogUtils.getInstance().setLogToLogCat(TextUtils.equals(logCat, "1"));
    }
}
