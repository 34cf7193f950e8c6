/*
 * Shows the doctor's feedback entries as one list ending with a customer-service item, and reloads
 * the whole list each time the fragment resumes. fetchDataByPage waits for both the
 * customer-service info and the feedback list. It stores the customer-service entity in a field,
 * then hands the combined items to firstFetchComplete. createFirstEmptyView reads that same field
 * to fill in its closing text. Pull-to-refresh is turned off, so onResume is what starts each
 * reload.
 */
package com.jd.dh.app.ui.feedback.fragment

import android.view.View
import android.widget.TextView
import com.jd.dh.app.api.Bean.CustomerServiceEntity
import com.jd.dh.app.api.Bean.FeedbackEntity
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository
import com.jd.dh.app.ui.feedback.adapter.FeedbackListAdapter
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.RxLoadFetchMoreStyle
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.yz.R
import rx.Observable
import rx.functions.Func2

class FeedbackListFragment : BaseListFragment<MultiItemEntity>() {
    var yzDoctorRepository = YZDoctorRepository()
    var customerServiceEntity: CustomerServiceEntity? = null

    override fun pageNum(): Int {
        return Integer.MAX_VALUE// 全部加载
    }

    override fun isAllowCreatFetch(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        adapter.setFetchMoreStyle(RxLoadFetchMoreStyle())
        disableRefresh()
    }

    override fun createFirstEmptyView(): View {
        val inflate = layoutInflater.inflate(R.layout.empty_feedback_list, null)
        val tvEnd = inflate.findViewById<TextView>(R.id.tv_feedback_end)
        // If no customer-service info has been fetched yet, the layout's own text is kept.
        customerServiceEntity?.let { tvEnd.text = it.confValue }
        return inflate
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return FeedbackListAdapter(recyclerView, ArrayList())
    }

    override fun fetchDataByPage(page: Int) {
        // zip emits a pair only after both requests have emitted, so the list is never filled from
        // one response alone.
        Observable.zip(yzDoctorRepository.customerServiceInfo, yzDoctorRepository.feedback,
            Func2<CustomerServiceEntity, List<FeedbackEntity>, Pair<CustomerServiceEntity, List<FeedbackEntity>>> { customerServiceEntity, feedbackEntities ->
                Pair(customerServiceEntity, feedbackEntities)
            })
            .subscribe(object : DefaultErrorHandlerSubscriber<Pair<CustomerServiceEntity, List<FeedbackEntity>>>() {
                override fun onNext(pair: Pair<CustomerServiceEntity, List<FeedbackEntity>>) {
                    // Stored before the items are delivered so that createFirstEmptyView can show
                    // its confValue.
                    customerServiceEntity = pair.first
                    val feedbackEntities = pair.second

                    // An empty feedback list yields no items at all, so the customer-service entry
                    // is left out as well.
                    if (feedbackEntities == null || feedbackEntities.isEmpty()) {
                        firstFetchComplete(ArrayList())
                    } else {
                        val entities: MutableList<MultiItemEntity> = ArrayList(feedbackEntities)
                        // Appended after the feedback items, so three feedback entries give four
                        // rows, with customer service last.
                        customerServiceEntity?.let { entities.add(it) }
                        firstFetchComplete(entities)
                    }
                }

                override fun onErrorCompleted() {
                    // After an error finishes, the whole fetch is started again through
                    // refreshData.
                    refreshData()
                }

            })
    }
}
