package com.jd.dh.app.api.template;

import java.io.Serializable;

/**
 * A drug as it stands in a prescription or template being edited.
 */
public class TpOpDrug implements Serializable {
    public long drugId;
    public String drugName;
    public int drugAmount;
    public int specialUsage;
    public String specialUsageName;
    public String doctorPin;
    /**
     * Kept as text, as the server sends it.
     */
    public String maxUsingNum;
    public String specification;
    public String specificationUnit;
    /**
     * 1 while the drug is on sale.
     */
    public int sellStatus = 1;
}
