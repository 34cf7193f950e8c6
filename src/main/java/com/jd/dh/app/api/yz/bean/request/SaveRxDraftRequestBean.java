/*
 * Serializable request body holding a whole herbal prescription draft: patient and visit ids,
 * drugstore, dosing schedule, boiling method, notes and diagnoses.
 */
package com.jd.dh.app.api.yz.bean.request;

import com.jd.dh.app.api.yz.entity.BoilEntity;
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity;

import java.io.Serializable;
import java.util.List;

public class SaveRxDraftRequestBean implements Serializable {
    public long patientId;// 患者id
    public long diagId;// 就诊id
    public long rxId; // 处方单ID
    public long drugstoreId;
    public String drugstoreName;
    public int rxType;  // 处方类型
    public int chineseHerbalType;// 草药类型
    /**
     * Primitive int fields such as dailyDose and amount hold 0 when they are not set before
     * sending.
     */
    public int dailyDose;// 每日用药
    public int preDoseUseTimes;
    public int boil;// 煎法
    public String boilDesc;// 煎法描述
    public int amount;// 帖数
    public int processType;
    public String noticeInfo;// 备注

    public String doctorPin;
    public String tcmDiagnosisDesc;//中医诊断
    public String syndromeType;//证型
    public String diagnosisDesc;

    public int rxCategory;
    public List<BoilEntity> boilSetting;
    /**
     * Each diagnosis kind is a list of DiseaseIcdEntity here, while SubmitTcmRxRequestBean and
     * CancelRxParamRequestBean carry the ICD codes as single strings.
     */
    public List<DiseaseIcdEntity> syndromeTypeIcd;
    public List<DiseaseIcdEntity> tcmDiagnosisIcd;
    public List<DiseaseIcdEntity> diagnosisIcd;
}
