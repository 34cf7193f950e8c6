/*
 * Holds one message record read from JSON by Gson and serves as a list item for a differ. Identity
 * is decided by msgId alone, isContentSameTo always returns true, and getChangedPayload always
 * returns null, so no partial-update payload is ever produced for a message.
 */
package com.jd.dh.app.api.message;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.widgets.recyclerview.easy_adapter.ListItem;

import java.io.Serializable;

public class MessageResponse implements Serializable, ListItem {
    @Expose
    @SerializedName("msgId")
    public Long msgId;

    @Expose
    @SerializedName("msgCategory")
    public String msgCategory;

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("content")
    public String content = "";

    @Expose
    @SerializedName("picUrl")
    public String picUrl = "";


    @Expose
    @SerializedName("redirectUrl")
    public String redirectUrl = "";

    @Expose
    @SerializedName("pubTime")
    public String pubTime = "";

    @Expose
    @SerializedName("created")
    public String created = "";

    @Expose
    @SerializedName("extData")
    public String extData;


    @Override
    public boolean isItemSameTo(ListItem oldItem) {
        // The cast assumes only MessageResponse items are compared; any other ListItem throws
        // ClassCastException here, and a null msgId on this item throws NullPointerException on
        // the next line.
        MessageResponse realOldItem = (MessageResponse) oldItem;
        return msgId.equals(realOldItem.msgId);
    }

    @Override
    public boolean isContentSameTo(ListItem oldItem) {
        return true;
    }

    @Override
    public Bundle getChangedPayload(ListItem oldItem) {
        return null;
    }
}
