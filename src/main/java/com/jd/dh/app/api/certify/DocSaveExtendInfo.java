/*
 * Plain data holder of four public fields; diagPrice is a BigDecimal, which keeps decimal amounts
 * exact.
 */
package com.jd.dh.app.api.certify;

import java.math.BigDecimal;

/**
 * 医生信息保存成功后,保存一些扩展信息
 */
public class DocSaveExtendInfo {
    public String pin;
    //擅长
    public String adept;
    //简介
    public String introduction;
    public BigDecimal diagPrice;
}
