package com.jd.dh.model_business_ui.api.response;

import java.io.Serializable;

/**
 * 用户输入的“诊断”的实体bean
 * (包括现病史、中医诊断、西医诊断、既往史）
 */

public class BusinessDiseaseEntity implements Serializable {
    /**
     * 编码
     */
    public String diseaseCode;
    /**
     * 诊断描述
     */
    public String diseaseDesc;
    /**
     * 诊断类型
     */
    public int diseaseType;
    /**
     * 底部的展示提示文案
     */
    public String hintStr;
}
