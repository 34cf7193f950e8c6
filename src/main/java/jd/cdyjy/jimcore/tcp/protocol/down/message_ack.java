package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server took a packet ("ack"): its id is the packet's id, body.type the packet's type and
 * body.mid the message id the server gave it.
 */
public class message_ack extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        @Expose @SerializedName("type") public String type;
        /**
         * mid is a primitive long, so it reads as 0 when the ack lacks it. This is the id that
         * identifies the message from then on.
         */
        @Expose @SerializedName("mid") public long mid;
        @Expose @SerializedName("datetime") public String datetime;
    }
}
