/*
 * Shows the history plan list one page at a time. Each fetchDataByPage call asks the view model
 * for one page of 10 items. Page 1 replaces the list and later pages are appended. Every loaded
 * item has its selection background cleared first. onFinish reports a failure as either the
 * first-load failure or a load-more failure, chosen by the page number.
 */
package com.jd.dh.app.plaster.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.app.plaster.adapter.PdPlasterListAdapter
import com.jd.dh.app.plaster.entity.PdPlasterListEntity
import com.jd.dh.app.plaster.viewmodel.PdPlasterListViewModel
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.MsgFetchMoreStyle
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.yz.R

class PdPlasterListFragment : BaseListFragment<MultiItemEntity>(){
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PdPlasterListViewModel::class.java)
    }

    override fun init() {
        super.init()

        adapter.apply {
            fetchMoreStyle = MsgFetchMoreStyle()
        }
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return PdPlasterListAdapter(recyclerView, arrayListOf())
    }

    override fun fetchDataByPage(page: Int) {
        val subscription = viewModel.getHistoryPlans(page, pageNum())
                .subscribe(object : ErrorHandlingSubscriber<PdPlasterListEntity>() {
                    // A null entity passes null to the same set-or-append call, so on page 1 the
                    // list is emptied.
                    override fun onNext(entity: PdPlasterListEntity?) {
                        //如果发现第一页没数据,立即清空列表
                        if (entity == null) {
                            if (page == 1) {
                                setFirstPageData(null)
                            } else {
                                appendData(null)
                            }
                        }
                        entity?.let {
                            // Clears the selection highlight on each item before it is added to
                            // the list.
                            for (i in it.list) {
                                i.showSelectBackground = false
                            }
                            if (page == 1) {
                                // Unchecked cast; the list items must implement MultiItemEntity
                                // for the adapter.
                                setFirstPageData(entity.list as List<MultiItemEntity>)
                            } else {
                                appendData(entity.list as List<MultiItemEntity>)
                            }
                        }
                    }

                    override fun onFinish() {
                        // Page 1 shows the full load-failed view, while later pages only mark the
                        // load-more footer as failed.
                        if (page == 1) {
                            showLoadFailed()
                        } else {
                            onLoadMoreFailed()
                        }
                    }
                })

        addSubscription(subscription)
    }

    /**
     * This layout is shown when the first page comes back empty.
     */
    override fun createFirstEmptyView(): View {
        return LayoutInflater.from(activity)
                .inflate(R.layout.view_acu_point_list_empty,null,false)
    }

    /**
     * Each request asks for 10 plans per page.
     */
    override fun pageNum(): Int {
        return 10
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
