/*
 * Carries a template and its adapter position over EventBus; PlasterTemplateAdapter posts it from
 * the popup's delete button.
 */
package com.jd.dh.app.plaster.event;

import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity;

public class TemplateSelectedEvent {
    public PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate template;
    public int position;

    public TemplateSelectedEvent(PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate template, int position) {
        this.template = template;
        this.position = position;
    }
}
