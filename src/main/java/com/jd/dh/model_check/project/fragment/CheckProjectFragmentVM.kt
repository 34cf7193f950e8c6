package com.jd.dh.model_check.project.fragment

import androidx.lifecycle.MutableLiveData
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.model_base_core.PdBaseViewModel
import com.jd.dh.model_check.api.CheckRepository
import com.jd.dh.model_check.api.request.CheckProjectReq
import com.jd.dh.model_check.api.response.CheckProjectItemResp
import com.jd.dh.model_check.api.response.CheckProjectResponse

/**
 * The picker page of one kind (bizTag): its categories (level 1 in pages, level 2 in rightTopItems)
 * and the items of the chosen category, page by page.
 */
class CheckProjectFragmentVM : PdBaseViewModel() {
    private val mRepository by lazy { CheckRepository() }

    val pages = MutableLiveData<List<CheckProjectResponse>>()
    val rightTopItems = MutableLiveData<List<CheckProjectResponse>>()
    val projectItems = MutableLiveData<CheckProjectItemResp>()

    /** The page of items to ask for next; the observer moves it on as pages arrive. */
    var page = 1
    /**
     * The default page size for loadItems.
     */
    var pageRows = 20
    /**
     * The kind (bizTag) from the last requestPages call, used by item queries. It stays 0 until a
     * request carries one.
     */
    private var pageType = 0

    fun requestPages(req: CheckProjectReq) {
        // A request without a bizTag keeps the kind from before.
        pageType = req.bizTag ?: pageType
        addSubscription(mRepository.queryInspectIndex(req).subscribe(object : YzDefaultErrorHandlerSubscriber<List<CheckProjectResponse>>() {
            override fun onNext(t: List<CheckProjectResponse>?) {
                // A null list is posted as empty, so observers still clear the old categories.
                val list = t ?: mutableListOf()
                // Level 1 fills pages; any other level fills rightTopItems.
                if (req.level == 1) pages.value = list else rightTopItems.value = list
            }

            override fun onErrorCompleted() {}
        }))
    }

    /** The first page of the items under a category (level 1) or a level-2 tab. */
    fun loadItems(firstLevelId: Long? = null, secondLevelId: Long? = null, pageRows: Int = this.pageRows) {
        // Reset so a new category starts from its first page.
        page = 1
        addSubscription(mRepository.queryInspectItem(firstLevelId, secondLevelId, pageType, page, pageRows)
                .subscribe(object : YzDefaultErrorHandlerSubscriber<CheckProjectItemResp>() {
                    override fun onNext(t: CheckProjectItemResp?) {
                        // A null response posts nothing, so the old items stay.
                        t?.let { projectItems.value = it }
                    }

                    override fun onErrorCompleted() {}
                }))
    }
}
