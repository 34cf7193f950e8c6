/*
 * Loads a treatment plan draft for one diagnosis and patient, shows it as a list of mixed row
 * types, and lets the host activity edit, check, save or submit it. The flow starts in init, which
 * reads the arguments and sets up the base list. The base list calls fetchDataByPage, which calls
 * getTreatPlan, which turns the view model's draft into rows. rxEntity is the shared state: most
 * methods need it to be non-null, and several write to both it and the adapter rows at index 1
 * (diagnosis) and index 2 (plan details) so the two stay in step. EventBus events drive navigation
 * and updates to totalTimes.
 */
package com.jd.dh.app.plaster.fragment

import androidx.lifecycle.ViewModelProviders
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity
import com.jd.dh.app.api.yz.event.GoToEvent
import com.jd.dh.app.api.yz.event.RefreshOrRxAmountEvent
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.plaster.activity.PdOpenPlasterActivity
import com.jd.dh.app.plaster.adapter.PdOpenPlasterAdapter
import com.jd.dh.app.plaster.entity.PdOpenOrRxDetailEntity
import com.jd.dh.app.plaster.entity.PdPlasterDetailEntity
import com.jd.dh.app.plaster.entity.PdPlasterShelfEntity
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanDraftEntity
import com.jd.dh.app.plaster.entity.PdPlasterTreatPlanEntity
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterViewModel
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.recyclerview.loadmore.OrLoadMoreView
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.dh.base.utils.DpiUtils
import com.jd.dh.base.util.NetworkUtils
import com.jd.dh.base.utils.ToastUtil
import com.jd.yz.R
import de.greenrobot.event.EventBus
import jd.cdyjy.inquire.ui.util.CustomDialog
import java.util.ArrayList

class PdOpenPlasterFragment : BaseListFragment<MultiItemEntity>() {

