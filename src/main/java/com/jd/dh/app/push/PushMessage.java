/*
 * Gson model for the inner push payload. redirectTag picks how a push is handled and patientId is
 * compared with the open chat. Keys absent from the JSON leave their fields at null or 0.
 */
package com.jd.dh.app.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushMessage {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("redirectTag")
    @Expose
    public String redirectTag;

    @SerializedName("badge")
    @Expose
    public int badge;

    @SerializedName("diagId")
    @Expose
    public long diagId;

    @SerializedName("patientId")
    @Expose
    public long patientId;
}
