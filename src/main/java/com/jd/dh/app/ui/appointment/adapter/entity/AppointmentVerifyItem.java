/*
 * Last row of the detail list, holding the verifier's name and time copied from the appointment
 * record.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class AppointmentVerifyItem implements MultiItemEntity {
    public String verifyName;
    public String verifyTime;


    @Override
    public int getItemType() {
        return 65541;
    }
}
