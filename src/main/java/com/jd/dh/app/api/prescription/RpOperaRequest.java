/*
 * Request for an operation on one drug item of a prescription. parse copies the drug fields from
 * an RpEntity, and the caller must set operateType separately because parse never touches it.
 */
package com.jd.dh.app.api.prescription;

public class RpOperaRequest {
    public long drugId;
    public int days;
    public int drugAmount;
    public String drugName;
    public int drugSkuType;
    public String drugUnit;
    public String drugUsage;
    public String frequency;
    public String modifier;
    public String patientPin;
    public String perDosage = "";
    public boolean rxOpinion;
    public String specification;
    public String usageMethod;
    public String useUnit;
    public long rxId;
    public int operateType;

    /**
     * Overwrites every field except operateType. perDosage takes whatever RpEntity holds, even
     * null, replacing the "" default. A null rpEntity throws NullPointerException.
     */
    public void parse(RpEntity rpEntity){
        rxId = rpEntity.rxId;
        drugId = rpEntity.drugId;
        days = rpEntity.days;
        drugAmount = rpEntity.drugAmount;
        drugName = rpEntity.drugName;
        drugSkuType = rpEntity.drugSkuType;
        drugUnit = rpEntity.drugUnit;
        drugUsage = rpEntity.drugUsage;
        frequency = rpEntity.frequency;
        modifier = rpEntity.modifier;
        patientPin = rpEntity.patientPin;
        perDosage = rpEntity.perDosage;
        rxOpinion = rpEntity.rxOpinion;
        specification = rpEntity.specification;
        usageMethod = rpEntity.usageMethod;
        useUnit = rpEntity.useUnit;
    }
}
