package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Answer to "pull": the session's messages, each a chat_message as it came over the connection.
 */
public class pull_result extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        @Expose @SerializedName("sid") public String sid;
        /**
         * Gson reads each element as a plain BaseMessage, not as the class registered for its
         * type.
         */
        @Expose @SerializedName("msgs") public ArrayList<BaseMessage> msgs;
    }
}
