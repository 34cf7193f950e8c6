/*
 * Builds request parameters for the inspection-ordering endpoints of ICheckService and passes each
 * service call through transformHealthGatewayWithoutData, inherited from BaseRepository, so every
 * method returns an rx Observable of a typed response. Most methods copy their arguments into a
 * fresh HashMap under the key names the service expects, and leave out any nullable argument that
 * is null. A few methods pass a request object, a string or a caller-built map straight through.
 * The only state shared between calls is the lazily created service, and the class itself imposes
 * no order on calls.
 */
package com.jd.dh.model_check.api

import com.jd.dh.model_check.api.request.CheckOperateTemplateReq
import com.jd.dh.model_check.api.request.CheckProjectReq
import com.jd.dh.model_check.api.request.CheckSaveProjectReq
import com.jd.dh.model_check.api.request.CheckSaveReq
import com.jd.dh.model_check.api.request.CheckTemplateArcimReq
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
import com.jd.dh.app.api.BaseRepository
import rx.Observable

class CheckRepository  : BaseRepository() {
    /**
     * The service is built by CheckServiceCreator on first use and then reused by every later call
     * on this instance. Kotlin's default lazy mode synchronizes this first creation.
     */
    private val mService : ICheckService by lazy(CheckServiceCreator)

    /**
     * A null keyWord is left out of the map rather than sent as null. For example,
     * searchTemplate(null, 1, 20) sends only pageNo=1 and pageSize=20. Paging here uses the key
     * pageNo, while queryInspectItem and searchProject use pageNum.
     */
    fun searchTemplate(keyWord: String?, pageNo: Int, pageSize: Int): Observable<CheckTemplateResp> {
        val map = HashMap<String, Any>()
        if (null != keyWord) {
            map["keyWord"] = keyWord
        }
        map["pageNo"] = pageNo
        map["pageSize"] =  pageSize
        return transformHealthGatewayWithoutData(mService.searchTemplate(map))
    }

    /**
     * diagOrderId is always sent. inspectOrderId and doctorName are added only when they are
     * non-null, and doctorId is not put into the map.
     */
    fun openCreateOrder(inspectOrderId: Long?, diagOrderId: Long, doctorId: Long, doctorName: String?): Observable<CheckOpenOrderCreateResp> {
        val map = HashMap<String, Any>()
        if (null != inspectOrderId) {
            map["inspectOrderId"] = inspectOrderId
        }
        map["diagOrderId"] =  diagOrderId
        if (null != doctorName) {
            map["doctorName"] = doctorName
        }
        return transformHealthGatewayWithoutData(mService.orderCreate(map))
    }

    /**
     * Builds the same map as openCreateOrder, minus doctorName, and sends it to orderOnceCreate
     * instead.
     */
    fun openOnceCreateOrder(inspectOrderId: Long?, diagOrderId: Long): Observable<CheckOpenOrderCreateResp> {
        val map = HashMap<String, Any>()
        if (null != inspectOrderId) {
            map["inspectOrderId"] = inspectOrderId
        }
        map["diagOrderId"] =  diagOrderId
        return transformHealthGatewayWithoutData(mService.orderOnceCreate(map))
    }

    /**
     * The order id parameter goes out under the key inspectApplyId, not inspectOrderId. doctorName
     * is optional.
     */
    fun openOneKeyCreateOrder(inspectOrderId: Long, diagOrderId: Long, doctorId: Long, doctorName: String?): Observable<CheckOpenOrderCreateResp> {
        val map = HashMap<String, Any>()
        map["inspectApplyId"] = inspectOrderId
        map["diagOrderId"] =  diagOrderId
        if (null != doctorName) {
            map["doctorName"] = doctorName
        }
        return transformHealthGatewayWithoutData(mService.orderOneKeyCreate(map))
    }

    /**
     * The caller's map is forwarded unchanged, so the caller must supply every key the submit
     * endpoint needs.
     */
    fun inspectOrderSubmit(params : HashMap<String, Any>): Observable<CheckOpenOrderCreateResp> {
        return transformHealthGatewayWithoutData(mService.inspectOrderSubmit(params))
    }

