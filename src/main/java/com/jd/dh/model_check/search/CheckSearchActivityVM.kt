package com.jd.dh.model_check.search

import androidx.lifecycle.MutableLiveData
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.response.CheckProjectSearchResp

/**
 * Check items found by a key word, page by page.
 */
class CheckSearchActivityVM : PdBaseViewModel() {
    private val mRepository by lazy { CheckRepository() }

    val searchResult = MutableLiveData<List<CheckProjectSearchResp.ProjectDetail>>()

    /** The page to ask for next; the screen moves it on as pages arrive. */
    var page = 1

    /**
     * pageNum defaults to 1 and is not taken from page, so the caller must pass page itself. The
     * page size is fixed at 20.
     */
    fun search(keyWord: String, pageNum: Int = 1) {
        addSubscription(mRepository.searchProject(keyWord, pageNum, 20).subscribe(object : YzDefaultErrorHandlerSubscriber<CheckProjectSearchResp>() {
            override fun onNext(t: CheckProjectSearchResp?) {
                // A null response or list posts an empty list, so observers are told even when
                // nothing is found.
                searchResult.value = t?.list ?: mutableListOf()
            }

            override fun onErrorCompleted() {}
        }))
    }
}
