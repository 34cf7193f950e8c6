/*
 * Holds Western and traditional Chinese diagnosis results, each as a description paired with its
 * ICD code, as one row of a multi-type list.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class DiseaseDiagnosisEntity implements MultiItemEntity {

    /**
     * 西医诊断
     */
    public String diagnosisDesc;
    /**
     * 西医诊断Icd
     */
    public String diagnosisIcd;
    /**
     * 中医诊断4
     */
    public String syndromeType;
    /**
     * 中医诊断4
     */
    public String syndromeTypeIcd;
    /**
     * 中医诊断
     */
    public String tcmDiagnosisDesc;
    /**
     * 中医诊断
     */
    public String tcmDiagnosisIcd;

    public DiseaseDiagnosisEntity() {
    }

    @Override
    public int getItemType() {
        // This fixed item type is unique among the sibling entities, so the adapter can pick the
        // diagnosis row layout from it.
        return 65538;
    }

}
