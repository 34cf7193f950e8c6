package com.jd.dh.app.plaster.entity;

import java.io.Serializable;

/**
 * One treatment of a treat plan: name, unit, count and prices.
 */
public class PdPlasterTreatDetailEntity implements Serializable {
    public long treatId;
    public String treatName;
    public String unitName;
    public int treatAmount;
    /**
     * Prices stay as the strings received; totalPrice is not worked out from amount and price
     * here.
     */
    public String treatPrice;
    public String totalPrice;

    public String getTreatName() {
        return treatName;
    }

    public int getTreatAmount() {
        return treatAmount;
    }
}
