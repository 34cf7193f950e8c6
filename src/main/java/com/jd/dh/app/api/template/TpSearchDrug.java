package com.jd.dh.app.api.template;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A drug found by searchMedicine; drug1819VOList holds the drugs it must not be used with.
 */
public class TpSearchDrug implements Serializable, MultiItemEntity {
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
    public String packageUnitName;
    public String sellPriceStr;
    /**
     * Null when the response leaves the key out.
     */
    public List<TpDrug1819VO> drug1819VOList;

    /** Western drug search results are shown with row type 1. */
    @Override
    public int getItemType() {
        // Every instance has the same row type, whatever its data.
        return 1;
    }
}
