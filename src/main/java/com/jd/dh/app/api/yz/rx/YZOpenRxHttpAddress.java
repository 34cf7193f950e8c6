/*
 * Holds the relative endpoint paths that YZOpenRxService's Retrofit annotations use for
 * prescription, diagnosis search, ICD config, drug base-data and inspection-order calls. They are
 * compile-time String constants because annotation values must be constant expressions, so @GET
 * and @POST can refer to them directly. Go by each value, not the constant name:
 * D_PRESCRIPTION_QUERYRXINFODETAIL points at queryRxInfoDetailNew, D_PRESCRIPTION_SUBMITTCMRX at
 * submitRxNew, and D_PRESCRIPTION_SUBMITRXBYDIAGID at submitRxDraft. Each path starts with "/",
 * which Retrofit resolves against the host of the base URL rather than appending to the base URL's
 * path.
 */
package com.jd.dh.app.api.yz.rx;

/**
 * Has only constants; changing a value changes the request path of every service method annotated
 * with it, and d_inspect_order_cancel and D_PRESCRIPTION_QUERYRXINFODETAIL are each used by two
 * service methods.
 */
public class YZOpenRxHttpAddress {

    /**
     * 诊断管理--通用接口--诊断搜索
     */
    public static final String D_PRESCRIPTION_DISEASELIST = "/d/prescription/diseaseList";

    /**
     * 诊疗管理 - 查询诊断ICD配置
     */
    public static final String d_prescription_queryDiagnoseIcdConfig = "/d/prescription/queryDiagnoseIcdConfig";

    /**
     * 处方管理 - 保存处方
     */
    public static final String D_PRESCRIPTION_SAVERX = "/d/prescription/saveRx";

    /**
     * 处方管理 - 查询处方详情
     */
    public static final String D_PRESCRIPTION_QUERYRXINFODETAIL = "/d/prescription/queryRxInfoDetailNew";

    /**
     * 处方管理 - 查询处方药品列表
     */
    public static final String D_PRESCRIPTION_QUERYRXITEMLIST = "/d/prescription/queryRxItemListNew";

    /**
     * 处方管理 - 查询剂型、药房
     */
    public static final String D_BASEDATA_DRUG_DOSAGEFORMANDPHARAMACY = "/d/basedata/drug/dosageFormAndPharmacy/v2";

    /**
     * 处方管理 - 查询处方列表
     */
    public static final String D_PRESCRIPTION_QUERYRXINFOBYPAGE = "/d/prescription/queryRxInfoByPage";

    /**
     * 处方管理 - 分页查询线下处方
     */
    public static final String D_PRESCRIPTION_QUERYOFFLINERXINFOBYPAGE = "/d/prescription/queryOfflineRxInfoByPage";

    /**
     * 处方管理 - 中医-绑定药房
     */
    public static final String D_PRESCRIPTION_BINDTCMDRUGSTORE = "/d/prescription/bindTcmDrugStore";

    /**
     * 处方管理 - 查询中医处方费用信息-剂量/煎法
     */
    public static final String D_PRESCRIPTION_QUERYPRESCRIPTIONMONEY = "/d/prescription/queryPrescriptionMoney";

    /**
     * 处方管理 - 查询中医处方费用信息 - 剂量/煎法（query）
     */
    public static final String D_PRESCRIPTION_GETPRESCRIPTIONMONEYBYRXID = "/d/prescription/getPrescriptionMoneyByRxId";

    /**
     * 处方管理 - 中医中药 - 保存处方并下单
     */
    public static final String D_PRESCRIPTION_SUBMITTCMRX = "/d/prescription/submitRxNew";

    /**
     * 处方管理 - 根据处方ID查询处方
     */
    public static final String D_PRESCRIPTION_GETPRESCRIPTIONBYRXID = "/d/prescription/getPrescriptionByRxId";

    /**
     * 处方管理 - 通过诊断ID作废处方
     */
    public static final String D_PRESCRIPTION_CANCELRXBYDIAGID = "/d/prescription/cancelRxByDiagId";

    /**
     * 处方管理 - 通过处方ID作废处方
     */
    public static final String D_PRESCRIPTION_CANCELRXBYRXID = "/d/prescription/cancelRxByRxId";

    /**
     * 处方管理 - 保存处方草稿
     */
    public static final String D_PRESCRIPTION_SUBMITRXBYDIAGID = "/d/prescription/submitRxDraft";

    /**
     * 处方管理 - 单个药品初始化
     */
    public static final String D_PRESCRIPTION_SINGLEDRUG = "/d/prescription/singleDrugInit";

    /**
     * 处方管理 - 西药初始化信息
     */
    public static final String D_PRESCRIPTION_WESTERNMEDICINEDRUGINITINFO = "/d/prescription/westernMedicineDrugInitInfo";


    /**
     * 处方管理 - 提交单个药品
     */
    public static final String D_PRESCRIPTION_SUBMITDRUG = "/d/prescription/submitSingleDrug";

    /**
     * 处方管理 - 删除单个药品
     */
    public static final String D_PRESCRIPTION_SINGLEDELETE = "/d/prescription/deleteSingleDrug";

    /**
     * 处方管理 - 查询药物特殊用法
     */
    public static final String D_BASEDATA_DRUG_DRUGUSAGE = "/d/basedata/drug/usage";

    /**
     * 取消问诊单 inspectOrderId:问诊单ID
     */
    public static final String d_inspect_order_cancel = "/d/inspect/order/cancel";

    /**
     * 处方管理 - 减量处方（rxId:处方Id, patientId:用户userId）
     */
    public static final String D_PRESCRIPTION_REDUCERX = "/d/prescription/reduceRx";

    /**
     * 处方管理 - 历史减量处方（rxId:处方Id, patientId:用户userId, diagId:诊断ID, rxType:处方类型）
     */
    public static final String D_PRESCRIPTION_REDUCENOCURRDOCTORRX = "/d/prescription/reduceNoCurrDoctorRx";

    /**
     * 检测历史处方
     */
    public static final String D_PRESCRIPTION_CHECKHISTORYRX = "/d/prescription/checkHistoryRx";
    /**
     * 处方审核 - 查询中医处方是否包含1819
     */
    public static final String D_PRESCRIPTION_CHECKTCMRX1819 = "/d/prescription/checkTcmRx1819";

    /**
     * 保存续方
     */
    public static final String D_PRESCRIPTION_SAVE_CONTINUATION = "/d/prescription/saveContinuation";

    /**
     * 提交续方
     */
    public static final String D_PRESCRIPTION_SUBMIT_RX_CONTINUATION = "/d/prescription/submitRxContinuation";
}
