package com.jd.dh.app.plaster.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An acupoint treatment found by searchAcuPoint; treatNum is how many times it is chosen. On the wire
 * (search answers, a treatment's saved acupoints) they are treatId, treatPrice and treatAmount.
 */
public class PdPlasterSearchAcuPointEntity implements Serializable {
    /**
     * Gson writes treatId but reads either treatId or id, so both answer shapes fill this field.
     */
    @SerializedName(value = "treatId", alternate = {"id"})
    public long id;
    public String treatName;
    public String unitName;
    @SerializedName(value = "treatPrice", alternate = {"price"})
    public String price;
    /**
     * A treatNum key is read as well, but the field is always written as treatAmount.
     */
    @SerializedName(value = "treatAmount", alternate = {"treatNum"})
    public int treatNum;

    public long getId() {
        return id;
    }

    public int getTreatNum() {
        return treatNum;
    }

    public String getTreatName() {
        return treatName;
    }
}
