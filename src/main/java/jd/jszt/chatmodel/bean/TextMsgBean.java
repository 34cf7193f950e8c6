/*
 * A text message: content with its @-mentions, revoke time, translation text, languages and
 * states, chat parameters, render and action map.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import jd.jszt.chatmodel.define.ChatParam;

/**
 * A text message.
 */
public class TextMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
    public ArrayList<AtUser> atUsers;
    public long revokeTime;
    public String orgLanguage;
    public String translate;
    public String trLanguage;
    public int translateState;
    public int uiTranslateState;
    public ChatParam param;
    public String render;
    public HashMap<String, Object> action;
    /**
     * Both display fields are transient, so Java serialization drops them and a deserialized copy
     * holds null until they are set again.
     */
    public transient CharSequence contentShow;
    public transient CharSequence translateShow;
}
