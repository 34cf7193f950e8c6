/*
 * Holds one message as the web history answers it, read by Gson: id and mid, type, sender and
 * receiver keys, read and revoke flags and the chat body.
 */
package jd.cdyjy.jimcore.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;

/**
 * One message of a session's history as the web history answers it.
 */
public class IepHistoryMsgResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("id") public String id;
    @Expose @SerializedName("mid") public long mid;
    @Expose @SerializedName("type") public String type;
    @Expose @SerializedName("ver") public String ver;
    @Expose @SerializedName("from") public BaseMessage.BaseKey from;
    @Expose @SerializedName("to") public BaseMessage.BaseKey to;
    /** ms */
    @Expose @SerializedName("timestamp") public long timestamp;
    /**
     * Read state and revoke state of the message as the server keeps them; revokeTime is a
     * separate long.
     */
    @Expose @SerializedName("readFlag") public int readFlag;
    @Expose @SerializedName("revokeFlag") public int revokeFlag;
    @Expose @SerializedName("revokeTime") public long revokeTime;
    /**
     * Read straight as the chat body type, so it has the same fields as a TCP chat message.
     */
    @Expose @SerializedName("body") public TcpDownMessageChat.Body body;
}
