/*
 * Hosts the prescription-opening screen: it copies launch extras into an embedded YzOpenRxFragment
 * and runs a shared input overlay (disease_ll) over it. Bus events reuse that overlay either to
 * search diagnoses or to edit the patient name. In diagnosis mode, every edit flows through
 * mPublishSubject into a debounced search whose results fill DiseaseAdapter. Picking a result, or
 * confirming free text, hands the value to the fragment and hides the overlay. Back presses, the
 * review button and the review screen's result end in fragment calls or finish().
 */
package com.jd.dh.app.ui.rx.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.andcomm.permission.DialogUtils
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity
import com.jd.dh.app.api.yz.entity.SearchDiagnosisEntity
import com.jd.dh.app.api.yz.event.PatientInfoEvent
import com.jd.dh.app.api.yz.event.SearchDiagnosisEvent
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.ui.rx.fragment.YzOpenRxFragment
import com.jd.dh.app.ui.rx.viewmodel.YzOrViewModel
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.CommonContants
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.util.ViewUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.dh.constants.DoctorTypeUtil
import com.jd.yz.R

import java.util.concurrent.TimeUnit

import jd.cdyjy.inquire.util.JsonUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class YzOpenRxActivity : BaseActivity() {

    /**
     * Defaults of -1, false and 0 here match the fallbacks parseIntent uses when an extra is
     * absent.
     */
    private var diagType = -1

    private var diagId = -1L
    private var rxId = -1L
    private var patientId = -1L
    private var sid: String? = null

    /**
     * Both flags are only read from the intent and passed on to the fragment; this class never
     * branches on them.
     */
    private var reduceRx = false
    private var reduceRxH5 = false

    private var patientPin: String? = ""

    /**
     * Chooses the overlay mode: true means diagnosis search, false means patient name entry. It
     * gates the text-change stream and decides what the OK button does.
     */
    private var isDisease = false
    private var rxType = 0

    /**
     * 诊断状态
     */
    private var diagnoseStatus = -1

    private var isSameDoctor = false

    /**
     * 大卡诊断状态
     */
    private var cardDiagnoseStatus = -1

    /**
     * 大卡 上一次诊断的id
     */
    private var currentDiagId = -1L

    /**
     * Scoped to this activity; it is first touched by the search pipeline's switchMap.
     */
    private val viewmodel: YzOrViewModel by lazy {
        ViewModelProviders.of(this).get(YzOrViewModel::class.java)
    }

    /**
     * Lazy so findViewById runs only after the layout is set; initAdapter is its first use.
     */
    private val linkAdapter: DiseaseAdapter by lazy {
        DiseaseAdapter(findViewById(R.id.disease_list_rv), R.layout.item_open_rx_search_disease_item,
                ArrayList())
    }

    private lateinit var fragment: YzOpenRxFragment

    /**
     * Assigned only in showDiseaseDiagnosis. It is read only while isDisease is true, and only
     * that method sets isDisease to true.
     */
    private lateinit var searchEntity: SearchDiagnosisEntity


    /**
     * Bridges EditText changes to the search pipeline, so the debounce and switchMap chain is
     * built once in initSearchPublishObject.
     */
    private val mPublishSubject: PublishSubject<String> by lazy {
        PublishSubject.create<String>()
    }


    private lateinit var rlTitlebar: ConstraintLayout

    override fun initViews(savedInstanceState: Bundle?) {

        // Pushes the title bar down by the status bar height. The cast requires the title bar's
        // parent to be a LinearLayout.
        rlTitlebar = findViewById(R.id.rl_titlebar)
        val layoutParams = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        rlTitlebar.layoutParams = layoutParams


        initTitle()

        // parseIntent must run before initFragment, because the fragment arguments are built from
        // the fields it fills.
        parseIntent()
        initFragment()
        initAdapter()
        setListener()

        initSearchPublishObject()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yz_open_rx
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    /**
     * If the overlay is open, back only clears and closes it. Otherwise exitDialog decides whether
     * to ask about saving first.
     */
    override fun onBackPressed() {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (ViewUtils.isVisible(findViewById(R.id.disease_ll))) {
            findViewById<EditText>(R.id.disease_edit_et).setText("")
            findViewById<EditText>(R.id.disease_edit_et).clearFocus()
            ViewUtils.hide(findViewById(R.id.disease_ll))
        } else {
            exitDialog()
        }

    }


    private fun initTitle() {
        StatusBarUtils.setStatusBarColor(this, 0, null)
        TitleBar(this).setTitle("开具处方")
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
    }

    private fun parseIntent() {
        if (null != intent) {
            // Every missing extra falls back to the matching field default, e.g. a missing
            // yz_rx_id leaves rxId at -1. That value later fails the rxId > 0 check in
            // onActivityResult.
            diagId = intent.getLongExtra("yz_rx_diagid", -1)
            diagType = intent.getIntExtra("yz_rx_diag_type", -1)
            patientId = intent.getLongExtra("yz_or_patientid", -1)
            patientPin = intent.getStringExtra("yz_or_patient_pin")
            sid = intent.getStringExtra("yz_rx_sid")
            rxId = intent.getLongExtra("yz_rx_id", -1)
            reduceRx = intent.getBooleanExtra("yz_reduce_rx", false)
            reduceRxH5 = intent.getBooleanExtra("yz_reduce_h5", false)
            rxType = intent.getIntExtra("yz_rx_type", 0)
            diagnoseStatus = intent.getIntExtra("yz_diagnose_status_rx", -1)
            isSameDoctor = intent.getBooleanExtra("yz_or_is_same_doctor", false)
            currentDiagId = intent.getLongExtra("yz_or_current_diag_type", -1)
            cardDiagnoseStatus = intent.getIntExtra("yz_or_diagnose_Status",-1)
        }
    }

    private fun initFragment() {
        // Forwards each parsed value under the same key it was read from, so the fragment sees
        // exactly the launch extras.
        val bundle = Bundle()
        bundle.putString("yz_rx_sid", sid)
        bundle.putLong("yz_rx_diagid", diagId)
        bundle.putInt("yz_rx_diag_type", diagType)
        bundle.putLong("yz_or_patientid", patientId)
        bundle.putString("yz_or_patient_pin", patientPin)

        bundle.putLong("yz_rx_id", rxId)
        bundle.putBoolean("yz_reduce_rx", reduceRx)
        bundle.putBoolean("yz_reduce_h5", reduceRxH5)
        bundle.putInt("yz_rx_type", rxType)
        bundle.putInt("yz_diagnose_status_rx", diagnoseStatus)
        bundle.putBoolean("yz_or_is_same_doctor", isSameDoctor)
        bundle.putLong("yz_or_current_diag_type", currentDiagId)
        bundle.putInt("yz_or_diagnose_Status", cardDiagnoseStatus)

        fragment = YzOpenRxFragment()
        fragment.arguments = bundle
        showFragment(fragment, R.id.open_rx_fl)

    }


    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.disease_list_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.disease_list_rv).adapter = linkAdapter
    }

    private fun setListener() {
        // Review runs only when the fragment reports it reviewable; a fast repeat tap is dropped.
        findViewById<TextView>(R.id.review_rx_tx).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (fragment.isReviewable)
                fragment.review()
        }
        // Confirms the typed text as a free entry with an empty diseaseCode, then resets and
        // closes the overlay before dispatching. In diagnosis mode the entity is tagged with the
        // current searchType and selected. In patient mode the trimmed text goes to
        // submitCustomDiagnosis instead.
        findViewById<TextView>(R.id.disease_ok_tv).setOnClickListener {
            val entity = YzDiseaseEntity()
            val diseaseDesc = findViewById<EditText>(R.id.disease_edit_et).text.toString().trim()
            entity.diseaseDesc = diseaseDesc
            entity.diseaseCode = ""
            findViewById<EditText>(R.id.disease_edit_et).setText("")
            findViewById<EditText>(R.id.disease_edit_et).clearFocus()
            findViewById<LinearLayout>(R.id.disease_ll).visibility = View.GONE
            ClickUtils.hideKeyboard(this)
            if (isDisease) {
                entity.diseaseType = searchEntity.searchType

                fragment.selectDisease(entity)
            } else {
                fragment.submitCustomDiagnosis(diseaseDesc)
            }

        }
        // Returning true consumes every touch on the overlay, so taps don't reach the fragment
        // views underneath.
        findViewById<LinearLayout>(R.id.disease_ll).setOnTouchListener { v, event ->
            true
        }

        // Text changes reach the search only in diagnosis mode; in patient-name mode the filter
        // drops them.
        addSubscription(RxTextView.textChanges(findViewById<EditText>(R.id.disease_edit_et))
                .filter { isDisease }
                .subscribe {
                    mPublishSubject.onNext(it.toString().trim())
                })
    }

    /**
     * 保存处方的退出dialog
     */
    private fun exitDialog() {
        // An empty prescription finishes at once. Otherwise the confirm dialog's first listener
        // reports 0 to the fragment (ignoring fast repeats), and the second reports 1.
        if (!fragment.isRxEmpty) {
            DialogUtils.showConfirmDialog(this, R.string.save_dialog_title, R.string.save_dialog_btn_left,
                    R.string.save_dialog_btn_right, BaseSimpleDialog.ButtonListener {
                if (ClickUtils.isFastClick()) {
                    return@ButtonListener
                }
                fragment.onSaveDialogResult(0, it)
            }, BaseSimpleDialog.ButtonListener { fragment.onSaveDialogResult(1, it) })
        } else {
            finish()
        }
    }

    private fun initSearchPublishObject() {
        // The debounce, with its unit as written, collapses rapid emissions. The filter then runs
        // on the main thread because it changes views.
        addSubscription(mPublishSubject
                .debounce(200, TimeUnit.MICROSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { query ->
                    if (query.length == 0) {
                        // An empty query clears and hides the list and is then filtered out, so no
                        // request is made for it.
                        linkAdapter.clearData()
                        findViewById<RecyclerView>(R.id.disease_list_rv).visibility = View.GONE
                    }
                    query.length > 0
                }
                .observeOn(Schedulers.io())
                .switchMap { query -> viewmodel.queryDiseaseList(query, searchEntity.searchType) }
                .subscribe(object : ErrorHandlingSubscriber<List<YzDiseaseEntity>>() {
                    override fun onFinish() {

                    }

                    override fun onNext(entities: List<YzDiseaseEntity>?) {
                        // Old rows are cleared first. A null or empty response leaves the list
                        // hidden, and any other response shows it with the new rows.
                        linkAdapter.clearData()
                        if (null == entities || entities.isEmpty()) {
                            findViewById<RecyclerView>(R.id.disease_list_rv).visibility = View.GONE
                        } else {
                            if (findViewById<RecyclerView>(R.id.disease_list_rv).visibility != View.VISIBLE) {
                                findViewById<RecyclerView>(R.id.disease_list_rv).visibility = View.VISIBLE
                            }
                            linkAdapter.setNewData(entities)
                        }

                    }
                }))
    }

    private fun showDiseaseDiagnosis(entity: SearchDiagnosisEntity) {
        // Set before setText below, so the prefilled text also triggers a search.
        isDisease = true
        linkAdapter.clearData()
        findViewById<LinearLayout>(R.id.disease_ll).visibility = View.VISIBLE
        searchEntity = entity
        // The OK button is shown first and hidden again only for searchType 1 when the fragment
        // config has onlySuppIcd == 1. In that case only a listed result can be picked.
        ViewUtils.show(findViewById(R.id.disease_ok_tv))
        // Search types 1, 2 and 3 each get their own hint; any other value keeps the previous
        // hint.
        if (1 == entity.searchType) {
            if (fragment.config.onlySuppIcd == 1) {
                ViewUtils.hide(findViewById(R.id.disease_ok_tv))
            }
            findViewById<EditText>(R.id.disease_edit_et).hint = getString(R.string.open_rx_western_medicine_diagnosis_empty_tip)
        } else if (3 == entity.searchType) {
            findViewById<EditText>(R.id.disease_edit_et).hint = getString(R.string.open_rx_tcm_diagnosis_empty_tip)
        } else if (2 == entity.searchType) {
            findViewById<EditText>(R.id.disease_edit_et).hint = getString(R.string.open_rx_tcm_syndrome_type_empty_tip)
        }

        // With neither a description nor ICD data, the list is hidden and the user starts typing
        // from an empty field.
        if (TextUtils.isEmpty(entity.diagnosisDesc) && TextUtils.isEmpty(entity.diagnosisIcd)) {
            findViewById<RecyclerView>(R.id.disease_list_rv).visibility = View.GONE
            findViewById<EditText>(R.id.disease_edit_et).requestFocus()
        } else {
            var name = entity.diagnosisDesc
            // diagnosisIcd 存在的情况下，优先取icd
            if (!TextUtils.isEmpty(entity.diagnosisIcd)) {
                // The ICD field holds JSON. When it parses to at least one entry, the first
                // entry's name replaces diagnosisDesc as the prefill; an empty parse keeps the
                // description.
                val icds = JsonUtils.getInstance().parseJson(entity.diagnosisIcd, DiseaseIcdEntity::class.java)
                if (!icds.isNullOrEmpty()) {
                    name = icds[0].name
                }
            }
            findViewById<EditText>(R.id.disease_edit_et).requestFocus()
            findViewById<EditText>(R.id.disease_edit_et).setText(name)
            // Places the cursor after the prefilled name, e.g. a four-character name puts it at
            // index 4.
            findViewById<EditText>(R.id.disease_edit_et).setSelection(name.length)
        }

        ClickUtils.showKeyboard(findViewById<EditText>(R.id.disease_edit_et))
    }

    /**
     * 是否显示底部按钮
     * @param isShow
     */
    fun showBottomBtn(isShow: Boolean) {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        if (isShow) {
            findViewById<LinearLayout>(R.id.open_rx_btn_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.open_rx_btn_ll).visibility = View.INVISIBLE
        }
    }

    /**
     * Delivered through the event bus enabled by useEventBus; it opens the overlay in diagnosis
     * mode.
     */
    fun onEventMainThread(event: SearchDiagnosisEvent) {
        showDiseaseDiagnosis(event.entity)
    }


    fun onEventMainThread(event: PatientInfoEvent) {
        showPatienInfo(event)
    }


    private fun showPatienInfo(event: PatientInfoEvent) {
        // Patient mode turns off search, so typing the name never queries diseases.
        isDisease = false
        linkAdapter.clearData()
        findViewById<LinearLayout>(R.id.disease_ll).visibility = View.VISIBLE
        findViewById<EditText>(R.id.disease_edit_et).requestFocus()
        findViewById<EditText>(R.id.disease_edit_et).hint = getString(R.string.open_rx_patient_name_empty_tip)

        // An empty name leaves the field as it was and shows only the hint.
        if (!TextUtils.isEmpty(event.patienName)) {
            findViewById<EditText>(R.id.disease_edit_et).setText(event.patienName)
            findViewById<EditText>(R.id.disease_edit_et).setSelection(event.patienName.length)
        }
        ClickUtils.showKeyboard(findViewById<EditText>(R.id.disease_edit_et))
    }

    /**
     * Passes a template id from the event bus to the fragment.
     */
    fun onEvent(event: TemplateIdHolder) {
        fragment.applyTemplate(event.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the review screen's open-rx result closes this screen. When isType10006 accepts
        // diagType and a prescription id was supplied, the chat is opened before finishing.
        if (requestCode == CommonContants.RequestCodeConstants.REQ_CODE_REVIEW_RX && resultCode == CommonContants.ResultCodeContants.RESULT_OPEN_RX) {
            if (DoctorTypeUtil.isType10006(diagType) && rxId > 0) {
                ChattingActivity.start(this, diagId, patientId)
            }
            finish()
        }
    }

    /**
     * Inner so each row click can reach this activity's input views and its fragment.
     */
    inner class DiseaseAdapter(recyclerView: RecyclerView, layoutResId: Int, data: MutableList<YzDiseaseEntity>) : BaseQuickAdapter<YzDiseaseEntity, BaseViewHolder>(recyclerView, layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: YzDiseaseEntity, position: Int, isScrolling: Boolean) {
            helper.setText(R.id.disease_name_tv, item.diseaseDesc)
            // Choosing a row clears and closes the overlay and hides the keyboard before passing
            // the listed entity, with its own code, to the fragment.
            helper.getView<LinearLayout>(R.id.disease_ll).setOnClickListener {
                findViewById<EditText>(R.id.disease_edit_et).setText("")
                findViewById<EditText>(R.id.disease_edit_et).clearFocus()
                findViewById<LinearLayout>(R.id.disease_ll).visibility = View.GONE
                ClickUtils.hideKeyboard(this@YzOpenRxActivity)
                fragment.selectDisease(item)
            }
        }
    }

}
