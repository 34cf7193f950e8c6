/* Stand-in for the JD push SDK (not available): a "message opened" report kept until the server answers (status "1" pending, "0" done). */
package com.weltetia.jdpush_new.entity.dbEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordPushInfo {

    private String msgId;
    private String commad;
    private String msgBody;
    private String status;

    public static String toJson(RecordPushInfo record) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgId", record.msgId);
            obj.put("command", record.commad);
            obj.put("msgBody", record.msgBody);
            obj.put("status", record.status);
        } catch (JSONException e) {
            // plain strings
        }
        return obj.toString();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCommad() {
        return commad;
    }

    public void setCommad(String commad) {
        this.commad = commad;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
