/*
 * Turns system broadcasts into work for the core service. A connectivity change becomes handler
 * message 1176, and a time zone, date or clock change calls the service's time handler. Screen on
 * and off only record the state in the shared CoreState.mWasScreenOn flag.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * System events for the core service: network changes (1176), clock changes and the screen.
 */
public class BroadcastReceiverCenter extends BroadcastReceiver {

    private final AbstractNotificationService mService;

    public BroadcastReceiverCenter(AbstractNotificationService service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d(AbstractNotificationService.TAG, "BroadcastReceiverCenter.onReceive=" + action);
        // Actions not matched below are logged and otherwise ignored; which actions arrive depends
        // on how the receiver is registered.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            mService.sendHandlerMessage(1176);
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)) {
            mService.onBroadcastTimeChanged();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            CoreState.mWasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            CoreState.mWasScreenOn = true;
        }
    }
}
