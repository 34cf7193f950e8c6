package com.jd.dh.model_check.api.bean;

import java.io.Serializable;

/**
 * One diagnosis as stored in the diagnosis JSON lists: ICD code and name.
 */
public class CheckIcdBean implements Serializable {

    /**
     * A plain holder. Both fields are null until set, and nothing checks that the code and the
     * name belong together.
     */
    private String icd;
    private String name;

    public String getIcd() {
        return icd;
    }

    public void setIcd(String icd) {
        this.icd = icd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
