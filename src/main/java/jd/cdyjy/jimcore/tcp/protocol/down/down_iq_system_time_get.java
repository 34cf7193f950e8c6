/*
 * Down packet whose Body Gson fills by its @SerializedName key, so datetime holds the server's
 * clock as the raw text sent, or null when the key is absent.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server's time, "yyyy-MM-dd HH:mm:ss".
 */
public class down_iq_system_time_get extends BaseMessage {
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        @Expose @SerializedName("datetime") public String datetime;
    }
}
