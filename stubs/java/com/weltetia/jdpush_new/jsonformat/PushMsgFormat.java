/* Stand-in for the JD push SDK (not available): builds the frames sent to the push server: the request body plus the app's id, package and token. */
package com.weltetia.jdpush_new.jsonformat;

import android.content.Context;

import com.jd.push.common.util.CommonUtil;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgFormat {

    private static JSONObject body(String msgBody) {
        try {
            return msgBody == null || msgBody.length() == 0 ? new JSONObject() : new JSONObject(msgBody);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static MessagePage page(Context context, short command, JSONObject body) {
        try {
            if (context != null) {
                if (!body.has("APPID")) {
                    body.put("APPID", CommonUtil.getAppID(context));
                }
                body.put("PACKAGENAME", CommonUtil.getPackageName(context));
                body.put("SDKVERSION", CommonUtil.getSdkVersion());
            }
        } catch (JSONException e) {
            // plain values
        }
        return new MessagePage(command, body.toString());
    }

    public static MessagePage getRegisterPage(Context context, String msgBody) {
        return page(context, (short) 1001, body(msgBody));
    }

    public static MessagePage getBindClientIDPage(Context context, String msgBody) {
        return page(context, (short) 1003, body(msgBody));
    }

    public static MessagePage getUnBindClientIDPage(Context context, String msgBody) {
        return page(context, (short) 1005, body(msgBody));
    }

    public static MessagePage getOpenMsgPage(Context context, short command, String msgBody) {
        return page(context, command, body(msgBody));
    }

    public static MessagePage getUnBindDTPage(String msgBody) {
        return page(null, (short) 1009, body(msgBody));
    }

    public static MessagePage getLoginPage(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("APPSECRET", CommonUtil.getAppSecret(context));
            body.put("DEVTOKEN", CommonUtil.getJdChannelDt(context));
        } catch (JSONException e) {
            // plain values
        }
        return page(context, (short) 2001, body);
    }

    public static MessagePage getHeartBeatPage(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("DEVTOKEN", CommonUtil.getJdChannelDt(context));
        } catch (JSONException e) {
            // plain values
        }
        return page(context, (short) 2003, body);
    }

    public static MessagePage getReceiptPage(Context context, PushMsg pushMsg) {
        return page(context, (short) 2006, receipt(context, pushMsg));
    }

    public static MessagePage getReceiptPageStation(Context context, PushMsg pushMsg) {
        return page(context, (short) 2008, receipt(context, pushMsg));
    }

    private static JSONObject receipt(Context context, PushMsg pushMsg) {
        JSONObject body = new JSONObject();
        try {
            body.put("msgId", pushMsg.getMsgId());
            body.put("flowId", pushMsg.getFlowId());
            body.put("echo", pushMsg.getEcho());
            body.put("DEVTOKEN", CommonUtil.getJdChannelDt(context));
        } catch (JSONException e) {
            // plain values
        }
        return body;
    }
}
