/*
 * Serializable bean carrying a single long order id; as a primitive it reads 0 when a response
 * never sets it.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;

/**
 * The check order whose projects were saved.
 */
public class CheckProjectSaveResp implements Serializable {

    private long inspectOrderId;

    public long getInspectOrderId() {
        return inspectOrderId;
    }

    public void setInspectOrderId(long inspectOrderId) {
        this.inspectOrderId = inspectOrderId;
    }

}
