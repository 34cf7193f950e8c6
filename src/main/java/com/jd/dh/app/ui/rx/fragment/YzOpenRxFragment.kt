/*
 * Runs the screen where a prescription is built and edited. It reads the launch arguments, fetches
 * the diagnosis ICD configuration, then gets a prescription from the server through one of three
 * requests and turns it into list rows through the view model. The loaded YzRxEntity in rxEntity
 * is the shared state: event-bus handlers, dialog callbacks and public methods called by the host
 * activity all edit it and patch the matching adapter rows in place. Those patches expect a fixed
 * row order: patient at 0, diagnosis at 1, prescription detail at 2 and doctor advice at 3.
 * Leaving the screen either saves a draft or cancels, and review saves a draft before opening the
 * review screen.
 */
package com.jd.dh.app.ui.rx.fragment

import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.bean.request.CancelRxParamRequestBean
import com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean
import com.jd.dh.app.api.yz.bean.response.RxICDConfigResp
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity
import com.jd.dh.app.api.yz.bean.response.YzRxDrugEntity
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity
import com.jd.dh.app.api.yz.entity.SelectDosageFromEntity
import com.jd.dh.app.api.yz.event.GoToEvent
import com.jd.dh.app.api.yz.event.RefreshOrBoilEvent
import com.jd.dh.app.api.yz.event.RefreshOrDoctorAdviceEvent
import com.jd.dh.app.api.yz.event.RefreshOrRxAmountEvent
import com.jd.dh.app.api.yz.event.RefreshOrRxDetailEvent
import com.jd.dh.app.api.yz.event.SelectPharmacyEvent
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.dialog.BaseTextDialog
import com.jd.dh.app.ui.rx.activity.YzOpenRxActivity
import com.jd.dh.app.ui.rx.activity.YzReviewRxActivity
import com.jd.dh.app.ui.rx.adapter.YzOpenRxRecyclerAdapter
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDiseaseDiagnosisEntity
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrDoctorAdviceEntity
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrPatientEntity
import com.jd.dh.app.ui.rx.adapter.entity.YzOpenOrRxDetailEntity
import com.jd.dh.app.ui.rx.viewmodel.YzOpenRxViewModel
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.recyclerview.loadmore.OrLoadMoreView
import com.jd.dh.base.CommonContants
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.base.ui.fragment.BaseListFragment
import com.jd.dh.base.utils.DpiUtils
import com.jd.dh.base.util.NetworkUtils
import com.jd.dh.base.utils.ToastUtil
import com.jd.dh.base.widget.dialog.JDDialogFragment
import com.jd.dh.statistics.Constants
import java.util.ArrayList

/**
 * fetchDataByPage ignores its page argument, so every fetch restarts the whole
 * config-then-prescription sequence instead of paging.
 */
class YzOpenRxFragment : BaseListFragment<MultiItemEntity>() {

    /**
     * Set in init by a safe cast, so it stays null under any other host activity, and the bottom
     * button is then never shown.
     */
    internal var mActivity: YzOpenRxActivity? = null
    /**
     * When true, openRx takes the reduceRx path whatever diagType is.
     */
    private var reduceRx: Boolean = false
    /**
     * 保存处方获取到的处方
     */
    var rxEntity: YzRxEntity? = null
    /**
     * Passed unchanged to saveRx and queryRxItemList. It may be null because it is read with a
     * safe call.
     */
    private var sid: String? = null
    /**
     * -1 means no consultation. Any value that is not positive is sent to the server as null and
     * makes rxType 0.
     */
    private var diagId = -1L
    internal var diagType = -1

    private var patientId = -1L//患者id
    private var patientPin = ""//患者pin
    /**
     * reduceRx and continuationRx reload this prescription, and both fail the first fetch at once
     * when it is not positive.
     */
    private var rxId = -1L//处方id

    //是否初始化失败
    var initFail = true

