/*
 * Serializable drug line within a prescription: drug and SKU identity, dosage and usage, batch and
 * maker data, prices, and the ids of its prescription and visit.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

public class YzRxDrugEntity implements Serializable {

    public String drugItem;
    public String dosage;
    public String frequency;
    public int days;
    /**
     * The ids here are longs, while RxItemVOBean in QueryRxTemplatesResponseEntity holds the same
     * ids as ints, so copying between them narrows the value.
     */
    public long diagId;
    public long rxId;
    public long rxDetailId;
    public long skuId;
    public String skuName;//商品名
    /**
     * skuPrice is a string, while TemplateDrugVOSBean stores its sellPrice as a double.
     */
    public String skuPrice;//商品价格

    public long drugId;//药品id
    public String drugName;
    public int specialUsage;//用法
    public String drugUsage;
    public int drugAmount;
    public String remark;//说明
    public String batchNo; //批号
    public String useUnit;
    public String manufacturer;//厂家
    public String specification; //规格
    public String expiredTime;
    public String perDosage;//用量
    public int maxUseNum;//最大使用值
    public String patientPin;
    public String doctorPin;

    public long drugstoreId;
    public String specialUsageDesc;
    public String usageMethod;
    public int drugSkuType;
    public boolean excessFlag;

    public String usageDosage;

    /**
     * These three fields match fields in TemplateDrugVOSBean by name and type.
     */
    public int drugOrderType;
    public int sellStatus;
    public String frequencyCode;



    /**
     * Stays null unless a response sets this field.
     */
    public String drugPrice;//药品单价(服务于处方单)
}
