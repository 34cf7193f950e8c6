/*
 * Serializable request body for submitting a herbal prescription, flattening patient, drugstore,
 * dosing and diagnosis data into scalar fields.
 */
package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;

public class SubmitTcmRxRequestBean implements Serializable {
    /**
     * The ids are primitive longs, so an id that is never set holds 0, not null.
     */
    public long patientId;
    public long diagId;  // 就诊id
    public String doctorPin;
    public long rxId;
    public long drugstoreId;
    public String drugstoreName;
    public int rxType;  // 处方类型
    public int processType;
    public int dailyDose;// 每日用药
    public int preDoseUseTimes;// 每日煎次
    public int boil;
    public String noticeInfo;
    public int amount;//帖数
    public String patientName;
    public String tcmDiagnosisDesc;//中医诊断
    /**
     * The ICD codes are single strings here, not lists.
     */
    public String tcmDiagnosisIcd;
    public String syndromeType;//证型
    public String syndromeTypeIcd;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public int submitType;//提交类型
    public int chineseHerbalType;//草药类型
    public int rxCategory;
}
