/*
 * A serializable receiver row that reports one fixed item type, so any multi-item list treats
 * every receiver as the same row kind.
 */
package com.jd.dh.app.Bean;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A receiver of a mass message.
 */
public class PdPatientMsgReceiverEntity implements MultiItemEntity, Serializable {
    public static final int ITEM_TYPE_RECEIVER = 1;

    public int receiverId;
    public String receiverName;
    public int sex;
    public String ageStr;
    public String tag;

    @Override
    public int getItemType() {
        return ITEM_TYPE_RECEIVER;
    }
}
