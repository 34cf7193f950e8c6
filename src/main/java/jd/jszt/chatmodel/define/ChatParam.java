package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * Parameters of the chat a message belongs to.
 */
public class ChatParam implements Serializable {
    /**
     * Kept fixed so serialized chat parameters keep reading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public String jimiFlag;
    public String referenceId;
    public String cardId;
    public String verification;
    /**
     * TransInfo is Serializable, so it is written with the parameters.
     */
    public TransInfo transInfo;
    public String answer;
}
