package com.jd.dh.app.api.prescription;

import java.io.Serializable;

/**
 * One drug item (Rp) of a prescription with its usage.
 */
public class RpEntity implements Serializable {
    public long rxId;
    public long drugId;
    public String drugName;
    public String specification;
    public String drugUnit;
    public int drugSkuType;
    public String drugSkuUrl;
    public int drugAmount;
    public int days;
    public String drugUsage;
    public String frequency;
    public String usageMethod;
    public String perDosage;
    public String useUnit;
    /**
     * modifier, patientPin, doctorPin and rxOpinion have no counterpart in OpenRpEntity. The
     * copying constructor leaves them at their defaults.
     */
    public String modifier;
    public String patientPin;
    public String doctorPin;
    /**
     * Set when the item goes over a limit and needs the doctor's remark.
     */
    public boolean rxOpinion;

    public RpEntity() {
    }

    /**
     * A new item for the drug whose detail was fetched, with the drug's default usage.
     */
    public RpEntity(OpenRpEntity openRpEntity) {
        // Every field of OpenRpEntity is copied one by one; a field added to both classes must be
        // added here too.
        rxId = openRpEntity.rxId;
        drugId = openRpEntity.drugId;
        drugName = openRpEntity.drugName;
        specification = openRpEntity.specification;
        drugUnit = openRpEntity.drugUnit;
        drugSkuType = openRpEntity.drugSkuType;
        drugSkuUrl = openRpEntity.drugSkuUrl;
        drugAmount = openRpEntity.drugAmount;
        days = openRpEntity.days;
        drugUsage = openRpEntity.drugUsage;
        frequency = openRpEntity.frequency;
        usageMethod = openRpEntity.usageMethod;
        perDosage = openRpEntity.perDosage;
        useUnit = openRpEntity.useUnit;
    }
}
