/*
 * Hosts a PdOpenPlasterFragment that holds the plaster treatment form, and overlays a diagnosis
 * search panel on top of it. Launch extras are copied into fields and then passed on as the
 * fragment's arguments. Validation, submission, drafts and diagnosis updates are all left to the
 * fragment. An EventBus SearchDiagnosisEvent opens the panel and stores the entity whose
 * searchType sets the hint and the query. Typed text goes through a PublishSubject, is debounced
 * and sent to the view model, and the results fill DiseaseAdapter. Picking a row or pressing the
 * confirm view hands a YzDiseaseEntity back to the fragment.
 */
package com.jd.dh.app.plaster.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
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
import com.jd.dh.app.api.yz.event.SearchDiagnosisEvent
import com.jd.dh.app.plaster.fragment.PdOpenPlasterFragment
import com.jd.dh.app.plaster.viewmodel.PdOpenPlasterActivityViewModel
import com.jd.dh.app.ui.prescription.template.event.TemplateIdHolder
import com.jd.dh.app.utils.ClickUtils
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.util.ViewUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import jd.cdyjy.inquire.util.JsonUtils
import kotlinx.android.synthetic.main.activity_plaster_open_rx.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * @ClassName: PdOpenPlasterActivity
 * @Description: 穴位贴敷新建处方单
 */
class PdOpenPlasterActivity: BaseActivity() {

    private lateinit var rlTitlebar: ConstraintLayout
    /**
     * The -1, null and false defaults stay when the intent lacks an extra, and they are forwarded
     * to the fragment unchanged.
     */
    private var diagId: Long = -1
    private var patientId: Long = -1
    private var sid: String ? = null
    private var rxId: Long = -1
    private var reduceRx: Boolean = false
    /**
     * This is assigned only in showDiseaseDiagnosis, and both the confirm handler and the search
     * switchMap read it, so they depend on a SearchDiagnosisEvent having arrived first.
     */
    private lateinit var searchEntity: SearchDiagnosisEntity
    /**
     * ViewModelProviders scopes the instance to this activity, so it outlives configuration
     * changes. The lazy delegate creates it on the first query.
     */
    private val viewmodel by lazy {
        ViewModelProviders.of(this).get(PdOpenPlasterActivityViewModel::class.java)
    }
    // 适配器
    private val linkAdapter by lazy {
        // The adapter starts empty and is filled only by the search subscriber. It is cleared
        // whenever the panel opens, the query becomes empty or new results arrive.
        DiseaseAdapter(disease_list_rv, R.layout.item_open_rx_search_disease_item , ArrayList())
    }

    private lateinit var fragment: PdOpenPlasterFragment
    /**
     * Carries trimmed text from the edit field into the debounced search chain. A PublishSubject
     * gives no replay, so emissions made before initSearchPublishObject subscribes are lost.
     */
    private val mPublishSubject by lazy {
        PublishSubject.create<String>()
    }

