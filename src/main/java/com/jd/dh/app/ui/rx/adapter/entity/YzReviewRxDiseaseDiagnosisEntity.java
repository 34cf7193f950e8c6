/*
 * Diagnosis item for the review-prescription list, with Western and TCM diagnosis text and ICD
 * codes plus the syndrome type and its code.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzReviewRxDiseaseDiagnosisEntity implements MultiItemEntity {
    public String tcmDiagnosisDesc;
    public String tcmDiagnosisIcd;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String syndromeType;
    public String syndromeTypeIcd;

    /**
     * Always item type 6.
     */
    @Override
    public int getItemType() {
        return 6;
    }
}
