package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Answer to a successful "auth": aid is the session's account id, "to" the logged-in pin.
 */
public class auth_result extends BaseMessage {
    /**
     * A fixed value, so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    public static class Body extends BaseBody {
        /** server time "yyyy-MM-dd HH:mm:ss" */
        @Expose @SerializedName("datetime") public String datetime;
        /** account bound to this one, if any */
        @Expose @SerializedName("bindUid") public String bindUid;
        @Expose @SerializedName("netCertService") public String netCertService;
        @Expose @SerializedName("netCertServer") public String netCertServer;
        /** file storage (JSS) credentials, host and bucket for this user */
        @Expose @SerializedName("jssAccessKey") public String jssAccessKey;
        @Expose @SerializedName("jssSecretKey") public String jssSecretKey;
        @Expose @SerializedName("jssHost") public String jssHost;
        @Expose @SerializedName("jssBucket") public String jssBucket;
    }
}