    override fun useTransparentStatusBar(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_plaster_open_rx

    /**
     * The order matters here. parseIntent must run before initFragment so the bundle carries the
     * launch values, and initFragment must run before the listeners that read fragment.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initTitle()
        parseIntent()
        initFragment()
        initAdapter()
        setListener()
        initSearchPublishObject()
    }

    /**
     * Back first closes the search panel if it is showing, and only otherwise goes to the exit
     * flow. Clearing the text also pushes an empty query, which empties and hides the suggestion
     * list.
     */
    override fun onBackPressed() {
        if(ClickUtils.isFastDoubleClick()) return
        if (ViewUtils.isVisible(disease_ll)) {
            disease_edit_et.setText("")
            disease_edit_et.clearFocus()
            ViewUtils.hide(disease_ll)
        } else {
            exitDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity finishes only for this exact pair of request and result codes, and every
        // other result is ignored.
        if (requestCode == 10010 && resultCode == 2000) {
            finish()
        }
    }

    /**
     * 初始化头部
     */
    private fun initTitle() {
        StatusBarUtils.setTranslucentStatusBar(this, 0, null)
        rlTitlebar = findViewById(R.id.rl_titlebar)
        // The cast requires the title bar's parent to be a LinearLayout. The top margin equal to
        // the status bar height keeps the bar below the translucent status bar.
        val params = rlTitlebar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance())
        rlTitlebar.layoutParams = params
        val titleBar = TitleBar(this)
        // 返回事件
        val backClick = View.OnClickListener { onBackPressed() }
        titleBar.setTitle("穴位贴敷治疗方案").setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(resources.getColor(R.color.transparent))
                .setLeftIcon(R.drawable.navigationbar_back)
                .setLeftClickListener(backClick)
    }

    private fun parseIntent() {
        if (intent != null) {
            diagId = intent.getLongExtra("yz_rx_diagid", -1L)
            patientId = intent.getLongExtra("yz_or_patientid", -1L)
            sid = intent.getStringExtra("yz_rx_sid")
            rxId = intent.getLongExtra("yz_rx_id", -1L)
            reduceRx = intent.getBooleanExtra("yz_reduce_rx", false)
        }
    }

    private fun initFragment() {
        val bundle = Bundle()
        // The keys mirror the launch extras, so the fragment reads exactly the values the activity
        // received.
        bundle.putString("yz_rx_sid", sid)
        bundle.putLong("yz_rx_diagid", diagId)
        bundle.putLong("yz_or_patientid", patientId)
        bundle.putLong("yz_rx_id", rxId)
        bundle.putBoolean("yz_reduce_rx", reduceRx)
        fragment = PdOpenPlasterFragment()
        fragment.arguments = bundle
        showFragment(fragment, R.id.plaster_open_rx_fl)
    }

    private fun initAdapter() {
        disease_list_rv.layoutManager = LinearLayoutManager(this)
        disease_list_rv.adapter = linkAdapter
    }

    private fun setListener() {
        plaster_btn.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // 对处方单提交的校验
            if (fragment.checkOpenRx() && fragment.rxEntity!=null) {
                fragment.submitTreatPlan()
            }
        }
        // 点击 确定 按钮
        disease_ok_tv.setOnClickListener{
            // Turns the free text into a diagnosis that has an empty code and the searchType of
            // the panel that is currently open.
            val entity = YzDiseaseEntity()
            // 点击确定按钮把当前输入内容设置为诊断
            entity.diseaseDesc = disease_edit_et!!.text.toString().trim()
            entity.diseaseCode = ""
            entity.diseaseType = searchEntity.searchType
            disease_edit_et.setText("")
            disease_edit_et.clearFocus()
            disease_ll.visibility = View.GONE
            ClickUtils.hideSoftKeyboard(this@PdOpenPlasterActivity)
            fragment.refreshDiseaseDiagnosis(entity)
        }
        // 该控件用于拦截除了诊断列表之外的其它区域，防止穿透
        disease_ll.setOnTouchListener { _, _ -> true }
        // 搜索输入框改变事件
        addSubscription(RxTextView.textChanges(disease_edit_et).subscribe { sequence -> mPublishSubject.onNext(sequence.toString().trim()) })
    }

    /**
     * 显示底部提交按钮控件
     */
    public fun showSubmit() {
        // This is public for outside callers, and nothing in this class calls it.
        ViewUtils.show(plaster_btn_layout)
    }

    private fun exitDialog() {
        // When the fragment reports initFail, the activity exits without asking. In the dialog,
        // the first button dismisses and finishes. The second passes the dialog to
        // saveTreatPlanDraft and does not dismiss it here.
        if (fragment.initFail) {
            finish()
        } else {
            DialogUtils.showConfirmDialog(this, R.string.save_dialog_title, R.string.save_dialog_btn_left, R.string.save_dialog_btn_right, BaseSimpleDialog.ButtonListener {
                if (ClickUtils.isFastDoubleClick()) {
                    return@ButtonListener
                }
                it.dismiss()
                finish()
            }, BaseSimpleDialog.ButtonListener {
                if (ClickUtils.isFastDoubleClick()) {
                    return@ButtonListener
                }
                // 保存草稿
                fragment.saveTreatPlanDraft(it)
            })
        }
    }

    // region 诊断搜索

    /**
     * 诊断内容输入控制
     */
    private fun initSearchPublishObject() {
        // Debounce keeps only the last text of a burst. The filter runs on the main thread because
        // it touches views, and it clears the list and drops empty queries. switchMap drops the
        // previous in-flight query, so if "ab" is still loading when "abc" arrives, only the "abc"
        // results reach onNext.
        addSubscription(mPublishSubject
            .debounce(200, TimeUnit.MICROSECONDS)
            .observeOn(AndroidSchedulers.mainThread())  // 如果不是空，则查询诊断
            .filter {
                if(it.isEmpty()) {
                    linkAdapter.clearData()
                    disease_list_rv.visibility = View.GONE
                }
                it.isNotEmpty() }
            .observeOn(Schedulers.io())
            .switchMap { viewmodel.queryDiseaseList(it, searchEntity.searchType) }
            .subscribe(object : ErrorHandlingSubscriber<List<YzDiseaseEntity>>() {
                override fun onFinish() {

                }

                override fun onNext(diseases: List<YzDiseaseEntity>?) {
                    // The list is always cleared first, so a null or empty result hides the list
                    // instead of leaving stale rows.
                    linkAdapter.clearData()
                    if (diseases != null && diseases.isNotEmpty()) {
                        if (disease_list_rv.visibility != View.VISIBLE) {
                            disease_list_rv.visibility = View.VISIBLE
                        }
                        linkAdapter.setNewData(diseases)
                    } else {
                        disease_list_rv.visibility = View.GONE
                    }
                }
            }))
    }

