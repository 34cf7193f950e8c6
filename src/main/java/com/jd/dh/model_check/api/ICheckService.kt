/*
 * Each method binds one gateway path from CheckApiAddress, and all of them return an Observable of
 * BaseGatewayResponse, so Retrofit sends nothing until a subscriber attaches. Most calls POST a
 * free-form map as the JSON body. @JvmSuppressWildcards keeps the Java parameter type Map<String,
 * Object>, because Retrofit rejects wildcard types in parameters. The exceptions are
 * queryInspectIndex, which takes a typed CheckProjectReq, and the three GET calls:
 * queryArcimExecDepart, getIcdConfig and getArcimTotalConfig.
 */
package com.jd.dh.model_check.api

import com.jd.dh.app.api.BaseGatewayResponse
import com.jd.dh.model_check.api.request.CheckProjectReq
import com.jd.dh.model_check.api.response.CheckApplyDetailResp
import com.jd.dh.model_check.api.response.CheckIcdConfigResp
import com.jd.dh.model_check.api.response.CheckOpenOrderCreateResp
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckOpenSaveResp
import com.jd.dh.model_check.api.response.CheckProjectItemResp
import com.jd.dh.model_check.api.response.CheckProjectResponse
import com.jd.dh.model_check.api.response.CheckProjectSaveResp
import com.jd.dh.model_check.api.response.CheckProjectSearchResp
import com.jd.dh.model_check.api.response.CheckProjectSelDepResp
import com.jd.dh.model_check.api.response.CheckTemplateHistoryResp
import com.jd.dh.model_check.api.response.CheckTemplateResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Gateway calls of the check/lab order module (paths in CheckApiAddress); request bodies are the
 * maps CheckRepository builds.
 */
interface ICheckService {

    /**
     * Template search, answered with a CheckTemplateResp.
     */
    @POST(CheckApiAddress.d_inspect_template_queryInspectTemplate)
    fun searchTemplate(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckTemplateResp>>

    /**
     * This and the next two creation calls all answer with CheckOpenOrderCreateResp, whose
     * inspectOrderId names the order to use from then on.
     */
    @POST(CheckApiAddress.d_inspect_order_create)
    fun orderCreate(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderCreateResp>>

    @POST(CheckApiAddress.d_inspect_order_createOnceMore)
    fun orderOnceCreate(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderCreateResp>>

    @POST(CheckApiAddress.d_inspect_order_oneKeyCreate)
    fun orderOneKeyCreate(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderCreateResp>>

    /**
     * Submitting answers with the same order-id response as the creation calls.
     */
    @POST(CheckApiAddress.d_inspect_order_submit)
    fun inspectOrderSubmit(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderCreateResp>>

    /**
     * Uses the same CheckOpenOrderDetailResp shape as getOrderArcims, but at a different path.
     */
    @POST(CheckApiAddress.d_inspect_order_getOrderDetail)
    fun getInspectOrderDetail(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderDetailResp>>

    /**
     * The only call with a typed body: the fields of CheckProjectReq become the JSON body, and the
     * reply is a list of index nodes.
     */
    @POST(CheckApiAddress.d_basedata_arcim_index_queryArcimIndex)
    fun queryInspectIndex(@Body req: CheckProjectReq): Observable<BaseGatewayResponse<List<CheckProjectResponse>>>

    /**
     * Answers with a CheckProjectItemResp holding the projects for the query in the map.
     */
    @POST(CheckApiAddress.d_basedata_arcim_index_queryArcimByIndex)
    fun queryInspectItem(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckProjectItemResp>>

    /**
     * Free search over the project dictionary, answered with a CheckProjectSearchResp.
     */
    @POST(CheckApiAddress.d_basedata_arcim_dictionary_queryArcimAllByCondition)
    fun searchProject(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckProjectSearchResp>>

    /**
     * A GET call: arcimCode is appended as a URL query parameter, for example ?arcimCode=X, and
     * the reply lists the departments for that project.
     */
    @GET(CheckApiAddress.d_inspect_order_queryArcimExecDepart)
    fun queryArcimExecDepart(@Query("arcimCode") arcimCode: String): Observable<BaseGatewayResponse<List<CheckProjectSelDepResp>>>

    /**
     * Deletion, template operation, name check and the two genOrderInfo calls all reply only with
     * a Boolean.
     */
    @POST(CheckApiAddress.d_inspect_order_deleteOrderArcims)
    fun clearOrderArcims(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    @POST(CheckApiAddress.d_inspect_order_getOrderArcims)
    fun getOrderArcims(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenOrderDetailResp>>

    @POST(CheckApiAddress.d_inspect_order_deleteOrder)
    fun inspectDeleteOrder(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    /**
     * Saving a draft answers with CheckOpenSaveResp, which carries the inspectOrderId.
     */
    @POST(CheckApiAddress.d_inspect_order_save)
    fun saveInspectOrder(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckOpenSaveResp>>

    /**
     * Saves the project lines of an order and answers with a CheckProjectSaveResp.
     */
    @POST(CheckApiAddress.d_inspect_order_saveOrderArcims)
    fun saveProjects(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckProjectSaveResp>>

    @POST(CheckApiAddress.d_inspect_template_operateInspectTemplate)
    fun operateInspectTemplate(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    @POST(CheckApiAddress.d_inspect_template_checkInspectTemplateName)
    fun checkTemplateName(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    /**
     * History query, answered with a CheckTemplateHistoryResp.
     */
    @POST(CheckApiAddress.d_inspect_order_queryHistoryInspectList)
    fun getHistoryInspect(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckTemplateHistoryResp>>

    @POST(CheckApiAddress.d_inspect_order_genOrderInfoByHistory)
    fun saveHistoryInspect(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    @POST(CheckApiAddress.d_inspect_order_genOrderInfoByTemplate)
    fun saveTemplateInspect(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<Boolean>>

    /**
     * Application detail of an order, answered with a CheckApplyDetailResp.
     */
    @POST(CheckApiAddress.d_inspect_order_applyDetail)
    fun inspectApplyDetail(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseGatewayResponse<CheckApplyDetailResp>>

    /**
     * Takes no parameters; the reply is the diagnosis settings in CheckIcdConfigResp.
     */
    @GET(CheckApiAddress.d_prescription_queryDiagnoseIcdConfig)
    fun getIcdConfig(): Observable<BaseGatewayResponse<CheckIcdConfigResp>>

    /**
     * Takes no parameters; the reply data is a single Int.
     */
    @GET(CheckApiAddress.d_inspect_order_arcimTotalConfig)
    fun getArcimTotalConfig(): Observable<BaseGatewayResponse<Int>>
}
