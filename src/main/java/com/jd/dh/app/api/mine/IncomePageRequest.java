/*
 * Page request for income details that identifies the account by doctorId and pin and selects
 * pageNo.
 */
package com.jd.dh.app.api.mine;

public class IncomePageRequest {

    public String doctorId;
    public int pageNo;
    public String pin;
}
