/*
 * Records when a write-off was completed and which doctor did it, as one row of a multi-type list.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class WriteOffInfoEntity implements MultiItemEntity {

    /**
     * 核销的时间
     */
    public String writeOffCompleteTime;
    /**
     * 核销医生
     */
    public String writeOffDoctor;

    @Override
    public int getItemType() {
        // This is the highest sibling item type and keeps the write-off row apart from the other
        // row kinds.
        return 65541;
    }
}
