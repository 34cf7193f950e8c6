/*
 * Carries a chosen diagnosis text and ICD code; position starts at -1, and icdEntity stays null
 * until set.
 */
package com.jd.dh.app.api.yz.entity;

import java.io.Serializable;

public class SearchDiagnosisEntity implements Serializable {
    public String diagnosisDesc;
    public String diagnosisIcd;
    public int searchType;//判断是搜索还是输入
    public int position = -1;
    public DiseaseIcdEntity icdEntity;
}
