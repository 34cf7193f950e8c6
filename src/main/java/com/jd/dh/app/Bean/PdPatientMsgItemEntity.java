package com.jd.dh.app.Bean;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

/**
 * One mass message: its type ("text", "image", "template2"), content and receivers.
 */
public class PdPatientMsgItemEntity implements MultiItemEntity {
    /**
     * The only item type of the mass message lists.
     */
    public static final int ITEM_TYPE_MASS_MSG = 1;

    public String msgType;
    public String data;
    public int receiverNumber;
    public boolean sendStatus;
    public String createTime;
    public List<PdPatientMsgReceiverEntity> receiver;

    @Override
    public int getItemType() {
        // Every message reports type 1 whatever its msgType, so text, image and template messages
        // are not told apart here.
        return ITEM_TYPE_MASS_MSG;
    }
}