    /**
     * Set in init with a safe cast, so it stays null when the host is some other activity, and the
     * ?. calls on it then do nothing.
     */
    internal var mActivity: PdOpenPlasterActivity? = null
    /**
     * Null until getTreatPlan's onNext copies in treatPlanVO, which may itself be null; the later
     * methods edit this object in place, and it is what gets submitted or saved.
     */
    var rxEntity: PdPlasterTreatPlanEntity? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PdOpenPlasterViewModel::class.java)
    }

    //区分请求是否成功，true失败
    var initFail = true

    /**
     * The arguments are read before super.init so that diagId and patientId already hold their
     * values if the base setup starts a fetch.
     */
    override fun init() {
        mActivity = activity as? PdOpenPlasterActivity

        parseIntent()

        super.init()

        // Runs after super.init, because the adapter it uses is only reached there.
        adapter.setLoadMoreView(OrLoadMoreView())
    }

    /**
     * -1 stands for an argument that was not passed.
     */
    private var sid: String? = null
    private var diagId: Long = -1L
    private var patientId: Long = -1L
    private var rxId: Long = -1L

    /**
     * arguments!! throws if the fragment was created without a bundle, so the ?. on sid never gets
     * the chance to help.
     */
    private fun parseIntent() {
        diagId = arguments!!.getLong("yz_rx_diagid", -1L)
        patientId = arguments!!.getLong("yz_or_patientid",-1L)
        sid = arguments?.getString("yz_rx_sid")
        rxId = arguments!!.getLong("yz_rx_id",-1L)
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return PdOpenPlasterAdapter(recyclerView, ArrayList<MultiItemEntity>())
    }

    /**
     * page is ignored: the whole plan comes back in one request, and a missing network goes
     * straight to the failed state.
     */
    override fun fetchDataByPage(page: Int) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
      	    getTreatPlan()
        } else {
            firstFetchFailed()
        }
    }

    private fun getTreatPlan(){
        addDisposable(viewModel.queryDraftDetail(diagId, patientId).subscribe(object : YzDefaultErrorHandlerSubscriber<PdPlasterTreatPlanDraftEntity>() {
            override fun onNext(t: PdPlasterTreatPlanDraftEntity?) {
                t?.let {
                    rxEntity = it.treatPlanVO
                    rxEntity?.let {
                        // Normalises each diagnosis pair so that only one side is kept. If the ICD
                        // JSON parses to a non-empty list, the free-text description is cleared.
                        // If it parses to null or an empty list, the ICD is cleared. For example,
                        // diagnosisIcd "[]" becomes null and diagnosisDesc stays. The TCM and
                        // syndrome checks are nested in this block, so they run only when
                        // diagnosisIcd is non-empty.
                        if (!TextUtils.isEmpty(rxEntity!!.diagnosisIcd)) {
                            val diseaseIcdList = JSON.parseObject(rxEntity!!.diagnosisIcd, DiseaseIcdListType())
                            if (diseaseIcdList == null || diseaseIcdList.isEmpty())
                                rxEntity!!.diagnosisIcd = null
                            else
                                rxEntity!!.diagnosisDesc = null
                            if (!TextUtils.isEmpty(rxEntity!!.tcmDiagnosisIcd)) {
                                val tcmDiseaseIcdList = JSON.parseObject(rxEntity!!.tcmDiagnosisIcd, DiseaseIcdListType())
                                if (tcmDiseaseIcdList == null || tcmDiseaseIcdList.isEmpty())
                                    rxEntity!!.tcmDiagnosisIcd = null
                                else
                                    rxEntity!!.tcmDiagnosisDesc = null
                            }
                            if (!TextUtils.isEmpty(rxEntity!!.syndromeTypeIcd)) {
                                val syndromeIcdList = JSON.parseObject(rxEntity!!.syndromeTypeIcd, DiseaseIcdListType())
                                if (syndromeIcdList == null || syndromeIcdList.isEmpty())
                                    rxEntity!!.syndromeTypeIcd = null
                                else
                                    rxEntity!!.syndromeType = null
                            }
                        }
                    }
                    // convertItemEntity receives rxEntity even when treatPlanVO was null.
                    val items = viewModel.convertItemEntity(rxEntity)
                    firstFetchComplete(items)
                    // Pull-to-refresh is switched off once the plan has loaded.
                    disableRefreshView()
                    mActivity?.showSubmit()
                    initFail = false
                }

            }

            override fun onErrorCompleted() {
                firstFetchFailed()
            }
        }))
    }

    /**
     * Reloads only the plan detail lines, and only when rxId matches the loaded plan. The result
     * replaces the list both in the row at index 2 and in rxEntity. A null response clears both to
     * an empty list. Each detail copies six fields into a PdPlasterDetailEntity.
     */
    fun refreshOpenRx(rxId: Long) {
        rxEntity?.let {
            if (rxId == it.treatPlanId){
                val observer = viewModel.getTreatDetailByTreatPlanId(rxId)
                addDisposable(observer?.subscribe(object : YzDefaultErrorHandlerSubscriber<ArrayList<PdPlasterTreatDetailEntity>>(){
                    override fun onErrorCompleted() {
                        firstFetchFailed()
                    }
                    override fun onNext(t: ArrayList<PdPlasterTreatDetailEntity>?) {
                        // The cast expects the row layout built by convertItemEntity, with the
                        // detail entity at position 2.
                        val oldItems = adapter.data[2] as PdOpenOrRxDetailEntity
                        var items = t?.map {
                            PdPlasterDetailEntity().apply {
                                treatName = it.treatName
                                treatAmount = it.treatAmount
                                treatPrice = it.treatPrice
                                totalPrice = it.totalPrice
                                treatId = it.treatId
                                unitName = it.unitName
                            }
                        } ?: emptyList()
                        oldItems.treatPlanDetailVOList = items
                        rxEntity!!.treatPlanDetailVOList = items

                        // Only the detail row is redrawn; the other rows keep their views.
                        adapter.notifyItemChanged(2)
                    }

                })) //查询穴位明细
            }
        }

    }

    override fun pageNum() = 20

    /**
     * Without this, the two onEvent methods below would receive no events.
     */
    override fun useEventBus() = true

    fun getIcdConfig() = viewModel.getIcdConfig()

    //提交针灸推拿穴位方案
    fun submitTreatPlan(){
        // Nothing happens while the plan has not loaded. Status "1" closes the activity. Status
        // "0" with a non-empty downAcupointList opens the shelf dialog. Any other status only
        // hides the loading view.
        if (rxEntity != null){
            showLoading(null)
            addDisposable(viewModel.submitTreatPlan(rxEntity)
            .subscribe(object : YzDefaultErrorHandlerSubscriber<PdPlasterShelfEntity>(){
                override fun onErrorCompleted() {
                    hideLoading()
                }
                override fun onNext(result: PdPlasterShelfEntity) {
                    hideLoading()
                    if (TextUtils.equals(result.status,"1")) {
                       mActivity?.finish()
                    }else if (TextUtils.equals(result.status,"0")){
                        result.downAcupointList?.let {
                            if (it.isNotEmpty())
                        showShelfDialog(result.downAcupointList!!)}
                    }
                }
                // hideLoading is also called from onNext and onErrorCompleted, so it can run more
                // than once for one request.
                override fun onCompleted() {
                    hideLoading()
                }
            }))
        }
    }

    /**
     * Builds a dialog that lists the names in medicals, one row per name.
     */
    fun showShelfDialog(medicals: MutableList<String>){
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_medical_shelf_check,null)
        var customDialog = CustomDialog(activity, view, R.style.MyDialog)
        val mContainer: LinearLayout = view.findViewById(R.id.tv_group_medicals)
        val tvSubmit = view.findViewById<View>(R.id.tv_submit) as TextView
        val ivClosed = view.findViewById<View>(R.id.input_closed) as TextView

        getShelfMedicals(mContainer,medicals)

        // Confirming posts TemplateIdHolder with this plan's id, then closes both the dialog and the
        // activity; with no rxEntity the button does nothing.
        tvSubmit.setOnClickListener {
            //发送修改处方事件
            if (rxEntity != null){
                EventBus.getDefault().post(TemplateIdHolder(rxEntity!!.treatPlanId))
                customDialog.dismiss()
                activity?.finish()
            }
        }
        // The close button has its own listener; it neither posts the event nor finishes the
        // activity.
        ivClosed.setOnClickListener(ShelfDialogCloseListener(customDialog))

        customDialog.show()
    }


    /**
     * Each name becomes a wrap-content row with a 10dp bottom margin, added in list order; an
     * empty list leaves the container empty.
     */
    private fun getShelfMedicals(container: LinearLayout,medicals: MutableList<String>) {
        if (medicals.isNotEmpty()) {
            for (index in medicals) {
                val view = getItemMedical(index)
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                param.bottomMargin = DpiUtils.dpToPx(activity,10F)
                container.addView(view, param)
            }
        }
    }

    private fun getItemMedical(mName: String): View {
        val itemView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_medical_shelf_medical,null)
        val medicalName: TextView = itemView.findViewById(R.id.item_medical_name)
        medicalName.text = mName
        return itemView
    }


    /**
     * The dialog is dismissed on success and on failure, but the activity finishes only on
     * success. With no rxEntity, nothing is sent and the dialog stays open.
     */
    fun saveTreatPlanDraft(dialog: BaseSimpleDialog) {
        if (rxEntity != null) {
            val requestBean = viewModel.convert(rxEntity)
            addDisposable(viewModel.saveTreatPlanDraft(requestBean).subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    dialog.dismiss()
                    activity?.finish()
                }

                override fun onErrorCompleted() {
                    dialog.dismiss()
                    ToastUtil.show("草稿保存失败")
                }
            }))
        }
    }

    /**
     * typeGoto 1 opens the add-acupoint screen with request code 10000. typeGoto 2 opens the
     * template screen. Any other value, or a plan that is not loaded, is ignored.
     */
    fun onEvent(event: GoToEvent) {
        if (rxEntity != null) {
            //跳转添加穴位页面
            if (event.typeGoto == 1) {
                val item = Navigater.AddDrugToPrescriptionParams()
                item.rxId = rxEntity!!.treatPlanId
                item.patientId = rxEntity!!.patientId
                item.diagId = rxEntity!!.diagId.toString()
                item.requestCode = 10000
                Navigater.gotoAddAcuPointActivity(activity, item)
                //跳转我的模板页面
            } else if (event.typeGoto == 2) {
                Navigater.gotoAcuPointTemplateActivity(activity!!, rxEntity!!.patientId, rxEntity!!.treatPlanId, true,rxEntity!!.diagId)
            }
        }
    }

    //check 是否填写必要信息
    fun checkOpenRx(): Boolean {
        if (TextUtils.isEmpty(rxEntity!!.diagnosisDesc) && TextUtils.isEmpty(rxEntity!!.diagnosisIcd)){
            ToastUtil.show("请填写西医诊断")
            return false
        }
        if (TextUtils.isEmpty(rxEntity!!.tcmDiagnosisDesc) && TextUtils.isEmpty(rxEntity!!.tcmDiagnosisIcd)){
            ToastUtil.show("请填写中医诊断")
            return false
        }
        if (TextUtils.isEmpty(rxEntity!!.syndromeType) && TextUtils.isEmpty(rxEntity!!.syndromeTypeIcd)){
            ToastUtil.show("请填写中医证型")
            return false
        }
        if (rxEntity!!.treatPlanDetailVOList == null || rxEntity!!.treatPlanDetailVOList.isEmpty()){
            ToastUtil.show("请添加治疗方案")
            return false
        }
        if (rxEntity!!.totalTimes == 0){
            ToastUtil.show("请填写执行天数")
            return false
        }
        if (rxEntity!!.totalTimes > 100){
            ToastUtil.show("执行天数不能大于100")
            return false
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show("网络不佳，请重试")
            return false
        }
        return true
    }

    /**
     * Applies a chosen disease to the diagnosis row at index 1, and only when that row is a
     * YzOpenOrDiseaseDiagnosisEntity. When both code and description are present, the ICD field
     * gets a one-element JSON list of {icd, name} and the description is blanked; otherwise the
     * description is kept and the ICD is blanked. diseaseType 1 writes the diagnosis fields, 2 the
     * syndrome fields and 3 the TCM fields. Every write goes to both the row and rxEntity.
     */
    fun refreshDiseaseDiagnosis(entity: YzDiseaseEntity) {
        if (adapter.data != null && adapter.data.isNotEmpty() && adapter.data.size >= 2 && adapter.data[1] is YzOpenOrDiseaseDiagnosisEntity) {
            val rxDiseaseDiagnosisEntity = adapter.data[1] as YzOpenOrDiseaseDiagnosisEntity
            if (!TextUtils.isEmpty(entity.diseaseCode) && !TextUtils.isEmpty(entity.diseaseDesc)) {
                var icdList: ArrayList<DiseaseIcdEntity> = ArrayList()
                var icdEntity = DiseaseIcdEntity()
                icdEntity.icd = entity.diseaseCode
                icdEntity.name = entity.diseaseDesc
                icdList.add(icdEntity)
                if (entity.diseaseType == 3) {
                    rxDiseaseDiagnosisEntity.tcmDiagnosisDesc = ""
                    rxDiseaseDiagnosisEntity.tcmDiagnosisIcd = JSONObject.toJSONString(icdList)
                    rxEntity!!.tcmDiagnosisDesc = ""
                    rxEntity!!.tcmDiagnosisIcd = JSONObject.toJSONString(icdList)
                } else if (entity.diseaseType == 1) {
                    rxDiseaseDiagnosisEntity.diagnosisDesc = ""
                    rxDiseaseDiagnosisEntity.diagnosisIcd = JSONObject.toJSONString(icdList)
                    rxEntity!!.diagnosisDesc = ""
                    rxEntity!!.diagnosisIcd = JSONObject.toJSONString(icdList)
                } else if (entity.diseaseType == 2) {
                    rxDiseaseDiagnosisEntity.syndromeType = ""
                    rxDiseaseDiagnosisEntity.syndromeTypeIcd = JSONObject.toJSONString(icdList)
                    rxEntity!!.syndromeType = ""
                    rxEntity!!.syndromeTypeIcd = JSONObject.toJSONString(icdList)
                }
            } else {
                if (entity.diseaseType == 3) {
                    rxDiseaseDiagnosisEntity.tcmDiagnosisDesc = entity.diseaseDesc
                    rxDiseaseDiagnosisEntity.tcmDiagnosisIcd = ""
                    rxEntity!!.tcmDiagnosisDesc = entity.diseaseDesc
                    rxEntity!!.tcmDiagnosisIcd = ""
                } else if (entity.diseaseType == 1) {
                    rxDiseaseDiagnosisEntity.diagnosisDesc = entity.diseaseDesc
                    rxDiseaseDiagnosisEntity.diagnosisIcd = ""
                    rxEntity!!.diagnosisDesc = entity.diseaseDesc
                    rxEntity!!.diagnosisIcd = ""
                } else if (entity.diseaseType == 2) {
                    rxDiseaseDiagnosisEntity.syndromeType = entity.diseaseDesc
                    rxDiseaseDiagnosisEntity.syndromeTypeIcd = ""
                    rxEntity!!.syndromeType = entity.diseaseDesc
                    rxEntity!!.syndromeTypeIcd = ""
                }
            }

            // All rows are redrawn, then the list scrolls back to the top, where the diagnosis row
            // sits.
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Only type 3 changes totalTimes; no row is redrawn, so the new value is checked later by
     * checkOpenRx.
     */
    fun onEvent(event: RefreshOrRxAmountEvent) {
        if (event.type == 3) {
            rxEntity?.totalTimes = event.value
        }
    }

}
