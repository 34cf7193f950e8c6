/*
 * Down packet whose Body Gson fills by the @SerializedName keys; title, content and url stay the
 * raw strings the server sent, each null when its key is absent.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * A notice ("unified_notice_message") shown in the notification bar.
 */
public class down_message_notice extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        @Expose @SerializedName("title") public String title;
        @Expose @SerializedName("content") public String content;
        @Expose @SerializedName("url") public String url;
    }
}
