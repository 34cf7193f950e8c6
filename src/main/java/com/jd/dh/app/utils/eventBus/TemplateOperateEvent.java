package com.jd.dh.app.utils.eventBus;

import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

/**
 * An operation on a template of the template list: the template and its row.
 */
public class TemplateOperateEvent {
    public QueryRxTemplatesResponseEntity.ListBean template;

    /**
     * The row at posting time; if the list changes before handling, it may point to another row.
     */
    public int position;

    public TemplateOperateEvent(QueryRxTemplatesResponseEntity.ListBean template, int position) {
        this.template = template;
        this.position = position;
    }
}
