/* Stand-in for the JD push SDK (not available): a register/bind/unbind request kept until the server answers (status "1" pending, "0" done). */
package com.weltetia.jdpush_new.entity.dbEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NecessaryMessage {

    private String id;
    private String command;
    private String msgBody;
    private String status;

    public static String toJson(NecessaryMessage page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", page.id);
            obj.put("command", page.command);
            obj.put("msgBody", page.msgBody);
            obj.put("status", page.status);
        } catch (JSONException e) {
            // plain strings
        }
        return obj.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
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
