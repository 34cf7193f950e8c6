package com.jd.dh.model_check.api.response;

import java.io.Serializable;

/**
 * Diagnosis settings: onlySuppIcd 1 means western diagnoses are picked as ICD entries, at most icdNo of them.
 */
public class CheckIcdConfigResp implements Serializable {

    private int onlySuppIcd;
    private int icdNo;

    public int getOnlySuppIcd() {
        return onlySuppIcd;
    }

    public void setOnlySuppIcd(int onlySuppIcd) {
        this.onlySuppIcd = onlySuppIcd;
    }

    public int getIcdNo() {
        return icdNo;
    }

    public void setIcdNo(int icdNo) {
        this.icdNo = icdNo;
    }

}
