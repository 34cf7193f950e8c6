/*
 * Posts push messages as notifications whose tap sends a broadcast to JDPushClickReceiver, and can
 * also send a message straight to that receiver. postNotification parses the message into
 * PushMessage, skips the same redirect tags as GtIntentService, then builds the notification for
 * the running Android version. Unlike GtIntentService, a chat push is suppressed whenever the app
 * is in the foreground, without comparing patient ids.
 */
package com.jd.dh.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.yz.R;

/**
 * 推送通知到通知栏
 */
public class PushNotifier {

    /**
     * Static counter separate from GtIntentService's; it is both the request code and the
     * notification id, and it rises by one after each post.
     */
    private static int notificationId = 1;

    public YZInquireRepository inquireRepository;

    public static final String channelId = "com.jd.yz.channel.id";
    public static final String displayName = "示例诊所";

    public PushNotifier() {
        inquireRepository = new YZInquireRepository();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void broadcastMessage(Context context, String msg, int pushType) {
        // Explicit broadcast to JDPushClickReceiver, which opens NotifyProxyActivity at once
        // without posting a notification.
        Intent intent = new Intent(context, JDPushClickReceiver.class);
        intent.putExtra("msgJson", msg);
        context.sendBroadcast(intent);
    }

    public void dispatchMessage(Context context, String msg, int pushType) {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handleMessage(Context context, String msg) {
        postNotification(context, msg);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void postNotification(Context context, String msg) {
        NotificationManager notificationManager;
        Notification notification;
        // msg must be the inner payload JSON; a parse failure throws out of this method because
        // nothing here catches it.
        PushMessage pushMessage = new Gson().fromJson(msg, PushMessage.class);

        if ("OFFLINE_DOCTOR_REPLY".equals(pushMessage.redirectTag)) {
            return;
        }

        int badge = pushMessage.badge;

        // 无论在哪个页面都不要弹出通知
        if (AppInitImpl.isAppAtForeground() && "RX_VERIFY_FAILED".equals(pushMessage.redirectTag)) {
            return;
        }

        // 对于当前会话的消息推送不做通知
        if (AppInitImpl.isAppAtForeground() && "CHAT_MSG_TO_DOCTOR".equals(pushMessage.redirectTag)){
            return;
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, JDPushClickReceiver.class);
        intent.putExtra("msgJson", msg);
        // The unique request code per notification keeps each broadcast's msgJson apart.
        // FLAG_UPDATE_CURRENT would refresh the extras if a code were ever reused.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The channel gets no explicit sound or vibration pattern, so it uses the system defaults
        // for its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(pushMessage.title)
                    .setContentText(pushMessage.content)
                    .setTicker("您有一条新消息！")
                    .build();
        } else {
            // Before Android O the compat builder is used, with the same content intent.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(-1)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(pushMessage.title)
                    .setContentText(pushMessage.content)
                    .setTicker("您有一条新消息！")
                    .build();
        }

        if (notificationManager != null) {
            // Posts with the current id, then advances the counter so the next notification does
            // not replace this one.
            notificationManager.notify(notificationId++, notification);
        }

    }
}
