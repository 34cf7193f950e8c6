/*
 * Serializable prescription record from a response: patient, doctor, pharmacist and checker
 * identities and signatures, status and show flags, drugstore and department placement, diagnoses,
 * dosing and boiling settings, and drug lines as YzRxDrugEntity. Its dosing fields mirror
 * SaveRxDraftRequestBean by name.
 */
package com.jd.dh.app.api.yz.bean.response;

import com.jd.dh.app.api.yz.entity.BoilEntity;

import java.io.Serializable;
import java.util.List;

public class YzRxEntity implements Serializable {
    public long rxId;
    public String patientName;
    public String patientPin;
    public String doctorPin;
    public String patientAge;
    public String pharmacistName;
    public String pharmacistAccount;
    public String doctorSignature;
    public String pharmacistSignature;
    public String doctorName;
    public String doctorHeadPic;
    public String doctorTitle;
    public String syndromeType;//证型
    public String syndromeTypeIcd;
    public int patientSex;
    /**
     * The show-status and status fields are int codes, and this class defines no meaning for their
     * values.
     */
    public int patientShowStatus;
    public int pharmacistShowStatus;
    public int doctorShowStatus;
    public String patientBirthday;
    public String patientPhone;

    public String rxPic;
    /**
     * The creation, cancel and expiry times are kept as strings as received, and rxCreateTimeStr
     * is a second string beside rxCreateTime.
     */
    public String rxCreateTime;
    public String rxCreateTimeStr;
    public String rxCancelTime;
    public String rxExpiryTime;
    public int rxStatus;
    public int pharmacyType;
    public int chineseHerbalType;
    public String chineseHerbalTypeDesc;
    public String pharmacyTypeDesc;
    public int sourcePlat;
    public long doctorId;
    public long drugstoreId;
    public long diagId;
    public int patientVerifyStatus;
    public String doctorPhone;
    public String drugstoreName;
    public String firstDepartmentName;
    public String secondDepartmentName;
    public String firstDepartmentCode;
    public String secondDepartmentCode;
    public int rxType;  //处方类型
    public int rxCategory;   //处方分类
    public String recordsTypeDesc;
    public int diagType;//初诊 复诊
    public int doctorTitleId;
    public String diagnosisDesc;
    public String diagnosisIcd;
    /**
     * The diagnosis codes are single strings here, in the same shape as in SubmitTcmRxRequestBean.
     */
    public String tcmDiagnosisDesc;//中医诊断
    public String tcmDiagnosisIcd;
    public String checkerPin;
    public String checkerName;
    public String checkedTime;
    public String originAuditOpinion;
    public String checkerSignature;
    public String orderId;
    public long patientId;
    public String noticeInfo;// 备注
    public String rxContract;//处方备注
    public int rxUsable;
    public int dailyDose;// 每日用药
    public int preDoseUseTimes;
    /**
     * boilSetting and rxItemVOS have no initializer, so they stay null unless a response sets
     * them; check for null before iterating.
     */
    public List<BoilEntity> boilSetting;
    public List<YzRxDrugEntity> rxItemVOS;
    public int amount;//帖数
    public int boil;// 煎法
    public String boilDesc;// 煎法描述
    public int processType;

}
