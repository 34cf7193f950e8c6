package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * A user mentioned (@) in a text, with the span of the mention.
 */
public class AtUser implements Serializable {
    /**
     * Kept fixed so serialized mentions still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String pin;
    public String app;
    public String nickname;
    public String showText;
    public int start;
    public int end;
}
