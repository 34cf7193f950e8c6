/*
 * A system message: the base message fields plus content, flag, code, original packet and
 * venderId.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * A system message of the conversation.
 */
public class SystemMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
    public int flag;
    public String orgPacket;
    public int code;
    public String venderId;
}
