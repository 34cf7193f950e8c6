package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the doctor's earlier prescriptions (online and offline).
 */
public class QueryRxHistoryResponseEntity implements Serializable {
    public int pageNum;
    public int pageSize;
    /**
     * total counts every record, not only the ones of this page in list.
     */
    public int total;
    public List<YzRxEntity> list;
}
