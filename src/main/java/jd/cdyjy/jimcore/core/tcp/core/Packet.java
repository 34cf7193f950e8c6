package jd.cdyjy.jimcore.core.tcp.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One unit on the long connection: its id, the sender's aid and the protocol type; the send state
 * and resend count are kept on this side only.
 */
public class Packet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson leaves transient fields out, so only these three go on the wire.
     */
    @Expose @SerializedName("id") public String id;
    @Expose @SerializedName("aid") public String aid;
    @Expose @SerializedName("type") public String type;

    /**
     * local send state (e.g. 3 waiting for resend, 4 failed, 11 draft), not sent.
     */
    public transient int sendState;
    /**
     * This field is transient too, so a deserialized packet starts with 0 here.
     */
    public transient int resendTime;
}
