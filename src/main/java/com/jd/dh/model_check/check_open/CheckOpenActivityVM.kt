/*
 * Drives a check-order screen by sending repository requests and posting each reply to its own
 * LiveData for the screen to observe. Creating an order, through queryOrder or oneKeyOrder, is a
 * two-step chain: the create call returns an order id, and getOrderDetail then loads that order's
 * detail. The loading indicator shown at the start of that chain is hidden only when the detail
 * step finishes or a step reports an error. The other calls each stand alone and differ in whether
 * they show loading and whether they post null or false results.
 */
package com.jd.dh.model_check.check_open

import androidx.lifecycle.MutableLiveData
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.request.CheckOperateTemplateReq
import com.jd.dh.model_check.api.request.CheckSaveProjectReq
import com.jd.dh.model_check.api.request.CheckSaveReq
import com.jd.dh.model_check.api.response.CheckIcdConfigResp
import com.jd.dh.model_check.api.response.CheckOpenOrderCreateResp
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckOpenSaveResp
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

class CheckOpenActivityVM : PdBaseViewModel() {
    /**
     * Created on first use and shared by every request this view model makes.
     */
    private val mRepository by lazy { CheckRepository() }

    /**
     * Fed only by getOrderDetail, so both order-creation paths report their final detail here.
     */
    val orderDetailResult = MutableLiveData<CheckOpenOrderDetailResp>()

    /**
     * Has the same type as orderDetailResult but is fed only by getOrderArcims, so observers can
     * tell the two loads apart.
     */
    val orderArcimsResult = MutableLiveData<CheckOpenOrderDetailResp>()

    val clearResult = MutableLiveData<Boolean>()

    val saveOpenResult = MutableLiveData<CheckOpenSaveResp>()

    val saveTemplateResult = MutableLiveData<Boolean>()

    val dropResult = MutableLiveData<Boolean>()

    /**
     * Nullable because getIcdConfig posts the reply even when it is null.
     */
    val icdConfigResult = MutableLiveData<CheckIcdConfigResp?>()


