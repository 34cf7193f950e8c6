/*
 * Loads a check or inspection order's detail and submits it, and hands each result to the screen
 * through LiveData. getOrderDetail posts the fetched CheckOpenOrderDetailResp to
 * orderDetailResult; the screen can pass that object back to orderSubmit. orderSubmit flattens it
 * into a key-value map for CheckRepository.inspectOrderSubmit and posts the created response to
 * submitResult. Both calls hide the loading indicator on success and on the error-completed path.
 */
package com.jd.dh.model_check.detail

import androidx.lifecycle.MutableLiveData
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.response.CheckOpenOrderCreateResp
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

/**
 * 检验检查开单
 */
class CheckOpenDetailActivityVM : PdBaseViewModel() {

    /**
     * Built on first access, so a view model that never makes a request never creates the
     * repository.
     */
    val mRepository: CheckRepository by lazy {
        CheckRepository()
    }

    // 提交结果
    val submitResult = MutableLiveData<CheckOpenOrderCreateResp>()

    // 检验检查单详情
    val orderDetailResult = MutableLiveData<CheckOpenOrderDetailResp>()

    /**
     * The three ids are always sent, and the free-text and code fields only when non-null, so the
     * server sees an absent key rather than a null value.
     */
    fun orderSubmit(detail: CheckOpenOrderDetailResp) {
        showLoading("提交中...")
        val map: HashMap<String, Any> = HashMap()
        map["inspectOrderId"] = detail.inspectOrderId
        map["diagOrderId"] = detail.diagOrderId
        map["patientId"] = detail.patientId
        if (detail.diseaseDesc != null) {
            map["diseaseDesc"] = detail.diseaseDesc!!
        }
        // Diagnosis and syndrome values are likewise left out of the map when null.
        detail.tcmDiagnosisDesc?.let { map["tcmDiagnosisDesc"] = it }
        detail.tcmDiagnosisIcd?.let { map["tcmDiagnosisIcd"] = it }
        detail.syndromeType?.let { map["syndromeType"] = it }
        detail.syndromeTypeIcd?.let { map["syndromeTypeIcd"] = it }
        detail.diagnosisDesc?.let { map["diagnosisDesc"] = it }
        detail.diagnosisIcd?.let { map["diagnosisIcd"] = it }
        mRepository.inspectOrderSubmit(map)
            .subscribe(object : YzDefaultErrorHandlerSubscriber<CheckOpenOrderCreateResp?>() {
                override fun onNext(resp: CheckOpenOrderCreateResp?) {
                    hideLoading()
                    // A null response clears the loading indicator but posts nothing, so observers
                    // of submitResult are not notified.
                    if (resp != null) {
                        submitResult.value = resp
                    }
                }

                override fun onErrorCompleted() {
                    hideLoading()
                }
            })
    }

    fun getOrderDetail(inspectOrderId: Long) {
        mRepository.openOrderDetail(inspectOrderId)
            .subscribe(object : YzDefaultErrorHandlerSubscriber<CheckOpenOrderDetailResp>() {
                override fun onNext(resp: CheckOpenOrderDetailResp) {
                    hideLoading()
                    orderDetailResult.value = resp
                }

                override fun onErrorCompleted() {
                    hideLoading()
                }
            })
    }
}