    /**
     * 点击诊断输入框，显示编辑框和当前处方中该项已有的诊断
     */
    private fun showDiseaseDiagnosis(entity: SearchDiagnosisEntity) {
        linkAdapter.clearData()
        disease_ll.visibility = View.VISIBLE
        searchEntity = entity
        // 先显示“确定”按钮
        ViewUtils.show(disease_ok_tv)
        // In ICD-only mode, where searchType is 1 and the fragment config has onlySuppIcd equal to
        // 1, the confirm view is hidden. A diagnosis can then only be chosen from the list.
        if (1 == entity.searchType) {
            // 西医诊断
            if (1 == fragment.getIcdConfig().onlySuppIcd) {
                // ICD编码模式
                ViewUtils.hide(disease_ok_tv)
            }
            disease_edit_et.hint = "请填写西医诊断"
        } else if (3 == entity.searchType) {
            // 中医诊断
            disease_edit_et.hint = "请填写中医诊断"
        } else if (2 == entity.searchType) {
            // 中医证型
            disease_edit_et.hint = "请填写中医证型"
        }
        // diagnosisDesc is the default prefill. If diagnosisIcd parses to a non-empty list, the
        // first entry's name replaces it. For example, a description "A" with an ICD list whose
        // first name is "B" shows "B".
        var showVal: String? = null
        if (!TextUtils.isEmpty(entity.diagnosisDesc) || !TextUtils.isEmpty(entity.diagnosisIcd)) {
            showVal = entity.diagnosisDesc
            if (!TextUtils.isEmpty(entity.diagnosisIcd)) {
                val diseaseIcdEntities = JsonUtils.getInstance().parseJson<DiseaseIcdEntity>(entity.diagnosisIcd, DiseaseIcdEntity::class.java)
                if (diseaseIcdEntities != null && diseaseIcdEntities.isNotEmpty()) {
                    showVal = diseaseIcdEntities[0].name
                }
            }
            // 如果诊断描述和ICD编码有一个不为空
            disease_edit_et.requestFocus()
            // Setting the text also fires a search for it. The cursor goes to the end, or to 0
            // when showVal is null.
            disease_edit_et.setText(showVal)
            disease_edit_et.setSelection(showVal?.length ?: 0)
        } else {
            // There is nothing to prefill, so no result list is shown until the user types.
            disease_list_rv.visibility = View.GONE
            disease_edit_et.requestFocus()
        }
        // 显示键盘
        ClickUtils.showSoftKeyboard(disease_edit_et)
    }

    /**
     * 接收诊断搜索事件，显示诊断编辑框
     */
    fun onEventMainThread(event : SearchDiagnosisEvent) {
        showDiseaseDiagnosis(event.entity)
    }

    /*
     * 根据所选模板获取详情
     */
    fun onEvent(event: TemplateIdHolder) {
        fragment.refreshOpenRx(event.id)
    }
    // endregion

    inner class DiseaseAdapter(recyclerView: RecyclerView, layoutResId: Int, data: MutableList<YzDiseaseEntity>) : BaseQuickAdapter<YzDiseaseEntity, BaseViewHolder>(recyclerView, layoutResId, data){
        /**
         * Each row shows the entity's diseaseDesc. Inside the click body, disease_ll refers to the
         * activity's panel, not the row view of the same id. The tapped item goes to the fragment
         * unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: YzDiseaseEntity, position: Int, isScrolling: Boolean) {
            helper.setText(R.id.disease_name_tv, item.diseaseDesc)
            (helper.getView<View>(R.id.disease_ll) as LinearLayout).setOnClickListener {
                disease_edit_et.setText("")
                disease_edit_et.clearFocus()
                disease_ll.visibility = View.GONE
                ClickUtils.hideSoftKeyboard(this@PdOpenPlasterActivity)
                fragment.refreshDiseaseDiagnosis(item)
            }
        }

    }

}
