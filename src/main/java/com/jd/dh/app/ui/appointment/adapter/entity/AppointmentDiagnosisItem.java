/*
 * Diagnosis row of the detail list, holding the two diagnosis code/description pairs and the
 * syndrome-type pair, copied from the appointment record by convertItemEntity.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class AppointmentDiagnosisItem implements MultiItemEntity {
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String tcmDiagnosisIcd;
    public String tcmDiagnosisDesc;
    public String syndromeTypeIcd;
    public String syndromeType;

    @Override
    public int getItemType() {
        // Fixed type code, distinct from every other row class here.
        return 65538;
    }
}
