/*
 * Prescription status item with the patient verify status, doctor-side status code and audit
 * opinion text, always reporting item type 11.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzRxStatusDesEntity implements MultiItemEntity {

    public int patientVerifyStatus;
    public int doctorShowStatus;
    public String originAuditOpinion;

    @Override
    public int getItemType() {
        return 11;
    }
}
