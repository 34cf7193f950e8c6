package com.jd.dh.app.api.template;

import java.io.Serializable;

/**
 * A drug sent with modifyRx: id, amount and special usage.
 */
public class RxOpDrug implements Serializable {
    public long drugId;
    public String drugName;
    public int drugAmount;
    public int specialUsage;
    public String specialUsageName;
    public String doctorPin;
    public String maxUsingNum;
    public String specification;
    public String specificationUnit;
    /**
     * 1 unless set otherwise, the same default as TpOpDrug and TpSearchDrug.
     */
    public int sellStatus = 1;
    public int drugOrderType;
}
