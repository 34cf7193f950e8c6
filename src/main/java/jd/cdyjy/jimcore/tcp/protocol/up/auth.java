/*
 * Up packet that logs in. The four-argument constructor fills the header through BaseMessage with
 * type "auth", leaving the other header fields null, and attaches the caller's Body, whose
 * credentials and device fields Gson writes under their @SerializedName keys. The no-argument
 * constructor sets nothing.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The login ("auth"): with the aid of an earlier session, or with the pin's pwd.
 */
public class auth extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public auth() {
    }

    public auth(String id, String aid, String pin, Body body) {
        super(id, aid, pin, null, "auth", null, null, null);
        this.mBody = body;
    }

    public static class Body extends BaseBody {
        @Expose @SerializedName("pwd") public String pwd;
        @Expose @SerializedName("presence") public String presence;
        @Expose @SerializedName("accessType") public String accessType;
        @Expose @SerializedName("token") public String token;
        @Expose @SerializedName("nonce") public String nonce;
        @Expose @SerializedName("clientVersion") public String clientVersion;
        @Expose @SerializedName("deviceName") public String deviceName;
        @Expose @SerializedName("deviceOS") public String deviceOS;
    }
}
