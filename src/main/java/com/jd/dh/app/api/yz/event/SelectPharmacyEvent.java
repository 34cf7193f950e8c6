/*
 * Event carrying one SelectDosageFromEntity for a pharmacy choice; it is null until set.
 */
package com.jd.dh.app.api.yz.event;

import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity;

/**
 * Description: 选择药房
 * <br/>
 */

public class SelectPharmacyEvent {
    public SelectDosageFromEntity entity;
}
