/*
 * Doctor item for the review-prescription list: doctor name, creation time and three URL strings
 * (checkUrl, docUrl, phaUrl); it always reports item type 10.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzReviewRxDoctorEntity implements MultiItemEntity {
    public String doctorName;
    public String createTime;
    public String checkUrl;
    public String docUrl;
    public String phaUrl;

    @Override
    public int getItemType() {
        return 10;
    }
}
