package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * The session a request is for.
 */
public class RequestData implements Serializable {
    /**
     * Kept fixed so serialized request data keeps reading after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public String sessionId;
    public int sessionType;
}
