/* Stand-in for the JD push SDK (not available): one frame of the push protocol: command code and JSON body. */
package com.weltetia.jdpush_new.entity;

public class MessagePage {

    private short command;
    private String msgBody;

    public MessagePage() {
    }

    public MessagePage(short command, String msgBody) {
        this.command = command;
        this.msgBody = msgBody;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    @Override
    public String toString() {
        return "MessagePage{command=" + command + ", msgBody=" + msgBody + "}";
    }
}
