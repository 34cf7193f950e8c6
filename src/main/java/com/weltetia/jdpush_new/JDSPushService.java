/*
 * Bound Android service that receives JDPushManager's Messages through a Messenger and turns them
 * into JDPushEventHandler events. onCreate publishes the instance in a static field, registers the
 * crash handler, event handler and broadcast receiver, raises event 6, and may go foreground;
 * onDestroy undoes the registrations. The handler stores a new long-connection host and port for
 * what 7 and raises a connected event for what 9. A nested companion service is started and
 * stopped from private helpers.
 */
package com.weltetia.jdpush_new;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.JdPushCrashHandler;
import com.jd.push.common.util.LogUtils;
import com.weltetia.jdpush_new.connect.MsgCenterReceiver;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.entity.INotification;
import com.weltetia.jdpush_new.util.MateDataU;
import com.weltetia.sdk.baseinfo.BaseInfo;

public class JDSPushService extends Service {
    private static String KEY_INNER = "key_inner";
    private static String TAG = "JDSPushService";
    private Messenger mMessenger;
    /**
     * Points to the running instance from onCreate until onDestroy; the handler uses it as the
     * Context when storing the host and port, so it is null after destruction.
     */
    static Service sCore;
    final static int NOTIFICATION_ID = 99999;

    @Override
    public IBinder onBind(Intent intent) {
            // mMessenger is created in onCreate, which the system runs before any onBind.
            return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sCore=this;
        // Incoming Messages are dispatched to mHandler, whose no-argument constructor ties it to
        // the looper of the thread that built this service.
        mMessenger = new Messenger(mHandler);
        JDPushManager.initLogcat(getApplicationContext());

        JdPushCrashHandler.getInstance().init(this);
        JDPushEventHandler.getInstance().register();

        MsgCenterReceiver.getReceiver().registerBroadcastReceiver(this);

        JDPushEventHandler.getInstance().sentCustomerEvent(6, this);

        if(!BaseInfo.isAgreedPrivacy()){
            LogUtils.getInstance().e(TAG,"警告：未在Application初始化BaseInfo，自建通道将使用随机DT");
        }

        // Goes foreground with id 99999 only if MateDataU returns a factory and that factory
        // yields a non-null Notification.
        INotification foreground = MateDataU.isForeground(this);
        if (foreground != null) {
            Notification notification = foreground.create(this);
            if (notification != null) {
                startForeground(NOTIFICATION_ID, notification);
            }
        }
    }

    private void startSubService(){
        try {
            startService(new Intent(getApplicationContext(),subService.class));
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, throwable.getMessage(),throwable);
        }
    }
    private void stopSubService(){
        try {
            stopService(new Intent(getApplicationContext(),subService.class));
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, throwable.getMessage(),throwable);
            }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 9:
                    JDPushEventHandler.getInstance().sentConnectedEvent(9, JDSPushService.this);
                    break;
                // The store is wrapped so that event 7 is still raised when it fails; missing keys
                // read as a null host and port 0.
                case 7:
                        try {
                            Bundle data = msg.getData();
                            String host = data.getString("host");
                            int longPort = data.getInt("port");
                            CommonUtil.setLongHostAndPort(sCore, host, longPort);
                        } catch (Exception e) {
                            LogUtils.getInstance().e(TAG, e.getMessage());
                        }

                    JDPushEventHandler.getInstance().sentCustomerEvent(7, JDSPushService.this);
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        // Unregisters in the reverse order of registration and clears sCore before the framework
        // tears the service down.
        JDPushEventHandler.getInstance().unregister();
        MsgCenterReceiver.getReceiver().unregisterReceiver(this);
        sCore=null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.getInstance().e("JDSPushService", "onStartCommand 3.0.3");
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed.
        return START_NOT_STICKY;
    }
    /**
     * Companion service with no binding; its only work is in onDestroy, where it drops any
     * foreground state it holds.
     */
    public static class subService extends Service{
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            LogUtils.getInstance().i(TAG,"subService onCreate");
        }

        @Override
        public void onDestroy() {
            try{
                // Any exception here is swallowed so that super.onDestroy always runs.
                stopForeground(true);
            }catch (Exception ex){

            }
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return START_NOT_STICKY;
        }
    }
}