    fun openOrderDetail(inspectOrderId: Long): Observable<CheckOpenOrderDetailResp> {
        val map = HashMap<String, Any>()
        map["inspectOrderId"] =  inspectOrderId
        return transformHealthGatewayWithoutData(mService.getInspectOrderDetail(map))
    }

    /**
     * The request object is handed to the service whole instead of being flattened into a map.
     */
    fun queryInspectIndex(checkProjectReq : CheckProjectReq): Observable<List<CheckProjectResponse>> {
        return transformHealthGatewayWithoutData(mService.queryInspectIndex(checkProjectReq))
    }

    /**
     * Either index id may be omitted. For example, queryInspectItem(secondIndexId = 5, targetType
     * = 2, pageNum = 1, pageSize = 10) sends secondIndexId=5, targetType=2, pageNum=1 and
     * pageSize=10, with no firstIndexId key.
     */
    fun queryInspectItem(
            firstIndexId: Long? = null,
            secondIndexId: Long? = null,
            targetType: Int,
            pageNum: Int,
            pageSize: Int
    ): Observable<CheckProjectItemResp> {
        val map = HashMap<String, Any>()
        if (null != firstIndexId) {
            map["firstIndexId"] =  firstIndexId
        }
        if (null != secondIndexId) {
            map["secondIndexId"] = secondIndexId
        }
        map["targetType"] =  targetType
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        return transformHealthGatewayWithoutData(mService.queryInspectItem(map))
    }

    /**
     * Unlike searchTemplate, keyWord is non-null here and is always sent.
     */
    fun searchProject(keyWord: String, pageNum: Int, pageSize: Int): Observable<CheckProjectSearchResp> {
        val map = HashMap<String, Any>()
        map["keyWord"] =  keyWord
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        return transformHealthGatewayWithoutData(mService.searchProject(map))
    }

    /**
     * The arcim code is passed directly as the service argument, without a map.
     */
    fun queryExecDepInfo(arcimCode: String): Observable<List<CheckProjectSelDepResp>> {
        return transformHealthGatewayWithoutData(mService.queryArcimExecDepart(arcimCode))
    }

    /**
     * Wraps the single inspectOrderId in a map. The Boolean result is whatever the gateway returns
     * for the clear request.
     */
    fun clearOrderArcims(inspectOrderId: Long): Observable<Boolean> {
        val map = HashMap<String, Any>()
        map["inspectOrderId"] =  inspectOrderId
        return transformHealthGatewayWithoutData(mService.clearOrderArcims(map))
    }

    fun getOrderArcims(inspectOrderId: Long): Observable<CheckOpenOrderDetailResp> {
        val map = HashMap<String, Any>()
        map["inspectOrderId"] =  inspectOrderId
        return transformHealthGatewayWithoutData(mService.getOrderArcims(map))
    }

    /**
     * Sends the id to the service's inspectDeleteOrder endpoint.
     */
    fun dropInspectOrder(inspectOrderId: Long): Observable<Boolean> {
        val map = HashMap<String, Any>()
        map["inspectOrderId"] =  inspectOrderId
        return transformHealthGatewayWithoutData(mService.inspectDeleteOrder(map))
    }

    /**
     * Copies the request object field by field into a map rather than sending the object itself.
     */
    fun saveOrder(saveParam: CheckSaveReq): Observable<CheckOpenSaveResp> {
        val map = HashMap<String, Any>()
        // The three ids are each added only when set, so a save without inspectOrderId sends no
        // such key.
        saveParam.inspectOrderId?.let {
            map["inspectOrderId"] =  it
        }
        saveParam.diagOrderId?.let {
            map["diagOrderId"] =  it
        }
        saveParam.patientId?.let {
            map["patientId"] =  it
        }
        // The diagnosis and syndrome fields are put in without a null check, so they are always
        // present in the saved request.
        map["diseaseDesc"] =  saveParam.diseaseDesc
        map["tcmDiagnosisDesc"] =  saveParam.tcmDiagnosisDesc
        map["tcmDiagnosisIcd"] =  saveParam.tcmDiagnosisIcd
        map["syndromeType"] =  saveParam.syndromeType
        map["syndromeTypeIcd"] =  saveParam.syndromeTypeIcd
        map["diagnosisDesc"] =  saveParam.diagnosisDesc
        map["diagnosisIcd"] =  saveParam.diagnosisIcd
        return transformHealthGatewayWithoutData(mService.saveInspectOrder(map))
    }

