package com.jd.dh.app.api.yz.bean.response;

/**
 * How diagnoses may be entered on a prescription: at most icdNo of them, and onlySuppIcd 1 when
 * only ICD coded diagnoses are allowed.
 */
public class RxICDConfigResp {
    /**
     * These defaults stay when the reply leaves a field out; nothing in this class sets them.
     */
    private int icdNo = 5;
    private int onlySuppIcd = 1;

    public int getIcdNo() {
        return icdNo;
    }

    public int getOnlySuppIcd() {
        return onlySuppIcd;
    }
}
