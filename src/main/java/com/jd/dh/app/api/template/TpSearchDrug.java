package com.jd.dh.app.api.template;

import java.io.Serializable;
import java.util.List;

/**
 * A drug found by searchMedicine; drug1819VOList holds the drugs it must not be used with.
 */
public class TpSearchDrug implements Serializable {
    public long id;
    public long drugId;
    public String drugName;
    public String maxUsingNum;
    public String specification;
    public String unit;
    public String packageUnit;
    public String manufacturer;
    public int drugAmount;
    public int sellStatus = 1;
    public String perDosage;
    public double sellPrice;
    public String priceStr;
    public List<TpDrug1819VO> drug1819VOList;
}
