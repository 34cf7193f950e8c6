/* Stand-in for the JD push SDK (not available): builds the register/bind/unbind/opened requests, keeps them until answered and sends them. */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.MakeDeviceTokenListener;
import com.jd.push.common.util.NotificationUtil;
import com.jd.push.common.util.PushSPUtil;
import com.jd.push.common.util.RomUtil;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.db.NecessaryPageDbUtil;
import com.weltetia.jdpush_new.db.RecordOpenPushInfoUtil;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;
import com.weltetia.sdk.baseinfo.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

    private static JSONObject body(Context context, int dtType, String dt) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("APPID", CommonUtil.getAppID(context));
        body.put("DEVTOKEN", dt);
        body.put("DEVMODLE", dtType);
        return body;
    }

    private static void keepAndSend(Context context, String id, short command, String msgBody, int dtType) {
        NecessaryMessage page = new NecessaryMessage();
        page.setId(id);
        page.setCommand(String.valueOf(command));
        page.setMsgBody(msgBody);
        page.setStatus("1");
        NecessaryPageDbUtil.getInstance(context).updateItem(page);
        RetryUtil.retryLogic(context, command, NecessaryMessage.toJson(page), dtType);
    }

    /** Bind (1003) or unbind (1005) a user id to the channel's token. */
    public static void assembledData(Context context, int dtType, String clientId, String dt, short command) {
        try {
            JSONObject body = body(context, dtType, dt);
            body.put("CLIENTID", clientId);
            keepAndSend(context, CommonUtil.getAppID(context) + dtType, command, body.toString(), dtType);
        } catch (JSONException e) {
            // plain values
        }
    }

    /** Register (1001) the channel's device token with the device's parameters. */
    public static void registerDevTokenAssembledData(Context context, int dtType, String dt) {
        try {
            String appId = CommonUtil.getAppID(context);
            int notice = NotificationUtil.isNotificationOpen(context) ? 1 : 0;
            JSONObject body = body(context, dtType, dt);
            body.put("APPVERSION", CommonUtil.getVersionName(context));
            body.put("OSVERSION", CommonUtil.getDeviceVersion());
            body.put("DEVICEMODEL", BaseInfo.getDeviceModel());
            body.put("CATEGORY", RomUtil.getDeviceCategory());
            body.put("SDKVER", CommonUtil.getSdkVer(context));
            body.put("NOTICEOPEN", notice);
            //dt-sdkVersion-sdkVer-appVersion-deviceCategory-deviceModel-isOpenNotice-androidVersion
            PushSPUtil.saveSendingDtConfig(context, dtType, String.format("%s-%s-%s-%s-%d-%s-%d-%s", dt,
                    CommonUtil.getSdkVersion(), CommonUtil.getSdkVer(context), CommonUtil.getVersionName(context),
                    RomUtil.getDeviceCategory(), BaseInfo.getDeviceModel(), notice, CommonUtil.getDeviceVersion()));
            if (dtType == 7) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppId(appId);
                appInfo.setAppSecret(CommonUtil.getAppSecret(context));
                appInfo.setDeviceToken(dt);
                appInfo.setPackageName(CommonUtil.getPackageName(context));
                appInfo.setVersion_app(CommonUtil.getVersionName(context));
                appInfo.setVersion_os(CommonUtil.getDeviceVersion());
                appInfo.setTime(String.valueOf(System.currentTimeMillis()));
                appInfo.setUpdateStatus("1");
                AppInfoDbUtil.getInstance(context).updateItem(appInfo);
            }
            keepAndSend(context, appId + dtType + "1001", (short) 1001, body.toString(), dtType);
        } catch (JSONException e) {
            // plain values
        }
    }

    /** Unregister (1009) a device token that is no longer used. */
    public static void removeDeviceToken(Context context, int dtType, String dt, short command) {
        try {
            NecessaryMessage page = new NecessaryMessage();
            page.setCommand(String.valueOf(command));
            page.setMsgBody(body(context, dtType, dt).toString());
            RetryUtil.retryLogic(context, command, NecessaryMessage.toJson(page), dtType);
        } catch (JSONException e) {
            // plain values
        }
    }

    /** Report (1007) that the user opened a pushed message. */
    public static void recordOpenPushInfoAssembledData(Context context, short command, String message) {
        try {
            PushMsg pushMsg = PushMsg.parseJson(message);
            JSONObject body = body(context, 7, CommonUtil.getJdChannelDt(context));
            body.put("msgId", pushMsg.getMsgId());
            body.put("flowId", pushMsg.getFlowId());
            RecordPushInfo record = new RecordPushInfo();
            record.setMsgId(pushMsg.getMsgId());
            record.setCommad(String.valueOf(command));
            record.setMsgBody(body.toString());
            record.setStatus("1");
            RecordOpenPushInfoUtil.getInstance(context).updateItem(record);
            RetryUtil.retryLogic(context, command, RecordPushInfo.toJson(record), 7);
        } catch (JSONException e) {
            // plain values
        }
    }

    public static void getDeviceToken(Context context, MakeDeviceTokenListener listener) {
        listener.onMakeDeviceToken(CommonUtil.getJdChannelDt(context));
    }
}
