package com.jd.dh.model_check.api.response;

import java.io.Serializable;

/**
 * The check order that was created (or reopened).
 */
public class CheckOpenOrderCreateResp implements Serializable {

    private long inspectOrderId;

    public long getInspectOrderId() {
        return inspectOrderId;
    }

    public void setInspectOrderId(long inspectOrderId) {
        this.inspectOrderId = inspectOrderId;
    }

}
