/*
 * Serializable consultation history result: a long total and a list of InquireBean items.
 */
package com.jd.dh.app.api.yz.bean.response;

import com.jd.dh.app.api.Bean.InquireBean;

import java.io.Serializable;
import java.util.List;

public class HistoryDiagListResponse implements Serializable {
    public long total;
    public List<InquireBean> list;
}
