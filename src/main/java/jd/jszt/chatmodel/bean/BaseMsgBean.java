package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import java.util.HashMap;
import jd.jszt.chatmodel.define.RequestData;

/**
 * A chat message of the IM SDK: its parameters (session, sender, ids, state) and the chat info.
 */
public class BaseMsgBean implements Serializable {
    /**
     * Kept fixed so stored serialized messages still read after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public MsgParamBean msgParam;
    /**
     * Serialized with the bean, so every value put here must itself be Serializable or writing
     * throws NotSerializableException.
     */
    public HashMap<String, Object> chatInfo;
    public RequestData requestData;
    public String keyWordPrompt;
    public String urlPromptMap;
    public String failureBody;
}
