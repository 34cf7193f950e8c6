/*
 * An emoji message: the base message fields plus one content string.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * An emoji message.
 */
public class EmojiMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
}
