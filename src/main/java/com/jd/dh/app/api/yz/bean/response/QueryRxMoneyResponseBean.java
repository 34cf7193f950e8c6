/*
 * Serializable price breakdown with the amounts held as strings, plus a showBoilMoney flag.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class QueryRxMoneyResponseBean implements Serializable {
    public String drugTotalMoney;
    public String boilMoney;
    public String totalMoney;
    public boolean showBoilMoney;
}
