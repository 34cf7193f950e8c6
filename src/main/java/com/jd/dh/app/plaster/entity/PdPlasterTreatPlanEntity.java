/*
 * Holds the full data of one treatment plan: doctor and patient identity, western and TCM
 * diagnosis codes with descriptions, syndrome type, plan timing, type, status, notice text and
 * total price, plus the per-item detail rows. Prices and times are kept as strings.
 */
package com.jd.dh.app.plaster.entity;

import java.util.List;

public class PdPlasterTreatPlanEntity {

    public long doctorId;
    public String doctorName;
    public String doctorPin;
    public String doctorSignature;
    public String firstDepartmentName;
    public String secondDepartmentName;
    public long patientId;
    public String patientName;
    public int patientAge;
    public String patientPin;
    public int patientSex;
    public long diagId;
    public long treatPlanId;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String tcmDiagnosisIcd;
    public String tcmDiagnosisDesc;
    public String syndromeType;
    public String syndromeTypeIcd;
    public int treatUsable;
    public String treatCreateTime;
    public String treatExpiryTime;
    public int treatPlanType;
    public int totalTimes;
    public String treatStatus;
    public String noticeInfo;
    public String totalPrice;
    public List<PdPlasterDetailEntity> treatPlanDetailVOList;
}