    /**
     * 诊断的 ICD 配置（最多几个诊断、是否只能选 ICD），开方前先取
     */
    var config = RxICDConfigResp()
    /**
     * 初始化vm
     */
    internal val viewModel: YzOpenRxViewModel by lazy {
        // ViewModelProviders.of(this) scopes the view model to this fragment. The lazy delegate
        // creates it on first use.
        ViewModelProviders.of(this).get(YzOpenRxViewModel::class.java)
    }

    /**
     * parseIntent runs before super.init so the id fields already hold their argument values when
     * the base class's own setup runs. The load-more view is set only after super.init returns.
     */
    override fun init() {
        mActivity = activity as? YzOpenRxActivity
        parseIntent()
        super.init()
        adapter.setLoadMoreView(OrLoadMoreView())
    }

    /**
     * Uses arguments!!, so the fragment must be created with an arguments bundle. Only sid is read
     * with a safe call, and missing keys fall back to -1, an empty pin or false.
     */
    private fun parseIntent() {
        diagId = arguments!!.getLong("yz_rx_diagid", -1)
        diagType = arguments!!.getInt("yz_rx_diag_type", -1)
        patientId = arguments!!.getLong("yz_or_patientid", -1)
        patientPin = arguments!!.getString("yz_or_patient_pin", "")
        sid = arguments?.getString("yz_rx_sid")
        rxId = arguments!!.getLong("yz_rx_id", -1)
        reduceRx = arguments!!.getBoolean("yz_reduce_rx", false)
    }

    override fun createQuickAdapter(): BaseQuickAdapter<*, *> {
        return YzOpenRxRecyclerAdapter(recyclerView, ArrayList<MultiItemEntity>())
    }