    fun queryOrder(
        inspectOrderId: Long?,
        diagOrderId: Long,
        doctorId: Long,
        doctorName: String?,
        onceMore: Boolean = false
    ) {
        showLoading("加载中...")

        // When onceMore is true, the existing inspectOrderId is reused. Otherwise the create call
        // is sent with null in that position, so the inspectOrderId argument is ignored.
        val sb = if (onceMore) mRepository.openOnceCreateOrder(inspectOrderId, diagOrderId) else mRepository.openCreateOrder(null, diagOrderId, doctorId, doctorName)

        sb.subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {

            override fun onNext(t: Any?) {
                // A null reply is tolerated here, but a reply of any other type would make the
                // cast throw.
                onCreated(t as CheckOpenOrderCreateResp?)
            }

            private fun onCreated(resp: CheckOpenOrderCreateResp?) {
                if (resp != null) {
                    // Loading is not hidden here on purpose: getOrderDetail hides it once the
                    // detail arrives, so the indicator covers both requests.
                    getOrderDetail(resp.inspectOrderId)
                }
            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }

    fun oneKeyOrder(inspectOrderId: Long, diagOrderId: Long, doctorId: Long, doctorName: String?) {
        showLoading("加载中...")
        // Uses the same chaining as queryOrder: the returned id feeds getOrderDetail, which ends
        // the loading started here.
        mRepository.openOneKeyCreateOrder(inspectOrderId, diagOrderId, doctorId, doctorName).subscribe(object :
            YzDefaultErrorHandlerSubscriber<Any>() {

            override fun onNext(t: Any?) {
                onCreated(t as CheckOpenOrderCreateResp?)
            }

            private fun onCreated(resp: CheckOpenOrderCreateResp?) {
                if (resp != null) {
                    getOrderDetail(resp.inspectOrderId)
                }
            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }

    /**
     * Shows no loading of its own and assumes the caller already did, yet it hides loading in both
     * outcomes. A direct call can therefore end a loading state started elsewhere.
     */
    fun getOrderDetail(inspectOrderId: Long) {
        mRepository.openOrderDetail(inspectOrderId).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any) {
                // Unlike its siblings, this cast is non-null, so a null reply throws instead of
                // being skipped.
                onDetail(t as CheckOpenOrderDetailResp)
            }

            private fun onDetail(resp: CheckOpenOrderDetailResp) {
                hideLoading()
                orderDetailResult.value = resp
            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }

    /**
     * Runs silently with no loading. A null reply posts nothing, and an error leaves clearResult
     * unchanged.
     */
    fun clearOrderArcims(inspectOrderId: Long){
        mRepository.clearOrderArcims(inspectOrderId).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onCleared(t as Boolean?)
            }

            private fun onCleared(cleared: Boolean?) {
                if (cleared != null) {
                    clearResult.value = cleared
                }
            }

            override fun onErrorCompleted() {
            }
        })
    }

    /**
     * Observers see orderArcimsResult only for non-null replies, while loading is hidden in every
     * case.
     */
    fun getOrderArcims(inspectOrderId: Long) {
        showLoading("加载中")
        mRepository.getOrderArcims(inspectOrderId).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onDetail(t as CheckOpenOrderDetailResp?)
            }

            private fun onDetail(resp: CheckOpenOrderDetailResp?) {
                hideLoading()
                if (resp != null) {
                    orderArcimsResult.value = resp
                }

            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }

    fun saveInspectOrder(detail: CheckOpenOrderDetailResp?) {
        // A null detail stops here with a toast, before any loading is shown or any request is
        // sent.
        if (detail == null) {
            showToast("参数不正确")
            return
        }
        showLoading("保存中...")
        // Copies only the order ids, diagnosis fields and patient id from the detail. Other fields
        // of the detail are not sent with this request.
        val req = CheckSaveReq().apply {
            diagOrderId = detail.diagOrderId
            inspectOrderId = detail.inspectOrderId
            diseaseDesc = detail.diseaseDesc
            diagnosisDesc = detail.diagnosisDesc
            diagnosisIcd = detail.diagnosisIcd
            tcmDiagnosisDesc = detail.tcmDiagnosisDesc
            tcmDiagnosisIcd = detail.tcmDiagnosisIcd
            syndromeType = detail.syndromeType
            syndromeTypeIcd = detail.syndromeTypeIcd
            patientId = detail.patientId
        }
        mRepository.saveOrder(req).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onSaved(t as CheckOpenSaveResp?)
            }

            private fun onSaved(resp: CheckOpenSaveResp?) {
                hideLoading()
                if (resp != null) {
                    saveOpenResult.value = resp
                }
            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }

    fun saveTemplate(templateName: String?, selProject: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>?) {
        val req = CheckOperateTemplateReq()

        val projectParams = mutableListOf<CheckSaveProjectReq.SubmitProjectInfo>()
        // A null selProject yields an empty project list, and the template request is still sent.
        selProject?.forEach {
            projectParams.add(CheckSaveProjectReq.SubmitProjectInfo().apply {
                arcimCode = it.arcimCode
                oltQty = it.oltQty
                inspectAim = it.inspectAim
                // Department id and name are copied through accessor methods, while the other
                // fields are copied as properties.
                setExecDepartmentId(it.getExecDepartmentId())
                setExecDepartmentName(it.getExecDepartment())
            })
        }
        req.operateType = 1
        req.setTemplateDetailParams(projectParams)
        req.templateName = templateName
        operateTemplate(req)
    }

    private fun operateTemplate(req: CheckOperateTemplateReq) {
        mRepository.operateTemplate(req).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onSuccess(t as Boolean)
            }

            private fun onSuccess(saved: Boolean) {
                // Only true is posted. A false reply or an error leaves saveTemplateResult
                // untouched, so observers only ever see success.
                if (saved) {
                    saveTemplateResult.value = saved
                }
            }

            override fun onErrorCompleted() {
            }
        })
    }

    fun dropInspectOrder(inspectOrderId: Long) {
        mRepository.dropInspectOrder(inspectOrderId).subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onDropped(t as Boolean)
            }

            private fun onDropped(dropped: Boolean) {
                // A false reply is posted as well, so observers receive a value for every outcome.
                dropResult.value = dropped
            }

            override fun onErrorCompleted() {
                // Posting false on error means observers of dropResult get an answer even when the
                // request fails.
                dropResult.value = false
            }
        })
    }

    fun getIcdConfig() {
        // Shows the loading indicator with an empty message.
        showLoading("")
        mRepository.getIcdConfig().subscribe(object : YzDefaultErrorHandlerSubscriber<Any>() {
            override fun onNext(t: Any?) {
                onConfig(t as CheckIcdConfigResp?)
            }

            private fun onConfig(resp: CheckIcdConfigResp?) {
                hideLoading()
                // Posted even when null, unlike the null checks used elsewhere in this class.
                icdConfigResult.value = resp
            }

            override fun onErrorCompleted() {
                hideLoading()
            }
        })
    }
}
