/*
 * Event carrying one SearchDiagnosisEntity; entity stays null until a caller sets it.
 */
package com.jd.dh.app.api.yz.event;

import com.jd.dh.app.api.yz.entity.SearchDiagnosisEntity;

/**
 * Description: 搜索诊断结束
 * <br/>
 */

public class SearchDiagnosisEvent {
    public SearchDiagnosisEntity entity;
}
