/*
 * Event that carries a treatment template to delete along with its list position. A negative index
 * makes the receiving list clear every row.
 */
package com.jd.dh.app.plaster.events;

import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;

/**
 * 删除治疗模板
 */

public class DeleteTreatTemplateEvent {
    public PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate data;
    public int index;

    public DeleteTreatTemplateEvent(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate data, int index) {
        this.data = data;
        this.index = index;
    }
}
