package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A template card message (native card id and its data).
 */
public class TemplateCardBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String content;
    public String nativeId;
    /**
     * Serialized with the card, so every value must itself be Serializable.
     */
    public HashMap<String, Object> data;
}
