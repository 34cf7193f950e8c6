/*
 * Patient list item for the open-prescription list: name, sex, age and department, the patient's
 * verify status and a tip message; it always reports item type 1.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzOpenOrPatientEntity implements MultiItemEntity {

    public String patDep;
    public String patAge;
    public int patientVerifyStatus;
    public String tipMessage;
    public String patName;
    public int patSex;

    @Override
    public int getItemType() {
        return 1;
    }
}
