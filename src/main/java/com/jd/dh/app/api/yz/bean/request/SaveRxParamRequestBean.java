/*
 * Serializable request parameters: boxed patient and visit ids that may be null, plus sid and
 * prescription type and category.
 */
package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;

public class SaveRxParamRequestBean implements Serializable {
    public Long patientId;
    public Long diagId;
    public String sid;
    public int rxType;
    public int rxCategory;
}
