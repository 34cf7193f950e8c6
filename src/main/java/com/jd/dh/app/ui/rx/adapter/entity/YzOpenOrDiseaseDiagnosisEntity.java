/*
 * Diagnosis list item for the open-prescription list, carrying Western and TCM diagnosis text with
 * ICD codes and the syndrome type with its code.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

public class YzOpenOrDiseaseDiagnosisEntity implements MultiItemEntity {
    public String tcmDiagnosisDesc;
    public String tcmDiagnosisIcd;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String syndromeType;
    public String syndromeTypeIcd;
    /**
     * Every new instance starts with mostIcdNum 5 and onlyIcd 1; nothing in this class reads them.
     */
    public int mostIcdNum = 5;
    public int onlyIcd = 1;

    /**
     * Always item type 2, the same value YzSelectRxHistroyEntity returns.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
