/*
 * One page of income details grouped by month, with total count, page count, current page number
 * and page size.
 */
package com.jd.dh.app.api.mine;

import java.util.List;

public class IncomeDetailPageReponse {

    public List<IncomeDetailMonthWrapperEntity> data;  //	数据
    public int totalCount; //	总数
    public int totalPage; //	分页总数
    public int pageNo; //	当前页码
    public int pageSize; //	每页大小
}
