/*
 * Shows one prescription's treatment plan as a list in the detail screen. init reads the plan id
 * and doctor flag from the arguments, sets up the base list, then calls refreshData, which loads
 * through fetchDataByPage. A successful load keeps the plan entity, turns it into list items
 * through the view model, fills the first page, turns off refresh and tells the host activity.
 * gotoYzOpenRxActivity later reads that stored entity to pass its diagnosis and patient ids on.
 */
package com.jd.dh.app.plaster.fragment

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.app.Navigater
import com.jd.dh.app.plaster.activity.PdPlasterDetailActivity
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanEntity
import com.jd.dh.app.plaster.viewmodel.PdReviewPlasterViewModel
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.RxLoadFetchMoreStyle
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.plaster.adapter.PlasterRxAdapter
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.dh.base.util.NetworkUtils

class PdPlasterDetailFragment : BaseListFragment<MultiItemEntity>() {

    /**
     * Uses a safe cast, so this stays null when the host is not a PdPlasterDetailActivity;
     * fetchDataByPage casts the host directly instead.
     */
    private var activity : PdPlasterDetailActivity? = null

    /**
     * Stays -1 when the arguments carry no plan id.
     */
    private var rxId : Long = -1L
    private var exceptDoctor : Boolean = true

    private var rxEntity: PdPlasterTreatPlanEntity? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PdReviewPlasterViewModel::class.java)
    }

    override fun init() {
        activity = getActivity() as? PdPlasterDetailActivity

        // Runs before super.init and refreshData, so rxId and exceptDoctor are set before any load
        // starts.
        parseArguments()
        super.init()
        adapter.apply {
            fetchMoreStyle = RxLoadFetchMoreStyle()
        }

        refreshData()
    }

    private fun parseArguments() {
        // The !! throws when the fragment has no arguments bundle at all; a bundle without the key
        // gives the default of -1.
        rxId = arguments?.getLong("yz_rx_id", -1L)!!
        exceptDoctor = arguments?.getBoolean("pd_plaster_except_doctor", true)!!
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return PlasterRxAdapter(recyclerView, arrayListOf())
    }

    /**
     * The page number is not used: the whole plan comes from one request and is always set as the
     * first page.
     */
    override fun fetchDataByPage(page: Int) {
        val activity = requireActivity() as PdPlasterDetailActivity
        // When no network is available, the failed state is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            val subscription = viewModel.loadTreatPlan(rxId, exceptDoctor)
                    .subscribe(object : ErrorHandlingSubscriber<PdPlasterTreatPlanEntity>() {
                        override fun onNext(rxEntity: PdPlasterTreatPlanEntity) {
                            // Kept so gotoYzOpenRxActivity can read the diagnosis and patient ids
                            // after loading.
                            this@PdPlasterDetailFragment.rxEntity = rxEntity
                            val list = viewModel.buildReviewItems(rxEntity)
                            setFirstPageData(list)
                            // The plan arrives in one piece, so refresh is switched off once it is
                            // shown.
                            disableRefresh()

                            activity.onTreatPlanLoaded()
                        }

                        override fun onFinish() {
                            showLoadFailed()
                        }
                    })
            addSubscription(subscription)
        } else {
            showLoadFailed()
        }
    }

    /**
     * 开具电子处方
     */
    fun gotoYzOpenRxActivity(activity: Activity, yzRxId: Long) {
        val diagId: Long
        val patientId: Long

        rxEntity.let {
            // A missing entity or a non-positive id becomes -1: for example, diagId 0 is passed on
            // as -1.
            diagId = if (null == it || it.diagId <= 0) -1 else it.diagId
            patientId = if (null == it || it.patientId <= 0) -1 else it.patientId
        }

        Navigater.openYzRxActivity(activity, yzRxId, true, diagId, patientId, null)
    }


    override fun isAllowCreatFetch(): Boolean {
        return false
    }

    /**
     * Page size is 20, though this fragment only ever loads one page.
     */
    override fun pageNum(): Int {
        return 20
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
