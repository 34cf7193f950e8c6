/*
 * Lists prescriptions page by page in a RecyclerView through the BaseListFragment paging flow. The
 * patient id comes from the fragment arguments under the same key the activity writes. Each
 * fetchDataByPage call asks the view model's queryGrabbingHistory for a page of ten, converts the
 * response list into adapter items, and replaces the list on page 1 or appends to it on later
 * pages. onFinish then closes either the page-1 load or the load-more footer.
 */
package com.jd.dh.app.ui.grab_task

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.app.api.yz.bean.response.QueryRxInfoByPageResponse
import com.jd.dh.app.ui.inquiry.adapter.RxDetailAdapter
import com.jd.dh.app.ui.rx.viewmodel.YzPatientRxListViewModel
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreStyle
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.yz.R

/**
 * 患者处方列表
 */
class PatientGrabRxListFragment : BaseListFragment<MultiItemEntity>() {
    private val viewModel: YzPatientRxListViewModel by lazy { ViewModelProviders.of(this).get(YzPatientRxListViewModel::class.java) }
    private var patientId: Long? = null
    override fun init() {
        parseIntent()
        super.init()
        adapter.setLoadMoreView(MsgFetchMoreStyle())
    }

    private fun parseIntent() {
        val arguments = arguments
        // This is null when there are no arguments and -1 when the key is absent.
        patientId = arguments?.getLong("yz_or_patientid", -1)
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        val rxList: MutableList<MultiItemEntity> = ArrayList()
        return RxDetailAdapter(recyclerView, rxList)
    }

    override fun fetchDataByPage(page: Int) {
        //处方需要传空，查用户所有处方
        if (patientId != null) {
            // Any id of zero or below becomes null, so the -1 from a missing extra queries without
            // a patient filter, while an id such as 42 is sent as 42.
            if (patientId!! <= 0) {
                patientId = null
            }
        } else {
            patientId = null
        }
        addSubscription(viewModel.queryGrabbingHistory(patientId, pageIndex, pageNum())
                .subscribe(object : ErrorHandlingSubscriber<Any?>() {
                    override fun onNext(o: Any?) {
                        // A result of any other type makes this cast throw.
                        handleResponse(o as QueryRxInfoByPageResponse)
                    }

                    private fun handleResponse(response: QueryRxInfoByPageResponse) {
                        val listItems = this@PatientGrabRxListFragment.viewModel.toListItems(response.list)
                        // Page 1 replaces whatever is shown, and later pages are added after it.
                        if (page == 1) {
                            setFirstPageData(listItems)
                        } else {
                            appendData(listItems)
                        }
                    }

                    // Runs on every finish, so page 1 always goes through showLoadFailed even
                    // after data was set.
                    override fun onFinish() {
                        if (page == 1) {
                            showLoadFailed()
                        } else {
                            // Ends the load-more footer's loading state.
                            adapter.loadMoreComplete()
                        }
                    }
                }))
    }

    override fun createFirstEmptyView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.view_rx_list_empty, null, false)
    }

    override fun pageNum(): Int {
        // Page size passed to queryGrabbingHistory.
        return 10
    }
}
