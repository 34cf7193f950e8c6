/*
 * Holds a patient's name, sex, age and department as strings, shown as one row of a multi-type
 * list.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class PatientEntity implements MultiItemEntity {
    /**
     * 姓名
     */
    public String patName;
    /**
     * 性别
     */
    public String patSex;
    /**
     * 年龄
     */
    public String patAge;
    /**
     * 科室
     */
    public String patDep;


    public PatientEntity() {

    }

    @Override
    public int getItemType() {
        // This is the lowest of the sibling item types, 65537 to 65541, and separates the patient
        // row from the others.
        return 65537;
    }
}
