/*
 * Holds a treatment plan's total count and its per-step details as one row of a multi-type list.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class PlasterPlanEntity implements MultiItemEntity {
    /**
     * This is a boxed Integer, so it can be null when no total is set.
     */
    public Integer totalTimes;
    /**
     * Reuses the plan-detail type nested in AppointmentDetailRetEntity, so these rows share that
     * shape.
     */
    public List<AppointmentDetailRetEntity.TreatPlanDetailVO> treatPlanDetailVOList;

    public PlasterPlanEntity() {
    }

    @Override
    public int getItemType() {
        return 65539;
    }
}
