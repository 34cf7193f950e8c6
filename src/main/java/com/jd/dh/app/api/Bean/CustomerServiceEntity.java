package com.jd.dh.app.api.Bean;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * The customer service line shown at the end of the feedback list.
 */
public class CustomerServiceEntity implements MultiItemEntity, Serializable {
    /**
     * The item type of the closing entry of the feedback list.
     */
    public static final int END_TYPE = 2;

    public String id;
    public String confValue;
    public String doctorName;
    public String feedbackOpinion;
    public String feedbackTime;
    public String imageUrls;

    /**
     * Always END_TYPE, which differs from FeedbackEntity.ITEM_TYPE, so both kinds can share one
     * multi-type list.
     */
    @Override
    public int getItemType() {
        return END_TYPE;
    }
}
