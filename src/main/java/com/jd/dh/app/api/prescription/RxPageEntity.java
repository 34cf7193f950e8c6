/*
 * One page of prescription records, with the totals and paging position returned alongside them.
 */
package com.jd.dh.app.api.prescription;

import java.util.List;

public class RxPageEntity {

    public List<RxDetailEntity> data;
    public int totalCount;
    public int totalPage;
    public int pageNo;
    public int pageSize;
}
