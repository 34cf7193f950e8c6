/* Stand-in for the JD push SDK (not available): event of the push service: action (1 parse, 2 connected, 4 send, 5 network changed), command and body. */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

public class MessageEvent {

    private final int action;
    private final short command;
    private final String msgData;
    private final Context context;

    public MessageEvent(int action, short command, String msgData, Context context) {
        this.action = action;
        this.command = command;
        this.msgData = msgData;
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public short getCommand() {
        return command;
    }

    public String getMsgData() {
        return msgData;
    }

    public Context getConetxt() {
        return context;
    }
}
