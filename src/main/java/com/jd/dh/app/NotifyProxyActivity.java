/*
 * Routes taps on notification-bar messages. onCreate and onNewIntent read a push message from the
 * "payload" extra, or else from "msgJson", parse it with Gson into a PushMessage, start the
 * screens it points to and then finish. buildIntents chooses that screen stack from the login
 * state, the message's redirectTag and whether the app is in the foreground. When the app is in
 * the background, a MainActivity tab is placed beneath the target screen. reportGetuiFeedback is
 * separate: it sends a feedback report to the push SDK for the delivering task.
 */
package com.jd.dh.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.dh.app.push.PushMessage;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import jd.cdyjy.inquire.ui.BaseActivity;

/**
 * 通知栏消息分发代理Activity
 */
public class NotifyProxyActivity extends BaseActivity {

    private Dialog dialog;
    /**
     * Value stored under "push_type" for the IM screen when a video appointment begins.
     */
    public static final String PUSH_TYPE_VIDEO_CALL = "video_call";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jd.yz.R.layout.activity_notify_proxy);

        //通知栏消息处理
        Intent intent = getIntent();
        // Foreground state is sampled before launching because it decides whether MainActivity
        // goes under the target. If neither extra is present, nothing is launched and the activity
        // is not finished here.
        if (intent != null) {
            String paramPayload = intent.getStringExtra("payload");
            String paramMsg = intent.getStringExtra("msgJson");
            boolean isAppForeGround = AppInitImpl.isAppAtForeground();
            // payload takes priority; msgJson is read only when payload is absent.
            if (paramPayload != null) {
                PushMessage message = new Gson().fromJson(paramPayload, PushMessage.class);
                launchIntents(message, isAppForeGround);
                this.finish();
            } else if (paramMsg != null) {
                PushMessage message = new Gson().fromJson(paramMsg, PushMessage.class);
                launchIntents(message, isAppForeGround);
                this.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same dispatch as onCreate, for an intent delivered to an existing instance. A null intent is
     * ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        String paramPayload = intent.getStringExtra("payload");
        String paramMsg = intent.getStringExtra("msgJson");
        boolean isAppForeGround = AppInitImpl.isAppAtForeground();
        if (paramPayload != null) {
            PushMessage message = new Gson().fromJson(paramPayload, PushMessage.class);
            launchIntents(message, isAppForeGround);
            this.finish();
        } else if (paramMsg != null) {
            PushMessage message = new Gson().fromJson(paramMsg, PushMessage.class);
            launchIntents(message, isAppForeGround);
            this.finish();
        }
    }

    /**
     * An unknown redirectTag yields an empty array, and then nothing is started.
     */
    private void launchIntents(PushMessage message, boolean isAppForeGround) {
        Intent[] intents = this.buildIntents(message, isAppForeGround);
        if (intents.length > 0) {
            startActivities(intents);
        }
    }

    /**
     * app前台通知直接拉去指定界面
     * app后台通知先打开main，再打开指定界面
     */
    private Intent[] buildIntents(PushMessage message, boolean isAppForeGround) {

        // When not logged in, only the login screen opens, whatever the message. CLEAR_TASK with
        // NEW_TASK makes it the root of a fresh task.
        if (!LoginManager.isLoggedIn()) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            return new Intent[]{loginIntent};
        }

        String redirectTag = message.redirectTag;
        // A missing or empty tag opens the home tab. -1 means no sub-tab:
        // createMainIntent(TAB_HOME, -1) sets tabId but not KEY_TAB_POS.
        if (TextUtils.isEmpty(redirectTag)) {
            return new Intent[]{createMainIntent(MainActivity.TAB_HOME, -1)};
        }
        switch (redirectTag) {
            case "DOCTOR_INFO_CHG_APPROVE_NOT_PASS":
                Intent docInfoIntent = createDocInfoIntent();
                if (isAppForeGround) {
                    return new Intent[]{docInfoIntent};
                } else {
                    // In the background, Main on the mine tab at sub-position 0 sits below the
                    // doctor-info screen, so Back returns to Main.
                    return new Intent[]{createMainIntent(MainActivity.TAB_MINE, 0), docInfoIntent};
                }
            case "VIDEO_INQUIRY_APPOINTMENT_DOCTOR_NOT_RESPONSE":
            case "VIDEO_INQUIRY_APPOINTMENT_BEGIN":
            case "VIDEO_INQUIRY_APPOINTMENT_WILL_BEGIN":
            case "RX_VERIFY_FAILED":
                long diagId = message.diagId;
                long patientId = message.patientId;
                String pushType = null;
                // Only an appointment that is beginning marks the IM intent as a video call; the
                // other three tags pass no push type.
                if (redirectTag.equals("VIDEO_INQUIRY_APPOINTMENT_BEGIN")) {
                    pushType = PUSH_TYPE_VIDEO_CALL;
                }
                Intent imIntent = createImIntent(diagId, patientId, pushType);
                if (isAppForeGround) {
                    return new Intent[]{imIntent};
                } else {
                    return new Intent[]{createMainIntent(MainActivity.TAB_INQUIRY, 0), imIntent};
                }
            // List-only tags open Main directly with no foreground check: inquiry sub-tab 0 or 1,
            // the patient tab, or home.
            case "DIAG_PAY_FINISHED":
            case "WAIT_2REPLY_DIAG_LIST":
                return new Intent[]{createMainIntent(MainActivity.TAB_INQUIRY, 0)};
            case "DIAGING_LIST":
                return new Intent[]{createMainIntent(MainActivity.TAB_INQUIRY, 1)};
            case "CHAT_MSG_TO_DOCTOR":
                return new Intent[]{createMainIntent(MainActivity.TAB_PATIENT, -1)};
            case "GRAB_DIAG_LIST":
                return new Intent[]{createMainIntent(MainActivity.TAB_HOME, -1)};
            default:
                return new Intent[]{};
        }
    }

    /**
     * Adds tabId only for the four known tab constants and KEY_TAB_POS only for 0, 1 or 2. Any
     * other value, such as -1, leaves that extra out.
     */
    private Intent createMainIntent(int tabId, int subPos) {
        Intent mainIntent = new Intent(NotifyProxyActivity.this, MainActivity.class);
        if (tabId == MainActivity.TAB_HOME ||
                tabId == MainActivity.TAB_INQUIRY ||
                tabId == MainActivity.TAB_PATIENT ||
                tabId == MainActivity.TAB_MINE) {
            mainIntent.putExtra("tabId", tabId);
        }
        if (subPos == 0 ||
                subPos == 1 ||
                subPos == 2) {
            mainIntent.putExtra("KEY_TAB_POS", subPos);
        }
        return mainIntent;
    }

    private Intent createDocInfoIntent() {
        return new Intent(NotifyProxyActivity.this, NewDocInfoActivity.class);
    }

    /**
     * diagId and patientId are stored as longs. push_type is added only when non-empty, so the key
     * is absent for the non-video tags.
     */
    private Intent createImIntent(long diagId, long patientId, String pushType) {
        Intent imIntent = new Intent(NotifyProxyActivity.this, IMProxyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("diagId", diagId);
        bundle.putLong("patientId", patientId);
        if (!TextUtils.isEmpty(pushType)) {
            bundle.putString("push_type", pushType);
        }
        imIntent.putExtras(bundle);
        return imIntent;
    }


    /**
     * 个推反馈上报
     *
     * @param intent
     */
    public boolean reportGetuiFeedback(Intent intent) {
        // Returns false unless the SDK reports a successful send. Any exception, including a null
        // intent or a non-numeric gtaction, is caught and also yields false.
        boolean result = false;
        try {
            String gtTaskId = intent.getStringExtra("gttask");
            String gtAction = intent.getStringExtra("gtaction");
            String clientId = PushManager.getInstance().getClientid(this.getApplicationContext());
            // Joins the task id, the client id and a dash-free random UUID, so each call hashes a
            // different string.
            String getuiDeviceId = gtTaskId + clientId + UUID.randomUUID().toString().replaceAll("-", "");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(getuiDeviceId.getBytes(StandardCharsets.UTF_8));

            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the hex
            // string can be shorter than 32 characters.
            BigInteger bigInteger = new BigInteger(1, digest.digest());
            String input = bigInteger.toString(16);
            // Without gtaction, no feedback is sent and false is returned.
            if (gtAction != null) {
                int actionId = Integer.parseInt(gtAction);
                result = PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), gtTaskId, input, actionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



}
