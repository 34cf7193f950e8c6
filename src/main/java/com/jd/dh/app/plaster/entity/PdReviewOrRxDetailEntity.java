/*
 * Same shape as the open-detail item, with total times and detail rows, but it always reports list
 * item type 7.
 */
package com.jd.dh.app.plaster.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class PdReviewOrRxDetailEntity implements MultiItemEntity {

    public int totalTimes;
    public List<PdPlasterDetailEntity> treatPlanDetailVOList;

    @Override
    public int getItemType() {
        return 7;
    }
}
