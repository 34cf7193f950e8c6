/*
 * EventBus message carrying a QueryRxTemplatesResponseEntity.ListBean entry and an int index, both
 * set in the constructor.
 */
package com.jd.dh.app.utils.eventBus;

import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity;

public class DeleteRxTemplateEvent {
    public DeleteRxTemplateEvent(QueryRxTemplatesResponseEntity.ListBean data, int index) {
        this.data = data;
        this.index = index;
    }

    public QueryRxTemplatesResponseEntity.ListBean data;

    public int index;
}
