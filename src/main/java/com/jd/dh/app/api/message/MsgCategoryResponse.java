/*
 * Describes one message category row (id, name, unread count, latest title and time) read from
 * JSON and compared by a list differ through the three ListItem callbacks. Identity is category id
 * plus name, and content is title, time and unread count. getChangedPayload returns a Bundle
 * holding only the changed content fields under the PL_KEY_ constants, so a binder can update just
 * those values.
 */
package com.jd.dh.app.api.message;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.widgets.recyclerview.easy_adapter.ListItem;

import java.io.Serializable;

public class MsgCategoryResponse implements Serializable, ListItem {

    /**
     * Payload keys for the changed fields; code reading the Bundle must use these same constants.
     */
    public static final String PL_KEY_NEW_TITLE = "MsgCategoryResponse_NewTitle";

    public static final String PL_KEY_NEW_TIME = "MsgCategoryResponse_NewTime";

    public static final String PL_KEY_UNREAD_NUM = "MsgCategoryResponse_UnreadNum";

    @Expose
    @SerializedName("msgCategory")
    public Integer msgCategory;

    @Expose
    @SerializedName("msgCategoryName")
    public String msgCategoryName = "";

    @Expose
    @SerializedName("unReadNum")
    public Integer unReadNum;

    @Expose
    @SerializedName("newTitle")
    public String newTitle = "";

    @Expose
    @SerializedName("newTime")
    public String newTime = "";

    @Override
    public boolean isItemSameTo(ListItem oldItem) {
        MsgCategoryResponse realOldItem = (MsgCategoryResponse) oldItem;
        // Comparing with equals needs msgCategory non-null on this item: msgCategoryName defaults
        // to "" but msgCategory has no default.
        return msgCategory.equals(realOldItem.msgCategory) && msgCategoryName.equals(realOldItem.msgCategoryName);
    }

    @Override
    public boolean isContentSameTo(ListItem oldItem) {
        MsgCategoryResponse realOldItem = (MsgCategoryResponse) oldItem;
        // unReadNum has no default, so a null count from JSON throws NullPointerException here.
        return newTitle.equals(realOldItem.newTitle) && newTime.equals(realOldItem.newTime) && unReadNum.equals(realOldItem.unReadNum);
    }

    @Override
    public Bundle getChangedPayload(ListItem oldItem) {
        MsgCategoryResponse realOldItem = (MsgCategoryResponse) oldItem;
        Bundle bundle = new Bundle();
        // Each key is added only when its field differs from the old value.
        if (!newTitle.equals(realOldItem.newTitle)) {
            bundle.putString(PL_KEY_NEW_TITLE, newTitle);
        }
        if (!newTime.equals(realOldItem.newTime)) {
            bundle.putString(PL_KEY_NEW_TIME, newTime);
        }
        // Example: old unReadNum 3, new 5, title and time equal, gives a Bundle with only
        // PL_KEY_UNREAD_NUM=5; putInt unboxes the Integer.
        if (!unReadNum.equals(realOldItem.unReadNum)) {
            bundle.putInt(PL_KEY_UNREAD_NUM, unReadNum);
        }
        // Returns null instead of an empty Bundle when none of the three fields differ.
        if (bundle.isEmpty()) {
            bundle = null;
        }
        return bundle;
    }
}
