package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server refused a packet: body.type is the refused packet's type, the packet id is its id.
 */
public class failure extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        @Expose @SerializedName("type") public String type;
        /**
         * code and msg give the server's reason. code is a primitive int, so it is 0 when the key
         * is missing.
         */
        @Expose @SerializedName("code") public int code;
        @Expose @SerializedName("msg") public String msg;
    }
}
