/*
 * Plain data holder for one prescription template and its drug lines, shown as an item in a
 * multi-type recycler list. Fields are public and set directly. Each nested drug bean repeats the
 * ID of the template it belongs to.
 */
package com.jd.dh.app.ui.rx.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class YzSelectRxTemplateEntity implements MultiItemEntity {
    /**
     * 医生pin
     */
    public String doctorPin;

    /**
     * 处方模板ID
     */
    public long rxTemplateId;

    /**
     * 处方模板类型
     */
    public int templateType;

    /**
     * 模板名字
     */
    public String templateName;

    /**
     * 模板说明
     */
    public String templateDesc;


    /**
     * 处方模板药品列表
     */
    public List<TemplateDrugVOSBean> templateDrugVOS;

    /**
     * Returns a fixed 1 whatever the field values, so every template row gets the same item layout
     * from the multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public static class TemplateDrugVOSBean {
        /**
         * 医生pin
         */
        public String doctorPin;

        /**
         * 药品id
         */
        public int drugId;

        /**
         * 药品规格
         */
        public String specification;

        /**
         * 用法规格数量
         */
        public int specificationNum;

        /**
         * 用法规格单位
         */
        public String specificationUnit;

        /**
         * 盒数
         */
        public int drugAmount;

        /**
         * 处方模板ID
         */
        public long rxTemplateId;

        /**
         * 药品名称
         */
        public String drugName;

        public int maxUsingNum;

        public int specialUsage;
    }

}
