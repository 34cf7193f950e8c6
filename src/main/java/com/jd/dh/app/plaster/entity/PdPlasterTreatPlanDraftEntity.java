/*
 * Pairs a treatment plan id with the full plan data object.
 */
package com.jd.dh.app.plaster.entity;

public class PdPlasterTreatPlanDraftEntity {
    public long treatPlanId;
    public PdPlasterTreatPlanEntity treatPlanVO;
}
