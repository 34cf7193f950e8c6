/*
 * List item holding the doctor's advice text for the open-prescription list, always reporting item
 * type 4.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzOpenOrDoctorAdviceEntity implements MultiItemEntity {
    public String doctorAdvice;

    @Override
    public int getItemType() {
        return 4;
    }
}
