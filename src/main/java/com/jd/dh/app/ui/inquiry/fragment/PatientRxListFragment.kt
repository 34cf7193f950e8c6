/*
 * Shows a patient's prescriptions as a paged list, ten per page. The ids in the fragment arguments
 * choose the query. A positive patient id uses the view model's offline query with the visit
 * serial number; otherwise the diagnosis-id query is used. The view model turns each response into
 * list items. Page 1 replaces the list and later pages are appended.
 */
package com.jd.dh.app.ui.inquiry.fragment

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
import rx.Observable

class PatientRxListFragment : BaseListFragment<MultiItemEntity>() {
    /**
     * Created on first use and scoped to this fragment, so every page request goes through the
     * same view model.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[YzPatientRxListViewModel::class.java]
    }
    private var patientId: Long? = -1
    private var visitSn: String? = ""
    private var diagId: Long? = null


    /**
     * When arguments are present, a missing key falls back to -1 for the ids and to an empty
     * string for the visit serial number.
     */
    private fun readArguments() {
        diagId = arguments?.getLong("yz_rx_diagid", -1)
        patientId = arguments?.getLong("yz_or_patientid", -1)
        visitSn = arguments?.getString("yz_or_visitsn", "")
    }

    override fun init() {
        // Runs before super.init() so the ids are already set when the base class initialises.
        readArguments()
        super.init()
        adapter.setLoadMoreStyle(MsgFetchMoreStyle())
    }


    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
      return  RxDetailAdapter(recyclerView, mutableListOf<MultiItemEntity>())
    }

    override fun fetchDataByPage(page: Int) {
        // A non-positive diagnosis id counts as no diagnosis id
        if (diagId == null || diagId!! <= 0) {
            diagId = null
        }
        var observable: Observable<QueryRxInfoByPageResponse>
        // With a patient id the offline prescriptions are queried
        if (patientId!! > 0) {
            // The offline query gets the list's pageIndex and a page size of pageNum(), which is
            // 10.
            observable = viewModel.queryOfflineRxInfoByPage(patientId, visitSn, pageIndex, pageNum())
        } else
            observable = viewModel.queryRxInfoByPage(diagId, pageIndex, pageNum(), 0)
        addSubscription(observable.subscribe(object : ErrorHandlingSubscriber<QueryRxInfoByPageResponse>() {

            override fun onNext(response: QueryRxInfoByPageResponse) {
                handleResponse(response)
            }

            override fun onFinish() {
                if (page == 1) {
                    showLoadFailed()
                } else {
                    onLoadMoreFailed()
                }
            }

            fun handleResponse(response: QueryRxInfoByPageResponse) {
                val items = viewModel.toListItems(response.list)
                // page is the argument this fetch was called with, and 1 means the list starts
                // over. For example, page 2 appends its items after those of page 1.
                if (page == 1) {
                    setFirstPageData(items)
                } else {
                    appendData(items)
                }
            }
        }))
    }


    override fun createFirstEmptyView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.view_rx_list_empty, null, false)
    }


    override fun pageNum(): Int = 10
}
