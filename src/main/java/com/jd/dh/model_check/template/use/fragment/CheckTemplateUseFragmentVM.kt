package com.jd.dh.model_check.template.use.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.response.CheckTemplateResp

/**
 * The doctor's check templates matching a key word, page by page.
 */
class CheckTemplateUseFragmentVM : PdBaseViewModel() {
    private val mRepository by lazy { CheckRepository() }

    /**
     * Kept private, so only this ViewModel posts; observers get the read-only view below.
     */
    private val templates = MutableLiveData<CheckTemplateResp>()

    /** The page to ask for next; the fragment moves it on as pages arrive. */
    var pageNum = 1

    fun templateLiveData(): LiveData<CheckTemplateResp> = templates

    /**
     * Page 1 resets pageNum to 1; the fragment advances it for later pages.
     */
    fun loadTemplates(keyWord: String, page: Int) {
        if (page == 1) pageNum = 1
        // Asks for 20 templates per page.
        addSubscription(mRepository.searchTemplate(keyWord, page, 20).subscribe(object : YzDefaultErrorHandlerSubscriber<CheckTemplateResp>() {
            override fun onNext(t: CheckTemplateResp?) {
                // A null body still posts an empty response, so observers are told either way.
                templates.value = t ?: CheckTemplateResp()
            }

            // An error posts nothing to the templates.
            override fun onErrorCompleted() {}
        }))
    }
}
