/*
 * Income overview for a doctor account: lifetime, yesterday and this-month earnings, plus a
 * per-month breakdown in which each EarningMonthDTO gives total, actual earning and tax.
 */
package com.jd.dh.app.api.mine;

import java.math.BigDecimal;
import java.util.List;

public class IncomePageEntity {

    public String pin;
    public String phoneNumber;
    public long doctorId;

    public BigDecimal totalEarning;
    public BigDecimal yesterdayEarning;
    public BigDecimal thisMonthEarning;

    public List<EarningMonthDTO> earningMonthTDOList;

    /**
     * One month's figures; the field names, monthNumer included, must match the JSON keys as
     * spelled.
     */
    public static class EarningMonthDTO{
        public BigDecimal totalEarning;
        public BigDecimal factEarning;
        public String monthNumer;
        public BigDecimal payTax;
    }
}
