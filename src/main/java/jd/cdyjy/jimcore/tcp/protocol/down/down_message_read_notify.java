package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * "message_read_notify": the other side read these messages of the session id.
 */
public class down_message_read_notify extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        /** session key */
        @Expose @SerializedName("id") public String id;
        /**
         * The mids of the messages that were read, as Integers; null when the key is missing.
         */
        @Expose @SerializedName("mids") public ArrayList<Integer> mids;
    }
}
