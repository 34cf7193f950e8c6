/*
 * Gson model of a push message. Top-level fields map to JSON keys of the same name, and the nested
 * extras object maps to Extras. Keys missing from the JSON leave numbers at 0 and leave strings
 * and extras null.
 */
package com.jd.dh.app.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JDPushMessage {

    /**
     * A non-static inner class, so code outside Gson can create an Extras only through a
     * JDPushMessage instance.
     */
    public class Extras {

        @Expose
        @SerializedName("centerMsgId")
        public long centerMsgId;

        @Expose
        @SerializedName("redirectTag")
        public String redirectTag;

        public int badge;

        @Expose
        @SerializedName("patientId")
        public long patientId;

        @Expose
        @SerializedName("landPageUrl")
        public String landPageUrl;

        @Expose
        @SerializedName("bannerUrl")
        public String bannerUrl;

        @Expose
        @SerializedName("diagId")
        public long diagId;

    }


    @Expose
    @SerializedName("payload")
    public String payload;

    @Expose
    @SerializedName("packageName")
    public String packageName;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("echo")
    public String echo;

    @Expose
    @SerializedName("flowId")
    public String flowId;

    @Expose
    @SerializedName("msgType")
    public int msgType;

    @Expose
    @SerializedName("appid")
    public long appid;

    @Expose
    @SerializedName("deviceTokenSrc")
    public int deviceTokenSrc;

    @Expose
    @SerializedName("msgId")
    public String msgId;

    @Expose
    @SerializedName("extras")
    public Extras extras;

}
