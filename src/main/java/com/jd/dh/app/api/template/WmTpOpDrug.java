package com.jd.dh.app.api.template;

import java.io.Serializable;

/**
 * A drug of a western medicine template, with its usage.
 */
public class WmTpOpDrug implements Serializable, Cloneable {
    public long drugId;
    public String drugName;
    public int drugAmount;
    public int specialUsage;
    public String specialUsageName;
    public String doctorPin;
    public String maxUsingNum;
    public String specification;
    public String specificationUnit;
    public String packageUnit;
    public int sellStatus = 1;
    public double sellPrice;
    public int drugOrderType;
    /**
     * Each drug carries the id of the template it belongs to.
     */
    public long rxTemplateId;
    public String usageDosage;
    public String drugUsage;
    public String drugUsageCode;
    public String perDosage;
    public String useUnit;
    public String frequency;
    public String frequencyCode;
    /**
     * days is text here, unlike the int days of RpEntity.
     */
    public String days;
    public String remark;

    /**
     * A drug stands once in a list: two entries are the same drug when their drugId is.
     */
    @Override
    public boolean equals(Object o) {
        // Other fields are ignored. Two entries with the same drugId but different usage are
        // equal, so contains and remove find a drug by id alone.
        return o instanceof WmTpOpDrug && ((WmTpOpDrug) o).drugId == drugId;
    }

    @Override
    public int hashCode() {
        // Hashes drugId only, in step with equals.
        return Long.hashCode(drugId);
    }

    /**
     * A copy of the entry, so that edits to the one leave the other as it was.
     */
    public WmTpOpDrug copy() {
        try {
            // Object.clone copies fields shallowly. Every field is a primitive or an immutable
            // String, so the copy shares nothing that can change.
            return (WmTpOpDrug) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
