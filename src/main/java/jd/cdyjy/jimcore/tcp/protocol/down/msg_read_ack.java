package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * "msg_read_ack": the messages a user has read; its body is a list of BodyRead.
 */
public class msg_read_ack extends BaseMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Not a BaseBody: createReadMsgNotify sets the packet's body to an ArrayList of these
     * directly, so each must be Serializable in its own right.
     */
    public static class BodyRead implements Serializable {
        private static final long serialVersionUID = 1L;
        /** the other side of the session */
        @Expose @SerializedName("sender") public String sender;
        @Expose @SerializedName("mid") public long mid;
        @Expose @SerializedName("app") public String app;
        @Expose @SerializedName("sessionId") public String sessionId;
    }
}
