/*
 * Info row of the detail list: appointment number, time slot, location, online flag and creation
 * time, all copied unchanged from the appointment record.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class AppointmentInfoItem implements MultiItemEntity {

    public String treatServiceAppointmentNo;
    public String visitTimeSlot;
    public String departmentLocation;
    public String onlineFlag;
    public String created;

    @Override
    public int getItemType() {
        return 65540;
    }
}
