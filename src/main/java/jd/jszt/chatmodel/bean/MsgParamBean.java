/*
 * The parameters that BaseMsgBean.msgParam points to: session, sender and receiver with their
 * apps, message type and ids, timestamps, expiry and the state fields.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * The parameters of a message: session, sender and receiver, ids, times and states.
 */
public class MsgParamBean implements Serializable {
    /**
     * A fixed version id; changing it makes copies serialized with the earlier value fail to read
     * back.
     */
    private static final long serialVersionUID = 1L;

    public String sessionId;
    public String gid;
    public String sender;
    public String senderApp;
    public String avatar;
    public String name;
    public String receiver;
    public String receiverApp;
    public int msgType;
    public String msgId;
    public long mid;
    public long timestamp;
    public long sentTimestamp;
    public long readTime;
    public int state;
    public int readState;
    public boolean saveDb;
    public long expire;
    public int tState;
}
