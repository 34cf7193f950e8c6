/*
 * Response model of scan counts as longs: total, today, yesterday and this month.
 */
package com.jd.dh.app.api.yz.bean.response;

public class ScanCountEntity {
    public long totalCount;
    public long todayCount;
    public long yesterdayCount;
    public long thisMonthCount;
}
