/*
 * Listens for boot, package-restart and user-present broadcasts. The first two are only logged. On
 * user present, command 1028 is sent through ServiceManager, but only when MyAccountInfo reports
 * stored account info.
 */
package jd.cdyjy.jimcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.ServiceManager;

/**
 * 消息推送服务系统状态变更监听器
 */
public class BCBootWatcher extends BroadcastReceiver {
    public static final String TAG = BCBootWatcher.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            //开机启动完成后，要做的事情
            LogUtils.d(TAG, action);
        } else if(Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            LogUtils.d(TAG, action);
        }else if(Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtils.d(TAG, action + " # hasMyAccount=" + MyAccountInfo.hasMyInfo());

            // Without account info the command is skipped, so nothing is sent before a login has
            // stored it.
            if (MyAccountInfo.hasMyInfo()) {
                ServiceManager.getInstance().sendCommand(1028);
            }
        }
    }

}
