package com.jd.dh.app.api.prescription;

import java.io.Serializable;

/**
 * A drug's detail as getMedicineDetail sends it, with its default usage.
 */
public class OpenRpEntity implements Serializable {
    /**
     * These are the same fields as RpEntity, whose constructor copies each one by hand.
     */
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
}