    /**
     * Both fields are optional. A request with neither set sends an empty map.
     */
    fun saveProjects(req : CheckSaveProjectReq): Observable<CheckProjectSaveResp> {
        val map = HashMap<String, Any>()
        req.inspectOrderId?.let {
            map["inspectOrderId"] =  it
        }
        req.arcimInfos?.let {
            map["arcimInfos"] =  it
        }
        return transformHealthGatewayWithoutData(mService.saveProjects(map))
    }

    /**
     * Every field is optional and is sent only when non-null, so operateType and
     * inspectionTemplateId together determine what the server is asked to do with the template.
     */
    fun operateTemplate(req : CheckOperateTemplateReq): Observable<Boolean> {
        val map = HashMap<String, Any>()
        req.inspectionTemplateId?.let {
            map["inspectionTemplateId"] =  it
        }
        req.templateName?.let {
            map["templateName"] =  it
        }
        req.templateDetailParams?.let {
            map["templateDetailParams"] =  it
        }
        req.operateType?.let {
            map["operateType"] =  it
        }
        return transformHealthGatewayWithoutData(mService.operateInspectTemplate(map))
    }

    /**
     * Sends the same keys as operateTemplate except templateDetailParams, so only the name, id and
     * operation type reach the name check.
     */
    fun checkTemplateName(req : CheckOperateTemplateReq): Observable<Boolean> {
        val map = HashMap<String, Any>()
        req.inspectionTemplateId?.let {
            map["inspectionTemplateId"] =  it
        }
        req.templateName?.let {
            map["templateName"] =  it
        }
        req.operateType?.let {
            map["operateType"] =  it
        }
        return transformHealthGatewayWithoutData(mService.checkTemplateName(map))
    }

    /**
     * Paging uses pageNo, matching searchTemplate, and all three values are always sent.
     */
    fun getHistoryInspect(pageNo: Int, pageSize: Int, patientId: Long): Observable<CheckTemplateHistoryResp> {
        val map = HashMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] =  pageSize
        map["patientId"] =  patientId
        return transformHealthGatewayWithoutData(mService.getHistoryInspect(map))
    }

    /**
     * Both order ids are required. arcimList is left out when null rather than sent as an empty
     * list.
     */
    fun saveHistoryInspect(inspectHistoryOrderId: Long, inspectOrderId: Long, arcimList: List<CheckTemplateArcimReq>?): Observable<Boolean> {
        val map = HashMap<String, Any>()
        map["inspectHistoryOrderId"] =  inspectHistoryOrderId
        map["inspectOrderId"] =  inspectOrderId
        arcimList?.let {
            map["arcimList"] =  it
        }
        return transformHealthGatewayWithoutData(mService.saveHistoryInspect(map))
    }

    /**
     * Mirrors saveHistoryInspect, with the source being a template id instead of a history order
     * id.
     */
    fun saveTemplateInspect(inspectionTemplateId: Long, inspectOrderId: Long, arcimList: List<CheckTemplateArcimReq>?): Observable<Boolean> {
        val map = HashMap<String, Any>()
        map["inspectionTemplateId"] =  inspectionTemplateId
        map["inspectOrderId"] =  inspectOrderId
        arcimList?.let {
            map["arcimList"] =  it
        }
        return transformHealthGatewayWithoutData(mService.saveTemplateInspect(map))
    }

    /**
     * As in openOneKeyCreateOrder, the id is sent under the key inspectApplyId.
     */
    fun getApplyDetail(inspectOrderId: Long): Observable<CheckApplyDetailResp> {
        val map = HashMap<String, Any>()
        map["inspectApplyId"] =  inspectOrderId
        return transformHealthGatewayWithoutData(mService.inspectApplyDetail(map))
    }

    /**
     * Takes no parameters. The ICD configuration comes entirely from the service.
     */
    fun getIcdConfig(): Observable<CheckIcdConfigResp> {
        return transformHealthGatewayWithoutData(mService.getIcdConfig())
    }

    /**
     * Returns the arcim total configuration as a single Int unwrapped by the gateway transform.
     */
    fun getTotalConfig(): Observable<Int> {
        return transformHealthGatewayWithoutData(mService.getArcimTotalConfig())
    }
}
