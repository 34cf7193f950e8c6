/*
 * Groups the plan id, diagnosis and syndrome codes with descriptions, plan and treat type, total
 * times, doctor pin, diagnosis id and patient id into one request parameter object.
 */
package com.jd.dh.app.plaster.entity;

public class PdRequestSaveParam {


    public long treatPlanId;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String tcmDiagnosisIcd;
    public String tcmDiagnosisDesc;
    public String syndromeType;
    public String syndromeTypeIcd;
    public int treatPlanType;
    public int totalTimes;
    public int treatType;

    public String doctorPin;
    public long diagId;

    public long patientId;


}
