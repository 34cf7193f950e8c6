/*
 * Holds one end-of-diagnosis reason as a numeric code plus its description text, on top of
 * BaseBean.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;

public class DiagReason extends BaseBean {

    /**
     * On input Gson accepts either "endStuCode" or "endCode" for this field, and on output it
     * writes "endStuCode".
     */
    @SerializedName(alternate = "endCode",value = "endStuCode")
    private int endStuCode;

    private String endDesc;

    public int getEndStuCode() {
        return endStuCode;
    }

    public void setEndStuCode(int endStuCode) {
        this.endStuCode = endStuCode;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public void setEndDesc(String endDesc) {
        this.endDesc = endDesc;
    }
}