    /**
     * Fetching the config first guarantees that config is set before buildDisplayItems reads it.
     * With no network the first fetch fails at once and no request is made.
     */
    override fun fetchDataByPage(page: Int) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            addDisposable(viewModel.queryIcdConfig().subscribe(object : YzDefaultErrorHandlerSubscriber<RxICDConfigResp>() {
                override fun onNext(result: RxICDConfigResp) {
                    config = result
                    openRx()
                }

                // A config failure stops the chain, so no prescription request is sent.
                override fun onErrorCompleted() {
                    firstFetchFailed()
                }
            }))
        } else {
            firstFetchFailed()
        }
    }

    /**
     * Picks the request: reduceRx when the reduce flag is set, continuationRx for a
     * convenience-clinic diagType with a positive rxId, and saveRx otherwise. For example, reduce
     * false with a convenience diagType and rxId 0 falls through to saveRx.
     */
    private fun openRx() {
        run {
            if (reduceRx) {
                reduceRx()
            } else {
                //便民门诊且已有处方id时续方
                if (Constants.IS_CONVENIENCE_CLINIC(diagType) && rxId > 0) {
                    continuationRx()
                }
                //否则请求开方
                else {
                    saveRx()
                }
            }
        }
    }

    /**
     * Asks the server to create a new prescription. The response goes to
     * YzOpenRxFragmentSaveRxClosure, which is handed this fragment.
     */
    private fun saveRx() {
        val requestBean = SaveRxParamRequestBean()
        // Non-positive ids are sent as null rather than -1. With diagId 42 the request carries
        // diagId 42 and rxType 1; with diagId -1 it carries null and rxType 0.
        requestBean.diagId = if (diagId > 0) diagId else null
        requestBean.patientId = if (patientId > 0) patientId else null
        requestBean.sid = sid
        requestBean.rxCategory = 0
        requestBean.rxType = if (diagId > 0) 1 else 0//开处方类型：1对有效诊断问诊开方时，0对无有效问诊开方时

        addDisposable(viewModel.saveRx(requestBean).subscribe(YzOpenRxFragmentSaveRxClosure(this)))
    }

    /**
     * Reloads an existing prescription by rxId and patientId. A non-positive rxId fails the first
     * fetch without sending a request.
     */
    private fun reduceRx() {
        if (rxId > 0) {
            addDisposable(viewModel.reduceRx(rxId, patientId).subscribe(object : YzDefaultErrorHandlerSubscriber<YzRxEntity>() {
                override fun onNext(responseBean: YzRxEntity) {
                    rxEntity = responseBean
                    // diagType from the arguments overwrites whatever the response held, so the
                    // display steps below see the screen's own type.
                    rxEntity?.diagType = diagType
                    //未选煎法时默认取第一个煎法设置
                    if (rxEntity != null && rxEntity!!.boilSetting != null && rxEntity!!.boilSetting.isNotEmpty() && rxEntity!!.boil == 0) {
                        // For example, with boil 0 and settings whose boilTypes are 3 then 5, boil
                        // becomes 3.
                        rxEntity!!.boil = rxEntity!!.boilSetting[0].boilType
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.diagnosisIcd)) {
                        // DiseaseIcdListType supplies the element type the list is parsed into. A
                        // string that is not valid JSON makes this call throw inside onNext.
                        val diseaseIcdList = JSON.parseObject(rxEntity!!.diagnosisIcd, DiseaseIcdListType())
                        // Keeps only one form of each diagnosis. A non-empty parsed ICD list
                        // clears the free text; a list that parses as null or empty clears the ICD
                        // string instead. For example, "[]" leaves diagnosisIcd null and
                        // diagnosisDesc unchanged. The same rule is applied below to the TCM
                        // diagnosis and the syndrome type.
                        if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                            rxEntity!!.diagnosisDesc = null
                        } else {
                            rxEntity!!.diagnosisIcd = null
                        }
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.tcmDiagnosisIcd)) {
                        val tcmDiseaseIcdList = JSON.parseObject(rxEntity!!.tcmDiagnosisIcd, DiseaseIcdListType())
                        if (tcmDiseaseIcdList != null && !tcmDiseaseIcdList.isEmpty()) {
                            rxEntity!!.tcmDiagnosisDesc = null
                        } else {
                            rxEntity!!.tcmDiagnosisIcd = null
                        }
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.syndromeTypeIcd)) {
                        val syndromeIcdList = JSON.parseObject(rxEntity!!.syndromeTypeIcd, DiseaseIcdListType())
                        if (syndromeIcdList != null && !syndromeIcdList.isEmpty()) {
                            rxEntity!!.syndromeType = null
                        } else {
                            rxEntity!!.syndromeTypeIcd = null
                        }
                    }
                    // The row-position checks elsewhere in this class expect these items in
                    // patient, diagnosis, detail, advice order.
                    val items = viewModel.buildDisplayItems(rxEntity, config)
                    firstFetchComplete(items)
                    // After the first load the list is no longer refreshed by pulling. Later
                    // changes are patched into single rows by the handlers below.
                    disableRefreshView()
                    mActivity?.showBottomBtn(true)
                    // initFail is cleared only after a successful prescription load. Every failure
                    // path leaves it true.
                    initFail = false
                }

                override fun onErrorCompleted() {
                    firstFetchFailed()
                }
            }))
        } else {
            firstFetchFailed()
        }
    }

    /**
     * Continues prescription rxId for this consultation and patient pin, then applies the same
     * boil default, one-form diagnosis rule and display steps as reduceRx.
     */
    private fun continuationRx() {
        if (rxId > 0) {
            addDisposable(viewModel.saveContinuationRx(diagId, patientPin, rxId).subscribe(object : YzDefaultErrorHandlerSubscriber<YzRxEntity>() {
                override fun onNext(responseBean: YzRxEntity) {
                    rxEntity = responseBean
                    rxEntity?.diagType = diagType
                    //未选煎法时默认取第一个煎法设置
                    if (rxEntity != null && rxEntity!!.boilSetting != null && rxEntity!!.boilSetting.isNotEmpty()
                            && rxEntity!!.boil == 0) {
                        rxEntity!!.boil = rxEntity!!.boilSetting[0].boilType
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.diagnosisIcd)) {
                        val diseaseIcdList = JSON.parseObject(rxEntity!!.diagnosisIcd, DiseaseIcdListType())
                        if (diseaseIcdList != null && !diseaseIcdList.isEmpty()) {
                            rxEntity!!.diagnosisDesc = null
                        } else {
                            rxEntity!!.diagnosisIcd = null
                        }
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.tcmDiagnosisIcd)) {
                        val tcmDiseaseIcdList = JSON.parseObject(rxEntity!!.tcmDiagnosisIcd, DiseaseIcdListType())
                        if (tcmDiseaseIcdList != null && !tcmDiseaseIcdList.isEmpty()) {
                            rxEntity!!.tcmDiagnosisDesc = null
                        } else {
                            rxEntity!!.tcmDiagnosisIcd = null
                        }
                    }
                    if (!TextUtils.isEmpty(rxEntity!!.syndromeTypeIcd)) {
                        val syndromeIcdList = JSON.parseObject(rxEntity!!.syndromeTypeIcd, DiseaseIcdListType())
                        if (syndromeIcdList != null && !syndromeIcdList.isEmpty()) {
                            rxEntity!!.syndromeType = null
                        } else {
                            rxEntity!!.syndromeTypeIcd = null
                        }
                    }
                    val items = viewModel.buildDisplayItems(rxEntity, config)
                    firstFetchComplete(items)
                    disableRefreshView()
                    mActivity?.showBottomBtn(true)
                    initFail = false
                }

                override fun onErrorCompleted() {
                    firstFetchFailed()
                }
            }))
        } else {
            firstFetchFailed()
        }
    }

    /**
     * Page size reported to the base list. The single prescription load does not page.
     */
    override fun pageNum(): Int {
        return 20
    }

    /**
     * Opts in to event-bus delivery for the onEvent overloads below.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    //    处方列表刷新处方详情所需参数
    fun refreshOpenRx(rxId: Long) {
        // Reloads only when the id matches the loaded prescription, so a result for another
        // prescription is ignored.
        if (rxEntity != null && rxId == rxEntity!!.rxId) {
            addDisposable(viewModel.queryRxItemList(rxEntity!!.rxId, sid).
                    subscribe(object : YzDefaultErrorHandlerSubscriber<List<YzRxDrugEntity>>() {

                        override fun onNext(responseBean: List<YzRxDrugEntity>) {
                            // Row 2 must exist and be the detail row. Otherwise the fetched drugs
                            // are dropped and rxEntity keeps its old list.
                            if (adapter.data != null && adapter.data.isNotEmpty()
                                    && adapter.data.size >= 3
                                    && adapter.data[2] is YzOpenOrRxDetailEntity) {
                                val rxDetailEntity = adapter.data[2] as YzOpenOrRxDetailEntity
                                // The row and rxEntity both get the new drug list, so the display
                                // and a later draft save agree. Amount and dose fields are copied
                                // from rxEntity into the row.
                                rxDetailEntity.rxItemVOS = responseBean
                                rxDetailEntity.amount = rxEntity!!.amount
                                rxDetailEntity.dailyDose = rxEntity!!.dailyDose
                                rxDetailEntity.preDoseUseTimes = rxEntity!!.preDoseUseTimes
                                rxEntity!!.rxItemVOS = responseBean
                                adapter.notifyItemChanged(2)
                            }
                        }

                        override fun onErrorCompleted() {
                        }
                    }))
        }
    }

    /**
     * Cancels the loaded prescription, then closes the dialog and finishes the activity on
     * success. On failure the dialog stays open. Does nothing while no prescription is loaded.
     */
    fun cancelRxByDiagId(operateType: Int, dialog: BaseSimpleDialog) {
        if (rxEntity != null) {
            val requestBean = CancelRxParamRequestBean()
            requestBean.diagId = if (diagId > 0) diagId else null
            requestBean.operateType = operateType
            requestBean.patientId = if (patientId > 0) patientId else null
            requestBean.rxId = rxEntity!!.rxId
            requestBean.rxType = if (diagId > 0) 1 else 0//开处方类型：1对有效诊断问诊开方时，0对无有效问诊开方时
            addDisposable(viewModel.cancelRx(requestBean)
                    .subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                        override fun onNext(result: Boolean) {
                            dialog.dismiss()
                            activity?.finish()
                        }

                        override fun onErrorCompleted() {

                        }
                    }))
        }

    }

    fun saveRxByDiagId(operateType: Int, dialog: BaseSimpleDialog) {
        if (rxEntity != null) {
            // The draft request is built from the current rxEntity, so any edits made through the
            // events are included.
            val requestBean = viewModel.toSaveDraftRequest(rxEntity!!)
            addDisposable(viewModel.saveRxDraft(requestBean)
                    .subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                        override fun onNext(result: Boolean) {
                            dialog.dismiss()
                            activity?.finish()
                        }

                        override fun onErrorCompleted() {

                        }
                    }))
        }
    }

    /**
     * typeGoto picks the action: 1 opens herbal drug picking with the current drugs, pharmacy and
     * herb type; 2 opens the template list; 3 opens western drug picking; 4 asks to clear the
     * prescription. Other values, or no loaded prescription, do nothing.
     */
    fun onEvent(event: GoToEvent) {
        if (rxEntity != null) {
            if (event.typeGoto == 1) {
                val addDrugParam = Navigater.AddDrugToPrescriptionParams()
                addDrugParam.existList = rxEntity!!.rxItemVOS
                addDrugParam.herbType = rxEntity!!.chineseHerbalType.toInt()
                addDrugParam.pharmacyId = rxEntity!!.drugstoreId
                addDrugParam.rxId = rxEntity!!.rxId
                addDrugParam.patientId = rxEntity!!.patientId
                addDrugParam.requestCode = 10000

                Navigater.gotoAddDrugToPrescription(activity, addDrugParam)
            } else if (event.typeGoto == 2) {
                Navigater.gotoRxTemplateActivityForOpenRx(activity!!, rxEntity!!.chineseHerbalType.toInt()
                        , rxEntity!!.drugstoreId, rxEntity!!.patientId, rxEntity!!.rxId)
            } else if (event.typeGoto == 3) {
                val addDrugParam = Navigater.AddDrugToPrescriptionParams()
                addDrugParam.existList = rxEntity!!.rxItemVOS
                addDrugParam.rxId = rxEntity!!.rxId
                // diagId is sent as a string, so an absent consultation is passed as "-1".
                addDrugParam.diagId = "" + diagId
                addDrugParam.pharmacyId = rxEntity!!.drugstoreId

                Navigater.gotoAddDrugToWestern(activity, addDrugParam)
            } else if (event.typeGoto == 4) {
                clearRx()
            }
        }
    }

    /**
     * Only asks for confirmation. The clearing itself is done by YzOpenRxFragmentClearRxClosure,
     * attached to the left button.
     */
    private fun clearRx() {
        BaseTextDialog(requireContext())
                .content("确认要清空当前处方吗?")
                .contentGravity(Gravity.CENTER)
                .title("清空处方")
                .leftButton("清空", YzOpenRxFragmentClearRxClosure(this))
                .rightButton("不清空")
                .show()
    }

    fun onEvent(event: SelectPharmacyEvent) {
        startYzSelectPharmacyDialog(event.entity)
    }

    /**
     * Applies a new dosage form or pharmacy choice to row 2 and rxEntity. amount, dailyDose and
     * preDoseUseTimes are reset from rxCategory, so earlier dose edits are lost. rxEntity changes
     * only when row 2 passes its check, while row 3 is patched separately with the notice text.
     */
    fun onEvent(event: RefreshOrRxDetailEvent) {
        if (rxEntity != null) {
            if (adapter.data != null && adapter.data.isNotEmpty()
                    && adapter.data.size >= 3
                    && adapter.data[2] is YzOpenOrRxDetailEntity) {
                val rxDetailEntity = adapter.data[2] as YzOpenOrRxDetailEntity
                rxDetailEntity.chineseHerbalTypeDesc = event.entity.dosageFrom
                rxDetailEntity.dosageId = event.entity.dosageId
                rxDetailEntity.drugstoreId = event.entity.pharmacyId
                rxDetailEntity.drugStoreName = event.entity.pharmacyName
                rxDetailEntity.boilSetting = event.entity.boilSetting
                rxDetailEntity.boil = event.entity.boil
                rxDetailEntity.rxItemVOS = event.entity.rxItemVOS
                rxDetailEntity.rxCategory = event.entity.rxCategory
                // For rxCategory 2 this gives amount 1 and 1 use per dose. Any other category
                // gives amount 7 and 2 uses. dailyDose is 1 in both cases.
                rxDetailEntity.amount = getAmount(event.entity.rxCategory)
                rxDetailEntity.dailyDose = 1
                rxDetailEntity.preDoseUseTimes = getDoseUseTimes(event.entity.rxCategory)
                rxDetailEntity.rxId = event.entity.rxId
                rxEntity!!.chineseHerbalTypeDesc = event.entity.dosageFrom
                rxEntity!!.chineseHerbalType = event.entity.dosageId
                rxEntity!!.drugstoreId = event.entity.pharmacyId
                rxEntity!!.drugstoreName = event.entity.pharmacyName
                rxEntity!!.boilSetting = event.entity.boilSetting
                rxEntity!!.boil = event.entity.boil
                rxEntity!!.rxId = event.entity.rxId
                // The pharmacy type fields go only into rxEntity; the row has no matching fields
                // set here.
                rxEntity!!.pharmacyType = event.entity.pharmacyType
                rxEntity!!.pharmacyTypeDesc = event.entity.pharmacyTypeDesc
                rxEntity!!.rxCategory = event.entity.rxCategory
                rxEntity!!.rxItemVOS = event.entity.rxItemVOS
                rxEntity!!.amount = getAmount(event.entity.rxCategory)
                rxEntity!!.dailyDose = 1
                rxEntity!!.preDoseUseTimes = getDoseUseTimes(event.entity.rxCategory)
                adapter.notifyItemChanged(2)
            }
            if (adapter.data != null && adapter.data.isNotEmpty()
                    && adapter.data!!.size > 3
                    && adapter.data!!.get(3) != null
                    && adapter.data[3] is YzOpenOrDoctorAdviceEntity) {
                val rxDoctorAdviceEntity = adapter.data!!.get(3) as YzOpenOrDoctorAdviceEntity
                rxDoctorAdviceEntity.doctorAdvice = event.entity.noticeInfo
                adapter.notifyItemChanged(3)
            }
        }
    }

    /**
     * Default amount per category: 2 gives 1, and any other value gives 7.
     */
    fun getAmount(category: Int): Int {
        if (category == 2) {
            return 1
        }
        return 7
    }

    /**
     * Default uses per dose: 2 gives 1, and any other value gives 2.
     */
    fun getDoseUseTimes(category: Int): Int {
        if (category == 2) {
            return 1
        }
        return 2
    }

    /**
     * Only rxEntity changes; no row is redrawn.
     */
    fun onEvent(event: RefreshOrDoctorAdviceEvent) {
        if (rxEntity != null) {
            rxEntity!!.noticeInfo = event.noticeInfo
        }
    }

    /**
     * type selects the field: 1 is amount, 2 is dailyDose, 3 is preDoseUseTimes, and other types
     * are ignored. No row is redrawn. A value of 0 later makes checkOpenRx fail.
     */
    fun onEvent(event: RefreshOrRxAmountEvent) {
        if (event.type == 1) {
            if (rxEntity != null) {
                rxEntity!!.amount = event.value
            }
        } else if (event.type == 2) {
            if (rxEntity != null) {
                rxEntity!!.dailyDose = event.value
            }
        } else if (event.type == 3) {
            if (rxEntity != null) {
                rxEntity!!.preDoseUseTimes = event.value
            }
        }
    }

    /**
     * Only rxEntity changes; the detail row is not redrawn.
     */
    fun onEvent(event: RefreshOrBoilEvent) {
        if (rxEntity != null) {
            rxEntity!!.boil = event.boil
        }
    }

    /**
     * 诊断不能为空、中医诊断不能为空、中医证型不能为空
     */
    fun checkOpenRx(): Boolean {
        // Needs a loaded rxEntity; isReviewable checks that first. Checks run in a fixed order and
        // only the first failing one shows its toast. Each diagnosis passes with either its free
        // text or its ICD string.
        if (TextUtils.isEmpty(rxEntity!!.diagnosisDesc) && TextUtils.isEmpty(rxEntity!!.diagnosisIcd)) {
            ToastUtil.show("请填写西医诊断")
            return false
        }
        if (TextUtils.isEmpty(rxEntity!!.tcmDiagnosisDesc) && TextUtils.isEmpty(rxEntity!!.tcmDiagnosisIcd)) {
            ToastUtil.show("请填写中医诊断")
            return false
        }
        if (TextUtils.isEmpty(rxEntity!!.syndromeType) && TextUtils.isEmpty(rxEntity!!.syndromeTypeIcd)) {
            ToastUtil.show("请填写中医证型")
            return false
        }
        if (rxEntity!!.rxItemVOS == null
                || rxEntity!!.rxItemVOS.isEmpty()) {
            ToastUtil.show("请添加药品")
            return false
        }
        // A 0 in any of the three fields fails, for example amount 7, dailyDose 1 and
        // preDoseUseTimes 0.
        if (rxEntity!!.amount == 0 || rxEntity!!.dailyDose == 0 || rxEntity!!.preDoseUseTimes == 0) {
            ToastUtil.show("请添加剂量")
            return false
        }
        // Network is checked last, so content problems are reported before connectivity.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.show("网络不佳，请重试")
            return false
        }
        return true
    }

    /**
     * Writes a chosen diagnosis into row 1 and rxEntity. diseaseType 1 sets the diagnosis fields,
     * 3 the TCM diagnosis fields and 2 the syndrome fields. Any other type changes nothing, but
     * the list is still redrawn.
     */
    fun refreshDiseaseDiagnosis(entity: YzDiseaseEntity) {
        if (adapter.data != null && adapter.data.isNotEmpty() && adapter.data.size >= 2
                && adapter.data[1] is YzOpenOrDiseaseDiagnosisEntity) {
            val rxDiseaseDiagnosisEntity = adapter.data[1] as YzOpenOrDiseaseDiagnosisEntity
            // With both a code and a description, the pick is stored as a one-element ICD JSON
            // list and the free text is set to empty. Otherwise the description becomes free text
            // and the ICD string is emptied, matching the one-form rule used on load.
            if (!TextUtils.isEmpty(entity.diseaseCode) && !TextUtils.isEmpty(entity.diseaseDesc)) {
                val icdList = mutableListOf<DiseaseIcdEntity>()
                val icdEntity = DiseaseIcdEntity()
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
            // Redraws the whole list and scrolls back to the top.
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * checkOpenRx shows a toast on its first failure, so reading this property can show a message.
     */
    val isReviewable: Boolean
        get() = rxEntity != null && checkOpenRx()

    /**
     * True when nothing is loaded or the drug list is null or empty.
     */
    val isRxEmpty: Boolean
        get() = rxEntity == null || rxEntity!!.rxItemVOS.isNullOrEmpty()

    /**
     * 预览处方：先存草稿，再打开预览页（提交成功时预览页以 2000 返回 10010）
     */
    fun review() {
        // The local copy means the draft request and the intent use the same object even if
        // rxEntity is replaced before the save returns.
        val entity = rxEntity ?: return
        // The review screen opens only after the draft save succeeds. On failure nothing opens.
        addDisposable(viewModel.saveRxDraft(viewModel.toSaveDraftRequest(entity))
                .subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                    override fun onNext(result: Boolean) {
                        val intent = Intent(activity, YzReviewRxActivity::class.java)
                        // The review context flags are copied from this fragment's own arguments,
                        // with defaults when they are absent.
                        intent.putExtra("yz_rx_entity", entity)
                        intent.putExtra("yz_or_is_same_doctor", arguments!!.getBoolean("yz_or_is_same_doctor", false))
                        intent.putExtra("yz_or_current_diag_type", arguments!!.getLong("yz_or_current_diag_type", -1L))
                        intent.putExtra("yz_or_diagnose_Status", arguments!!.getInt("yz_or_diagnose_Status", -1))
                        activity?.startActivityForResult(intent, CommonContants.RequestCodeConstants.REQ_CODE_REVIEW_RX)
                    }

                    override fun onErrorCompleted() {
                    }
                }))
    }

    /**
     * These entry points forward unchanged to the refresh methods below.
     */
    fun selectDisease(entity: YzDiseaseEntity) {
        refreshDiseaseDiagnosis(entity)
    }

    fun submitCustomDiagnosis(patientName: String) {
        refreshPatientInfo(patientName)
    }

    fun applyTemplate(rxId: Long) {
        refreshOpenRx(rxId)
    }

    /**
     * 退出时的保存弹窗：0 不保存（作废处方），1 保存草稿
     */
    fun onSaveDialogResult(which: Int, dialog: BaseSimpleDialog) {
        // Both paths use operateType 1. Any which other than 0 saves a draft.
        if (which == 0) {
            cancelRxByDiagId(1, dialog)
        } else {
            saveRxByDiagId(1, dialog)
        }
    }

    /**
     * An empty name leaves the row and rxEntity unchanged, but the list is still redrawn and
     * scrolled to the top.
     */
    fun refreshPatientInfo(patientName: String) {
        if (adapter.data != null && adapter.data.isNotEmpty()
                && adapter.data[0] is YzOpenOrPatientEntity) {
            val yzOpenOrPatientEntity = adapter.data[0] as YzOpenOrPatientEntity
            if (!TextUtils.isEmpty(patientName)) {
                yzOpenOrPatientEntity.patName = patientName
                rxEntity!!.patientName = patientName
            }
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Shows the pharmacy picker in a dialog that hosts YzSelectPharmacyFragment. The chosen entity
     * goes into the bundle only when it is not null.
     */
    private fun startYzSelectPharmacyDialog(selectDosageFromEntity: SelectDosageFromEntity?) {
        val bundle = Bundle()
        if (selectDosageFromEntity != null) {
            bundle.putSerializable("yz_select_dosage_entity", selectDosageFromEntity)
        }
        // Skipped when the fragment has no activity or the activity is finishing, so a late event
        // shows nothing.
        if (activity != null && !activity!!.isFinishing) {
            val builder = JDDialogFragment.Builder(activity!!.supportFragmentManager)
            builder.setDialogHeightAspect(4)
            // The height is fixed at 423 dp, converted to pixels with the application context.
            builder.setCustomValueHeight(DpiUtils.dpToPx(DoctorHelperApplication.context(), 423f))
            builder.setAttachFragment(YzSelectPharmacyFragment::class.java)
            builder.setBundle(bundle)
            builder.setOnDismissListener(null)
            builder.setTag("select_pharmacy_popu")
            builder.create().show()
        }
    }
}
