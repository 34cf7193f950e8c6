/*
 * Holds a total times count and plaster detail rows as one multi-type list item that always
 * reports type 3.
 */
package com.jd.dh.app.plaster.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class PdOpenOrRxDetailEntity implements MultiItemEntity {



    public int totalTimes;
    public List<PdPlasterDetailEntity> treatPlanDetailVOList;


    @Override
    public int getItemType() {
        return 3;
    }
}
