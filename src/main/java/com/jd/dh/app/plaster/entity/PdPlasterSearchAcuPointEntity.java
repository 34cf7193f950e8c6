package com.jd.dh.app.plaster.entity;

import java.io.Serializable;

/**
 * An acupoint treatment found by searchAcuPoint; treatNum is how many times it is chosen.
 */
public class PdPlasterSearchAcuPointEntity implements Serializable {
    public long id;
    public String treatName;
    public String unitName;
    public String price;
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
