/*
 * Serializable holder that ChatParam.transInfo points to, with groupId, appId, entry, venderId,
 * referenceId and jimiFlag strings.
 */
package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * Transfer information of a chat.
 */
public class TransInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupId;
    public String appId;
    public String entry;
    public String venderId;
    public String referenceId;
    public String jimiFlag;
}
