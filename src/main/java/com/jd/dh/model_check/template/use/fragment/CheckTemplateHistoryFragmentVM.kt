package com.jd.dh.model_check.template.use.fragment

import androidx.lifecycle.MutableLiveData
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.response.CheckTemplateHistoryResp

/**
 * The patient's earlier check orders, page by page.
 */
class CheckTemplateHistoryFragmentVM : PdBaseViewModel() {
    /**
     * Created on the first load, not with the ViewModel.
     */
    private val mRepository by lazy { CheckRepository() }

    val historyLiveData = MutableLiveData<CheckTemplateHistoryResp>()

    /** The page to ask for next; the fragment moves it on as pages arrive. */
    var pageNum = 1

    /**
     * Page 1 resets pageNum to 1; later pages leave it for the fragment to advance.
     */
    fun loadTemplateHistory(patientId: Long, page: Int = 1) {
        if (page == 1) pageNum = 1
        // Asks for 20 records per page.
        addSubscription(mRepository.getHistoryInspect(page, 20, patientId).subscribe(object : YzDefaultErrorHandlerSubscriber<CheckTemplateHistoryResp>() {
            override fun onNext(t: CheckTemplateHistoryResp?) {
                // A null body still posts an empty response, so observers are told either way.
                historyLiveData.value = t ?: CheckTemplateHistoryResp()
            }

            // An error posts nothing to historyLiveData.
            override fun onErrorCompleted() {}
        }))
    }
}
