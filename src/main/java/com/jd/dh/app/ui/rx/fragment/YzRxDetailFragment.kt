/*
 * Shows one prescription's details as a single-page list. init reads the ids and the flag from the
 * fragment arguments, then a fetch loads the prescription entity. Once it arrives, a nested
 * request loads its money detail, and the view model turns both results into list items. The
 * entity is kept in mRxEntity so the two navigation methods can later read its diagnosis, patient
 * and doctor ids. After the first page is shown, refresh is disabled, and the host activity's
 * bottom button is shown or hidden from the entity's status.
 */
package com.jd.dh.app.ui.rx.fragment

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.bean.response.QueryRxMoneyResponseBean
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.ui.rx.activity.YzRxDetailActivity
import com.jd.dh.app.ui.rx.adapter.WmPrescriptionContractor
import com.jd.dh.app.ui.rx.viewmodel.YzRxDetailViewModel
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.loadmore.footer.RxLoadFetchMoreStyle
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.dh.base.util.NetworkUtils

/**
 * 央字处方详情页
 **/
class YzRxDetailFragment: BaseListFragment<MultiItemEntity>() {

    /**
     * Null when the host is not a YzRxDetailActivity, in which case bottom-button updates are
     * skipped.
     */
    private var mActivity:YzRxDetailActivity?=null
    /**
     * Stays -1 when the argument is absent, because -1 is the getLong default.
     */
    private var rxId:Long  = -1L
    private var patientId = -1L
    private var ignore = false
    /**
     * Null until the first prescription load succeeds; while null, navigation passes -1 for the
     * diagnosis and patient ids.
     */
    private var mRxEntity : YzRxEntity?=null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(YzRxDetailViewModel::class.java)
    }
    override fun init() {
        mActivity = activity as? YzRxDetailActivity
        // Arguments must be parsed before super.init and refreshData, because fetching reads rxId,
        // patientId and ignore.
        parseIntent()
        super.init()
        adapter.fetchMoreStyle = RxLoadFetchMoreStyle()
        refreshData()
    }

    private fun parseIntent() {
        // Throws if the fragment was created without an arguments bundle.
        val bundle = arguments!!
        rxId = bundle.getLong("yz_rx_id", -1)
        patientId = bundle.getLong("yz_or_patientid", -1)
        ignore = bundle.getBoolean("yz_rx_ignore_doctorpin", false)
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        val data = ArrayList<MultiItemEntity>()
        return WmPrescriptionContractor(mRecyclerView, data)
    }

    override fun fetchDataByPage(page: Int) {
        if (NetworkUtils.isNetworkAvailable(activity)){
            addSubscription(viewModel.queryRxInfo(rxId, patientId, ignore).
                    subscribe(object : ErrorHandlingSubscriber<YzRxEntity>() {
                        override fun onNext(rxEntity: YzRxEntity) {
                            mRxEntity = rxEntity
                            // Maps boil to the money request's flag: 1 gives 0, 2 or 3 gives 1,
                            // and any other value gives 0; for example, boil 3 yields 1.
                            val boil :Int = if(rxEntity.boil == 1){
                                0
                            }else if(rxEntity.boil == 2){
                                1
                            }else if(rxEntity.boil ==3){
                                1
                            }else{
                                0
                            }
                            // Nested so that the money request starts only after the prescription
                            // arrives, since it needs the entity's amount and rxId.
                            addSubscription(
                             viewModel.queryRxMoneyDetail(rxEntity.amount, boil, rxEntity.rxId,ignore).subscribe(
                                     object : ErrorHandlingSubscriber<QueryRxMoneyResponseBean>(){
                                         override fun onNext(responseBean: QueryRxMoneyResponseBean) {
                                             val dataList = viewModel.buildDetailItems(responseBean, rxEntity)

                                             setFirstPageData(dataList)
                                             //不需要刷新
                                             disableRefresh()
                                             // Status 2 shows the activity's bottom button; any
                                             // other value hides it.
                                             if (rxEntity.doctorShowStatus == 2) {
                                                 mActivity?.showBottomButton(true)
                                             } else {
                                                 mActivity?.showBottomButton(false)
                                             }

                                         }
                                         override fun onFinish(){
                                             showLoadFailed()
                                         }
                                     }
                             ))
                        }
                        override fun onFinish() {
                            showLoadFailed()
                        }
                    }))
        }else{
            // With no network, the failed state is shown and no request is made.
            showLoadFailed()
        }

    }
    fun gotoYzOpenRxActivity(activity: Activity, rxId: Long, isReduce: Boolean) {
        val entity = mRxEntity
        // Ids come from the loaded entity only when positive, otherwise -1.
        val diagId = if(entity!= null && entity.diagId > 0) entity.diagId else -1L
        val patientId = if(entity!= null && entity.patientId > 0) entity.patientId else -1L
        Navigater.openOpenRx(activity, rxId, true, diagId, patientId, null)
    }
    fun gotoYzOpenRxActivity(activity: Activity,
                             rxId: Long,
                             isReduce: Boolean,
                             doctorId: Int,
                             currentDiagId: Long,
                             diagnoseStatus: Int) {
        val entity = mRxEntity
        val diagId = if(entity!= null && entity.diagId > 0) entity.diagId else -1L
        val patientId = if(entity != null && entity.patientId > 0) entity.patientId else -1L
        var doctorMatch = false
        if(entity!=null){
            // doctorMatch is true only when the entity has a positive doctorId equal to the given
            // one after toInt; for example, 57 and 57 match, but an entity doctorId of 0 never
            // matches.
            if(entity.doctorId > 0){
                doctorMatch = entity.doctorId.toInt()==doctorId
            }
        }
        Navigater.openOpenRxFull(activity, rxId, true, diagId, patientId, null,doctorMatch,currentDiagId,diagnoseStatus)
    }
    /**
     * init starts the load itself through refreshData.
     */
    override fun isAllowCreatFetch(): Boolean = false

    /**
     * fetchDataByPage ignores the page number, so only the first page is ever loaded.
     */
    override fun pageNum(): Int = 20

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
