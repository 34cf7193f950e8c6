package com.jd.dh.model_business_ui.diagnosis;

import java.io.Serializable;

/**
 * 用户输入的“诊断”的实体bean(包括ICD)
 */

public class BusinessDiseaseIcdEntity implements Serializable {
    /**
     * 诊断名
     */
    public String name;
    /**
     * 编码
     */
    public String icd;
}
