/*
 * Holds the relative endpoint paths used by the inspection and examination order feature as
 * compile-time constants. Because they are const val, they can be used directly as arguments to
 * Retrofit annotations such as GET or POST, which accept only compile-time constants. The object
 * holds no state and enforces no call order. Any order between template lookup, name check and
 * template operation is left to the callers.
 */
package com.jd.dh.model_check.api

/**
 * Each constant name repeats its path, with the slashes turned into underscores, so a path can be
 * found from its name. For example, d_inspect_order_create is /d/inspect/order/create. Every path
 * starts with a slash. In Retrofit, a leading slash makes the path resolve from the host root of
 * the base URL, so any path segment in that base URL is dropped. Changing a value here changes the
 * request for every interface that uses the constant.
 */
object CheckApiAddress {


    /**
     * 关键字获取检查检验记录
     */
    const val d_inspect_order_queryHistoryInspectList = "/d/inspect/order/queryHistoryInspectList"

    /**
     * 保存检查检验单-历史引用
     */
    const val d_inspect_order_genOrderInfoByHistory = "/d/inspect/order/genOrderInfoByHistory"

    /**
     * 重开检查检验
     */
    const val d_inspect_order_createOnceMore = "/d/inspect/order/createOnceMore"

    /**
     * 获取模板信息-模板引用
     */
    const val d_inspect_order_genOrderInfoByTemplate = "/d/inspect/order/genOrderInfoByTemplate"

    /**
     * 创建检查单 仅生成诊断引用（诊断呼吸调用）
     */
    const val d_inspect_order_oneKeyCreate = "/d/inspect/order/oneKeyCreate"

    /**
     * 查询检查检验执行科室
     */
    const val d_inspect_order_queryArcimExecDepart = "/d/inspect/order/queryArcimExecDepart"

    /**
     * 删除检查检验
     */
    const val d_inspect_order_deleteOrder = "/d/inspect/order/deleteOrder"

    /**
     * 保存检查检验项目
     */
    const val d_inspect_order_saveOrderArcims = "/d/inspect/order/saveOrderArcims"

    /**
     * 删除检查检验项目
     */
    const val d_inspect_order_deleteOrderArcims = "/d/inspect/order/deleteOrderArcims"

    /**
     * 开立检查检验
     */
    const val d_inspect_order_create = "/d/inspect/order/create"

    /**
     *  保存检查检验
     */
    const val d_inspect_order_save = "/d/inspect/order/save"

    /**
     *  获取检验检查最开始字典,
     */
    const val d_basedata_arcim_index_queryArcimIndex = "/d/basedata/arcim/index/queryArcimIndex"

    /**
     * 获取检验检查历次字典
     */
    const val d_basedata_arcim_index_queryArcimByIndex = "/d/basedata/arcim/index/queryArcimByIndex"

    /**
     *  条件获取项目
     */
    const val d_basedata_arcim_dictionary_queryArcimAllByCondition = "/d/basedata/arcim/dictionary/queryArcimAllByCondition"

    /**
     * 获取检验检查诊断+检验配置
     */
    const val d_prescription_queryDiagnoseIcdConfig = "/d/prescription/queryDiagnoseIcdConfig"

    /**
     * 查询检验检查
     */
    const val d_inspect_order_getOrderDetail = "/d/inspect/order/getOrderDetail"

    /**
     * 1. 查询检验检查模版
     */
    const val d_inspect_template_queryInspectTemplate = "/d/inspect/template/queryInspectTemplate"
    /**
     * 2. 查询检验检查模版名称是否存在
     */
    const val d_inspect_template_checkInspectTemplateName = "/d/inspect/template/checkInspectTemplateName"
    /**
     * 3. 操作检验检查模版
     */
    const val d_inspect_template_operateInspectTemplate = "/d/inspect/template/operateInspectTemplate"

    /**
     * 查询申请单详情
     */
    const val d_inspect_order_applyDetail = "/d/inspect/order/applyDetail"

    /**
     * 查询开嘱套餐配置内容接口
     */
    const val d_inspect_order_arcimTotalConfig = "/d/inspect/order/arcimTotalConfig"

    /**
     * 查询申请单项目列表
     */
    const val d_inspect_order_getOrderArcims = "/d/inspect/order/getOrderArcims"

    /**
     * 提交/撤销申请单
     */
    const val d_inspect_order_submit = "/d/inspect/order/submit"

}
