/*
 * Serializable response wrapping one page of prescriptions as a list of YzRxEntity.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.List;

public class QueryRxInfoByPageResponse implements Serializable {
    public List<YzRxEntity> list;
}
