/*
 * Event carrying one SelectDosageFromEntity; the field is null until a caller sets it.
 */
package com.jd.dh.app.api.yz.event;

import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity;

/**
 * Description: 刷新处方详情
 * <br/>
 */

public class RefreshOrRxDetailEvent {
    public SelectDosageFromEntity entity;
}
