/*
 * Receives MixPush callbacks. onPushMessage hands the raw JSON and this receiver to a
 * PushMessageRunnable on the app's global UI handler. dispatchMessage passes it to
 * showNotification, which parses it into a PushMessage, drops some message types, updates the
 * badge and posts a system notification. Tapping that notification broadcasts the same JSON to
 * JDPushClickReceiver, as onClickMessage does after it clears the server and local badges. The
 * static notificationId counter is shared by every instance.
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
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.dh.app.utils.BadgeHelper;
import com.jd.push.lib.MixPushManager;
import com.jd.push.lib.MixPushMessageReceiver;
import com.jd.yz.R;

import common.app.ui.state.UiState;

public class JDPushReceiver extends MixPushMessageReceiver {

    public static final String APP_NAME = "示例诊所";
    public static final String CHANNEL_ID = "com.jd.yz.channel.id";
    /**
     * Serves as both the PendingIntent request code and the notification id, and is incremented
     * after each notify. The first shown message therefore uses 1 and the next uses 2, so each
     * notification keeps its own intent instead of one being overwritten under
     * FLAG_UPDATE_CURRENT.
     */
    private static int notificationId = 1;

    /**
     * Each receiver instance builds its own repository, which is used to clear the server-side
     * badge.
     */
    public YZInquireRepository inquireRepository = new YZInquireRepository();

    @Override
    public void onToken(Context context, String s, int i) {
    }

    @Override
    public void onClickMessage(Context context, String s, int i) {
        //接收通知点击推模式下的通知点击事件 监听消息点击
        inquireRepository.clearBadge().subscribe(
                new ClickClearBadgeSuccessCallback(this),
                new ClickClearBadgeErrorCallback(this));
        // The local badge and shown notifications are cleared right after the server request is
        // subscribed, whatever that request returns.
        BadgeHelper.clear(context);
        MixPushManager.clearNotification(DoctorHelperApplication.context());
        Intent intent = new Intent(context, JDPushClickReceiver.class);
        // Under the same msgJson key the notifications use, so JDPushClickReceiver gets identical
        // extras from either path.
        intent.putExtra("msgJson",s);
        context.sendBroadcast(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onPushMessage(Context context, String s) {
        // Handling is moved onto the global UI handler instead of running on the receiver's
        // thread.
        DoctorHelperApplication.globalUIHandler.post(new PushMessageRunnable(this,s,context));
    }

    /**
     * 接收到一条新消息，这里进行数据展示
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final void dispatchMessage(Context context, String s) {
        showNotification(context, s);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String s) {
        Gson gson = new Gson();
        // s must parse to a non-null message, otherwise the field reads below throw.
        PushMessage message = gson.fromJson(s, PushMessage.class);
        if ("OFFLINE_DOCTOR_REPLY".equals(message.redirectTag)) {//过滤掉主动回复的消息
            return;
        }
        // The badge is set before the foreground checks, so suppressed RX_VERIFY_FAILED and chat
        // messages still update it; OFFLINE_DOCTOR_REPLY returns before this and does not.
        BadgeHelper.setBadgeNum(context,message.badge);
        if (AppInitImpl.isAppAtForeground() && UiState.active) {//在前台且标志位开启时，不推送处方审核失败消息
            if ("RX_VERIFY_FAILED".equals(message.redirectTag)) {
                return;
            }
        }
        // A chat message while the app is in the foreground shows no notification; the badge is
        // cleared on the server and locally instead.
        if (AppInitImpl.isAppAtForeground() && "CHAT_MSG_TO_DOCTOR".equals(message.redirectTag)) {
            inquireRepository.clearBadge().subscribe(
                    new ClearBadgeSuccessCallback(this),
                    new ClearBadgeErrorCallback(this));
            BadgeHelper.clear(context);
            return;
        }
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        Intent intent = new Intent(context, JDPushClickReceiver.class);
        intent.putExtra("msgJson",s);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist only from Android O on, so only that branch creates one,
        // named with its own id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配android O
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            if (null != systemService) {//通知管理器创建消息通道
                systemService.createNotificationChannel(notificationChannel);
            }

            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)//通知栏icon
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())//设置显示时间为当前时间
                    .setContentTitle(message.title)//设置显示title
                    .setContentText(message.content)//设置推送消息内容
                    .setTicker("您有一条新消息！");//预览的时候显示的文案

            notification = builder.build();
        } else {
            // setDefaults(-1) is Notification.DEFAULT_ALL, turning on the default sound, vibration
            // and lights on older versions.
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(-1)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(message.title)
                    .setContentText(message.content)
                    .setTicker("您有一条新消息！");
            notification = notificationCompat.build();
        }
        if (null != systemService) {//给通知管理器发送消息
            // The counter advances only when the manager is present, so a missing manager leaves
            // the next id unchanged.
            systemService.notify(notificationId++, notification);
        }
    }


}
