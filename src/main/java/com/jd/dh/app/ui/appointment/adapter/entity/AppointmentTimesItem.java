/*
 * Third row of the detail list. It is filled from the response's own totalTimes and plan list, not
 * from the appointment record, and either value may be null.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class AppointmentTimesItem implements MultiItemEntity {
    public Integer totalTimes;
    public List<AppointmentDetailRetEntity.TreatPlanDetailEntity> treatPlanDetails;

    @Override
    public int getItemType() {
        return 65539;
    }
}
