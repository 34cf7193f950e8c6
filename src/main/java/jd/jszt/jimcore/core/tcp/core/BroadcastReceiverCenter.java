/*
 * Android BroadcastReceiver kept as a single static instance that turns network, Wi-Fi, clock and
 * screen broadcasts into calls on a NotificationService. register builds and registers the
 * receiver only when none exists, and unregister removes it and clears the field so a later
 * register can build a fresh one. In onReceive, an active network, screen-on and unlock all call
 * handleEvent with the same code, loss of an active network calls disconnect, and any of the three
 * clock changes dispatches one MessageDispatcher event. Screen on and off also update
 * CoreState.mWasScreenOn.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import foundation.base.im.common.Logger;
import jd.jszt.jimcore.core.ipc_global.CoreState;

public class BroadcastReceiverCenter extends BroadcastReceiver {

    private final static String logTag = "BroadcastReceiverCenter";

    /**
     * Static, so at most one receiver is registered at a time; a register call made while one
     * exists is ignored, even with a different service.
     */
    private static BroadcastReceiverCenter instance = null;

    private NotificationService notificationService;

    public BroadcastReceiverCenter(NotificationService notificationService_) {
        this.notificationService = notificationService_;
    }

    /**
     * Exceptions from building the filter or from registerReceiver are logged and swallowed, so
     * callers get no failure signal.
     */
    public static void register(NotificationService notificationService_) {
        try {
            if (instance == null) {
                instance = new BroadcastReceiverCenter(notificationService_);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                //时区改变
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                //日期修改
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                //系统时间修改
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                //屏幕关闭
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                //屏幕打开
                filter.addAction(Intent.ACTION_SCREEN_ON);
                //解锁屏
                filter.addAction(Intent.ACTION_USER_PRESENT);
                notificationService_.registerReceiver(instance, filter);
            }
        } catch (Exception e) {
            Logger.error(logTag, "register: ", e);
        }
    }

    /**
     * Clearing instance after unregistering lets the next register call create and register a new
     * receiver.
     */
    public static void unregister(NotificationService notificationService_) {
        try {
            if (instance != null) {
                notificationService_.unregisterReceiver(instance);
                instance = null;
            }
        } catch (Exception e) {
            Logger.error(logTag, "unRegister: ", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A non-null active NetworkInfo counts as enabled without checking whether it reports
        // being connected; null, as in airplane mode, leads to disconnect.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {// 监听网络改变
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();// 获取网络连接信息
            if (networkInfo != null) {
                Logger.debug("BroadcastReceiverCenter", "onReceive: CONNECTIVITY_ACTION: ENABLE");
                notificationService.handleEvent(1001025);
            } else {
                Logger.debug("BroadcastReceiverCenter", "onReceive: CONNECTIVITY_ACTION: DISABLE");
                notificationService.disconnect("network disable", true);
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            //不再监听WI-FI 强度
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // wifi连接状态广播,监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Logger.debug("BroadcastReceiverCenter", "onReceive: wifiState = [" + wifiState + "]");
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            //时区、日期或系统时间改变
            Logger.debug("BroadcastReceiverCenter", "onReceive: TIME_CHANGED, action = [" + action + "]");
            // Time zone, date and time changes all dispatch the same event with both extra
            // arguments null.
            MessageDispatcher.dispatch(1000105, null, null);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.debug("BroadcastReceiverCenter", "onReceive: ACTION_SCREEN_OFF");
            // Screen off only records the flag; no connection call is made.
            CoreState.mWasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.debug("BroadcastReceiverCenter", "onReceive: ACTION_SCREEN_ON");
            CoreState.mWasScreenOn = true;
            // Screen on and the ACTION_USER_PRESENT branch below send the same handleEvent code as
            // a regained network.
            notificationService.handleEvent(1001025);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            //点击解锁进入
            Logger.debug("BroadcastReceiverCenter", "onReceive: ACTION_USER_PRESENT");
            notificationService.handleEvent(1001025);
        }
    }
}
