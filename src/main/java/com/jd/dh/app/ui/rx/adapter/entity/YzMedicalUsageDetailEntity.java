/*
 * Per-drug usage record with amount, days, usage and frequency (each with its code), price, sale
 * status and unit strings, plus ids linking it to a prescription, prescription detail, diagnosis
 * and pharmacy.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class YzMedicalUsageDetailEntity implements Serializable {

    public int days;
    public long diagId;
    public int drugAmount;
    public long drugId;
    public String drugName;
    public int drugOrderType;
    public String drugUsage;
    public String drugUsageCode;
    public boolean excessFlag;
    public String frequency;
    public String frequencyCode;
    public int maxUsingNum;
    public long pharmacyId;
    public String remark;
    public long rxDetailId;
    public long rxId;
    public double sellPrice;
    public int sellStatus;
    public String specification;
    public String packageUnit;
    public String specificationUnit;
    public String perDosage;
    public String useUnit;

}
