/*
 * Holds one patient prescription row as public fields for diagnosis, prescription, patient and
 * doctor details.
 */
package com.jd.dh.app.ui.inquiry.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

/**
 * 患者处方
 */

public class PatientRxEntity implements MultiItemEntity {
    //诊断信息
    public long diagId;
    public String diagnosisDesc;
    public String diagnosisIcd;
    //处方信息
    public long rxId;
    public String rxCreateTimeStr;
    //患者信息
    public String patientAge;
    public String patientName;
    public int patientSex;
    public int patientVerifyStatus;
    //医生信息
    public String doctorName;
    public int doctorShowStatus;
    public String doctorTitle;
    public int doctorTitleId;
    public String secondDepartmentName;

    /**
     * Every instance reports the same fixed item type, 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
