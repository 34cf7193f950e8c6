/* Stand-in for the JD push SDK (not available): a pushed message and its JSON form (used for receipts). */
package com.weltetia.jdpush_new.entity.dbEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg {

    private String appId;
    private String title;
    private String payload;
    private String packageName;
    private String echo;
    private String flowId;
    private String extras;
    private String msgId;
    private int msgType;
    private int deviceTokenSrc;
    private String callbackParam;

    public static PushMsg parseJson(String json) {
        PushMsg msg = new PushMsg();
        if (json == null || json.length() == 0) {
            return msg;
        }
        try {
            JSONObject obj = new JSONObject(json);
            msg.appId = obj.optString("appid");
            msg.title = obj.optString("title");
            msg.payload = obj.optString("payload");
            msg.packageName = obj.optString("packageName");
            msg.echo = obj.optString("echo");
            msg.flowId = obj.optString("flowId");
            msg.extras = obj.optString("extras");
            msg.msgId = obj.optString("msgId");
            msg.msgType = obj.optInt("msgType");
            msg.deviceTokenSrc = obj.optInt("deviceTokenSrc");
            msg.callbackParam = obj.optString("callbackParam");
        } catch (JSONException e) {
            // an unreadable body gives an empty message
        }
        return msg;
    }

    /** null gives an empty JSON object. */
    public static String toJson(PushMsg msg) {
        JSONObject obj = new JSONObject();
        if (msg == null) {
            return obj.toString();
        }
        try {
            obj.put("appid", msg.appId);
            obj.put("title", msg.title);
            obj.put("payload", msg.payload);
            obj.put("packageName", msg.packageName);
            obj.put("echo", msg.echo);
            obj.put("flowId", msg.flowId);
            obj.put("extras", msg.extras);
            obj.put("msgId", msg.msgId);
            obj.put("msgType", msg.msgType);
            obj.put("deviceTokenSrc", msg.deviceTokenSrc);
            obj.put("callbackParam", msg.callbackParam);
        } catch (JSONException e) {
            // values are plain strings and numbers
        }
        return obj.toString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setDeviceTokenSrc(int deviceTokenSrc) {
        this.deviceTokenSrc = deviceTokenSrc;
    }

    public void setCallbackParam(String callbackParam) {
        this.callbackParam = callbackParam;
    }
}
