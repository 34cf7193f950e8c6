/*
 * Pairs one template list entry with an int index. Both public fields are set by the constructor
 * and can be reassigned afterwards.
 */
package com.jd.dh.app.utils.eventBus;

import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

/**
 * 开药模板及其位置
 */
public class RxTemplateSelection {
    public QueryRxTemplatesResponseEntity.ListBean template;
    public int index;


    public RxTemplateSelection(QueryRxTemplatesResponseEntity.ListBean template, int index) {
        this.template = template;
        this.index = index;
    }

}
