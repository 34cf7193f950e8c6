/*
 * Serializable disease entry with a code, a description and an integer type.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class YzDiseaseEntity implements Serializable {
    public String diseaseCode;
    public String diseaseDesc;
    public int diseaseType;//疾病类型
    /**
     * isDelete is set to false explicitly, which matches Java's default.
     */
    public boolean isDelete = false;
}
