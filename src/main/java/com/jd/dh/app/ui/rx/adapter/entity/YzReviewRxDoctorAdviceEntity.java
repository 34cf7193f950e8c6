/*
 * Doctor's advice item for the review-prescription list, always reporting item type 8.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzReviewRxDoctorAdviceEntity implements MultiItemEntity {
    public String doctorAdvice;

    @Override
    public int getItemType() {
        return 8;
    }
}
