/*
 * View model that fetches one application's detail through CheckRepository and publishes it on
 * checkApplyDetail for the screen to observe.
 */
package com.jd.dh.model_check.apply

import androidx.lifecycle.MutableLiveData
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.response.CheckApplyDetailResp

/**
 * The patient's application for checks.
 */
class CheckApplyActivityVM : PdBaseViewModel() {
    private val mRepository by lazy { CheckRepository() }

    val checkApplyDetail = MutableLiveData<CheckApplyDetailResp>()

    /**
     * A null response leaves the last posted value in place. An error posts nothing, since
     * onErrorCompleted is empty.
     */
    fun loadCheckApplyDetail(inspectApplyId: Long) {
        addSubscription(mRepository.getApplyDetail(inspectApplyId).subscribe(object : YzDefaultErrorHandlerSubscriber<CheckApplyDetailResp>() {
            override fun onNext(t: CheckApplyDetailResp?) {
                t?.let { checkApplyDetail.value = it }
            }

            override fun onErrorCompleted() {}
        }))
    }
}
