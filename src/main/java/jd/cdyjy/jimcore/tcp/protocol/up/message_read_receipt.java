/*
 * Up packet acknowledging one received message. The six-argument constructor passes from and to
 * into the BaseMessage header with type "msg_receive_ack", sets gid on the header and wraps mid in
 * a fresh Body, so callers need not build the Body themselves.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * "msg_receive_ack": tells the sender (to) that message mid arrived and was seen.
 */
public class message_read_receipt extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public message_read_receipt() {
    }

    public message_read_receipt(String id, String aid, String from, String to, String gid, long mid) {
        super(id, aid, from, to, "msg_receive_ack", null, null, null);
        this.gid = gid;
        Body body = new Body();
        body.mid = mid;
        this.mBody = body;
    }

    public static class Body extends BaseBody {
        @Expose @SerializedName("mid") public long mid;
    }
}
