package com.jd.dh.app.plaster.entity;

import java.util.List;

/**
 * Body of saveAcuPointList: the treatments chosen for a treat plan.
 */
public class PdPlasterRequestSaveAcuPointParam {
    public long treatPlanId;
    public String doctorPin;
    /**
     * No default value: a list that is never set stays null, not empty.
     */
    public List<PdPlasterSearchAcuPointEntity> treatDetailList;
}
