package com.jd.dh.app.utils.eventBus;

import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

/**
 * The doctor confirmed deleting a template of the list; the list's fragment deletes it
 * (it receives it as a TemplateOperateEvent).
 */
public class RxTemplateDeleteEvent extends TemplateOperateEvent {
    /**
     * Adds nothing; only its type tells it apart from other template operations.
     */
    public RxTemplateDeleteEvent(QueryRxTemplatesResponseEntity.ListBean template, int position) {
        super(template, position);
    }
}
