/*
 * Serializable response model for one page of prescription templates. The outer fields describe
 * pagination: page number and size, row range, totals, neighbouring pages and a window of
 * navigation page numbers. Each ListBean is one template that fits a recycler view as a multi-item
 * entry with a fixed type. Each template holds its drug lines as TemplateDrugVOSBean entries, and
 * each line may nest an RxItemVOBean with prescription-item detail.
 */
package com.jd.dh.app.api.yz.bean.response;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class QueryRxTemplatesResponseEntity implements Serializable {

    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    public List<ListBean> list;
    /**
     * Unlike the camel-case navigate fields, navigatepageNums is all lower case after the first
     * word, and a name-based JSON mapper fills it only if the JSON key is spelled the same way.
     */
    public List<Integer> navigatepageNums;

    /**
     * Implements MultiItemEntity, so a multi-type adapter can choose a view type for each row
     * through getItemType.
     */
    public static class ListBean implements MultiItemEntity {
        public long rxTemplateId;
        public int templateType;
        public int chineseHerbalType;
        public String doctorPin;//用户id
        public String templateDesc;//描述
        public String templateName;//模板名称
        public int templateCategory;//模板分类
        public long drugstoreId;
        public String createdTime;
        public List<TemplateDrugVOSBean> templateDrugVOS;
        public boolean isShowAll;

        public static final int ITEM_TYPE_RX_TEMPLATE = 2;
        /**
         * Always returns the constant 2, so every template row maps to the same view type no
         * matter what its fields contain.
         */
        @Override
        public int getItemType() {
            return ITEM_TYPE_RX_TEMPLATE;
        }

        /**
         * Static nested classes, so drug lines and their item details can be built without an
         * instance of the enclosing template.
         */
        public static class TemplateDrugVOSBean {
            public String remark;

            public String drugUsage;
            public String doctorPin;//用户id
            public int specialUsage;//用法
            public String specialUsageDesc;//用法
            public long rxTemplateId;// 处方id
            public String useUnit;// 使用单位
            public int specificationNum;//数量
            public String drugName;//药品名称
            public String specification;//规格
            public int drugAmount;// 药品数量
            public String specificationUnit;// 规格单位
            public int drugId;//药品id
            /**
             * sellStatus starts at 1, not 0, so a line built through its constructor keeps 1 when
             * the response leaves this field out.
             */
            public int sellStatus = 1;//上架状态
            public double sellPrice;//药品价格
            public String frequency;//使用频率
            public String frequencyCode;//使用频率编码

            public int maxUsingNum;//最大使用数量
            public String usageDosage;//单次剂量

            public String perDosage;//single_tablet_quantity
            public String drugUsageCode;//药品使用code
            public String packageUnit;
            /**
             * days is a string here, while RxItemVOBean holds days as an int.
             */
            public String days;
            public int drugOrderType;
            /**
             * sameDrug starts false, and nothing in this class sets it.
             */
            public boolean sameDrug = false;//判断药品是否相同

            public RxItemVOBean rxItemVO;

            /**
             * Many of these fields repeat the outer line's fields with other types; for example,
             * rxId is an int here, but the outer rxTemplateId is a long.
             */
            public static class RxItemVOBean {
                public String doctorPin;
                public String drugItem;
                public String dosage;
                public String frequency;
                public int days;
                public int diagId;
                public int rxId;
                public int drugId;
                public String drugName;
                public int specialUsage;
                public String drugUsage;
                public int drugAmount;
                public String remark;
                public String batchNo;
                public String useUnit;
                public String manufacturer;
                public String specification;
                public String expiredTime;
                public String perDosage;
                public int maxUseNum;
                public String patientPin;
                public int drugstoreId;

                public String skuName;
                public int skuId;
                public String skuPrice;

                public String specialUsageDesc;
                public String usageMethod;
                public int drugSkuType;
                public boolean excessFlag;
            }
        }
    }
}
