/*
 * First row of the detail list, holding name, sex, age and department name, all copied from the
 * appointment record by convertItemEntity.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class AppointmentPatientItem implements MultiItemEntity {

    public String patientName;
    public String patientSex;//性别
    public String patientAge;
    public String departmentName;

    @Override
    public int getItemType() {
        return 65537;
    }
}
