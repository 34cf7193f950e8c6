/*
 * Receives events from the push SDK. Pass-through messages become local notifications, clicks on
 * SDK notifications open NotifyProxyActivity, and a new client id is bound to the server. A
 * pass-through payload is JSON whose title and content fill the notification, and whose payload
 * string is itself JSON parsed into PushMessage to decide whether to notify. EventBus is
 * registered in onCreate and unregistered in onDestroy. While registered, a LoginEvent rebinds the
 * stored client id, and a PatientEvent records which patient's chat is open so that chat's pushes
 * are not shown.
 */
package com.jd.dh.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.dh.app.utils.eventBus.LoginEvent;
import com.jd.dh.app.utils.eventBus.PatientEvent;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * 个推推送服务事件接收类
 */


public class GtIntentService extends GTIntentService {

    /**
     * Static, so it counts across service instances. It serves as both the PendingIntent request
     * code and the notification id, and it rises by one after each post, so a new notification
     * never replaces an earlier one from this counter.
     */
    private static int notificationId = 1;

    /**
     * Created in onCreate, so onReceiveMessageData relies on onCreate having run first.
     */
    Gson gson;

    public YZInquireRepository inquireRepository;
    /**
     * Used as both the channel id and the channel's visible name on Android O and later.
     */
    public static final String channelId = "com.jd.yz.channel.id";
    public static final String displayName = "示例诊所";

    //cid
    String clientId;
    /**
     * Patient id of the chat last reported by PatientEvent; it stays 0 until the first such event.
     */
    long userId;

    public GtIntentService() {
        super();
        inquireRepository = new YZInquireRepository();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gson = new Gson();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        byte[] payload = msg.getPayload();
        // Decodes with the platform default charset.
        String payloadStr = new String(payload);
        Log.d("gtpush", "onReceiveMessageData = " + payloadStr);
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        // A missing title, content or payload key makes get return null, and the resulting
        // exception is caught here. For example,
        // {"title":"t","content":"c","payload":"{\"redirectTag\":\"X\"}"} reaches showNotification
        // with an inner payload that has redirectTag X.
        try {
            JsonObject jsonObject = gson.fromJson(payloadStr, JsonObject.class);
            String title = jsonObject.get("title").getAsString();
            String content = jsonObject.get("content").getAsString();
            String notificationPayload = jsonObject.get("payload").getAsString();
            showNotification(context, notificationPayload, content, title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every pass-through message, even when parsing failed or the notification was
        // suppressed.
        DoctorHelperApplication.instance.refreshBadge();
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // cid离线上线通知

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Kept so a later LoginEvent can bind the same id again.
        clientId = clientid;
        // cid 状态变更
        Log.e("intentSer", "Assist_VV onReceiveClientId -> clientid = " + clientid);
        bindClient();
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // 各种事件处理回执
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e("gtpush", "onNotificationMessageArrived -- " + msg.getPayload());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e("gtpush", "onNotificationMessageClicked -- " + msg.getPayload());
        // Clicks on notifications shown by the SDK itself go straight to NotifyProxyActivity
        // through openMessage, not through showNotification's PendingIntent.
        openMessage(context, msg.getPayload());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String payload, String content, String title) {
        NotificationManager notificationManager;
        Notification notification;
        // Parsing exceptions here propagate into the try block of onReceiveMessageData.
        PushMessage pushMessage = new Gson().fromJson(payload, PushMessage.class);

        // This tag never produces a notification, in the foreground or the background.
        if ("OFFLINE_DOCTOR_REPLY".equals(pushMessage.redirectTag)) {
            return;
        }

        int badge = pushMessage.badge;

        // 无论在哪个页面都不要弹出通知
        if(AppInitImpl.isAppAtForeground() && "RX_VERIFY_FAILED".equals(pushMessage.redirectTag)) {
            return;
        }

        // 对于当前会话的消息推送不做通知
        if (AppInitImpl.isAppAtForeground() && "CHAT_MSG_TO_DOCTOR".equals(pushMessage.redirectTag) && userId == pushMessage.patientId){
            return;
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotifyProxyActivity.class);
        intent.putExtra("msgJson", payload);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so this
        // notification carries this payload in msgJson.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);



        // On Android O and later, sound and vibration come from the channel, so they are set on
        // the channel here rather than on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            // No delay, vibrate 500 ms, pause 250 ms, vibrate 500 ms.
            channel.setVibrationPattern(new long[]{0, 500, 250, 500});

            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker("您有一条新消息！")
                    .build();
        } else {
            // -1 is Notification.DEFAULT_ALL. Vibration and sound are then set explicitly with the
            // same pattern and the default notification sound as the channel branch.
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(-1)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker("您有一条新消息！")
                    .setVibrate(new long[]{0, 500, 250, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();
        }

        if (notificationManager != null) {
            // Post-increment posts with the current id, then moves the counter on for the next
            // notification.
            notificationManager.notify(notificationId++, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed service no longer gets
        // LoginEvent or PatientEvent.
        EventBus.getDefault().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void openMessage(Context context, String payload) {
        // Foreground state is read at click time and passed as appForeground.
        // FLAG_ACTIVITY_NEW_TASK is required because a service context starts the activity.
        boolean foreground = AppInitImpl.isAppAtForeground();
        Log.i("GtIntentService", "setOnClickMessage:" + payload);
        Intent intent = new Intent(getApplicationContext(), NotifyProxyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msgJson", payload);
        intent.putExtra("appForeground", foreground);
        context.startActivity(intent);
    }

    /**
     * Skipped until onReceiveClientId has stored an id, so a login before that sends no bind
     * request.
     */
    public void onEvent(LoginEvent event) {
        // 页面初始化时不绑定到，不然没登录的时候也会请求出去
        if (!TextUtils.isEmpty(clientId)) {
            bindClient();
        }

    }

    public void onEvent(PatientEvent event) {
        // 用来记录是否与当前页面消息是一条会话，防止推送同一会话的消息
        userId = Long.parseLong(event.getPatientId());
    }

    /**
     * Sends the client id with "Android", the OS release and "manufacturer model"; for example,
     * manufacturer Acme and model X1 give "Acme X1". Errors are ignored, and each response is cast
     * to BaseNoDataResponse and only logged.
     */
    private void bindClient() {
        String model = android.os.Build.MANUFACTURER
                + " " + android.os.Build.MODEL;
        String systemVersion = android.os.Build.VERSION.RELEASE;
        inquireRepository.bindCid(clientId, "Android", systemVersion, model).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object baseResponse) {
                handleResponse((BaseNoDataResponse) baseResponse);
            }

            public void handleResponse(BaseNoDataResponse response) {
                Log.e("intentSer", "onReceiveClientId -> " + response.msg);
            }
        });
    }

}
