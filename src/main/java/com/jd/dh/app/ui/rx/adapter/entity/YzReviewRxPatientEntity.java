/*
 * Patient item for the review-prescription list with name, sex, age, department and a prescription
 * time string; it always reports item type 5.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzReviewRxPatientEntity implements MultiItemEntity {

    public String patDep;
    public String patAge;
    public String patName;
    public int patSex;
    public String rxtime;

    @Override
    public int getItemType() {
        return 5;
    }
}
