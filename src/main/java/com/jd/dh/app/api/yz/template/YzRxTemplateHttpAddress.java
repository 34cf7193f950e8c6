/*
 * Holds the relative request paths for the template operate call, the paged template query and the
 * paged history query that YzRxTemplateService annotates.
 */
package com.jd.dh.app.api.yz.template;

/**
 * 处方模板http接口
 */
public class YzRxTemplateHttpAddress {
    public static final String D_PRESCRIPTION_OPERATERXTEMPLATE = "/d/prescription/operateRxTemplate";
    public static final String D_PRESCRIPTION_QUERYRXTEMPLATESBYPAGE = "/d/prescription/queryRxTemplatesByPageForSpecialDrugStoreNew";
    public static final String D_PRESCRIPTION_QUERYRXINFOHISTORYBYPAGE = "/d/prescription/queryRxInfoHistoryOnlineOffline";
}
