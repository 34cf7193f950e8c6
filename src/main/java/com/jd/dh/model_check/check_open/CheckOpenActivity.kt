/*
 * Shows and edits one inspection order for a patient, whose state lives in checkDetail. initViews
 * wires the views and then asks the view model for the ICD config. The config observer applies the
 * diagnosis mode and only then calls initOrder, so the order is loaded after the mode is known.
 * View-model results arrive through the LiveData fields watched in observe(). Diagnosis picks, ICD
 * deletions and the chief-complaint text are written into checkDetail, which the review button
 * checks and passes on, and which the back dialog either drops or saves.
 */
package com.jd.dh.model_check.check_open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_base_core.dialog.TitleConfig
import com.jd.dh.model_business_ui.api.response.BusinessDiseaseEntity
import com.jd.dh.model_business_ui.diagnosis.BusinessDiagnoseListener
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.bean.CheckIcdBean
import com.jd.dh.model_check.api.response.CheckIcdConfigResp
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckOpenSaveResp
import com.jd.dh.model_check.check_open.adapter.CheckIcdAdapter
import com.jd.dh.model_check.check_open.adapter.CheckOpenProjectAdapter
import com.jd.dh.model_check.detail.CheckOpenDetailActivity
import com.jd.dh.model_check.project.CheckProjectActivity
import com.jd.dh.model_check.template.use.CheckTemplateUseActivity
import com.jd.dh.model_common_ui.dialog.BaseInputDialog
import com.jd.dh.model_common_ui.dialog.DialogHelper
import com.jd.dh.base.util.ToastHelper
import com.jd.dh.model_util.ActivityUtils
import com.jd.dh.model_util.GsonHelper
import com.jd.dh.model_util.view.ViewUtils
import kotlinx.android.synthetic.main.layout_check_activity_check_open.*
import java.util.ArrayList

/**
 * @description 检验检查开单页面
 */
class CheckOpenActivity : PdBaseActivity<CheckOpenActivityVM>() {


    /**
     * The project rows currently shown. refreshOpenItem sets it to the same list object as
     * checkDetail.arcimInfoList, and the clear observer nulls it. It is handed to the project
     * editor and to the save-template call.
     */
    private var selProjects: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>? = null
    /**
     * Stays null until the first order detail arrives. The edit, clear, add and template handlers,
     * and the onResume refresh, do nothing while it is null.
     */
    private var checkDetail: CheckOpenOrderDetailResp? = null
    private var projectAdapter: CheckOpenProjectAdapter? = null
    private var icdAdapter: CheckIcdAdapter? = null
    /**
     * Starts as a default instance and is replaced when the config result is non-null. onlySuppIcd
     * == 1 turns the Western diagnosis into a list of coded entries capped at icdNo.
     */
    private var icdConfig = CheckIcdConfigResp()

    override fun observe() {
        viewModel.run {
            orderDetailResult.observe(this@CheckOpenActivity, Observer {
                // Stored before showOrderDetail runs, so the click handlers and the later results
                // work on this same object.
                checkDetail = it
                showOrderDetail(it)
            })
            clearResult.observe(this@CheckOpenActivity, Observer {
                if (it) {
                    // After a successful clear, the local list is emptied at once and then
                    // reloaded for the same order id. The screen therefore ends up showing
                    // whatever the reload returns.
                    selProjects = null
                    projectAdapter?.setList(null)
                    projectAdapter?.notifyDataSetChanged()
                    checkDetail?.let {
                        getOrderArcims(it.inspectOrderId)
                    }
                }
            })
            orderArcimsResult.observe(this@CheckOpenActivity, Observer {
                // Only the aims, the total and the project list are copied in, so diagnoses and
                // the complaint edited on this screen are kept when projects are refreshed.
                checkDetail?.inspectAims = it.inspectAims
                checkDetail?.totalAmount = it.totalAmount
                checkDetail?.arcimInfoList = it.arcimInfoList
                refreshOpenItem(it)
            })
            saveOpenResult.observe(this@CheckOpenActivity, Observer<CheckOpenSaveResp> {
                finish()
            })
            dropResult.observe(this@CheckOpenActivity, Observer<Boolean> {
                // Calls the superclass directly, because this class's own onBackPressed would open
                // the save/drop dialog again instead of leaving.
                super.onBackPressed()
            })
            icdConfigResult.observe(this@CheckOpenActivity, Observer<CheckIcdConfigResp?> {
                it?.let {
                    icdConfig = it
                    // Multi mode shows the cap tip, for example icdNo = 3 gives "（最多可录入3条）", and
                    // hides the start label. Single mode does the reverse.
                    if (it.onlySuppIcd == 1) {
                        ViewUtils.visible(check_activity_open_wm_tip_tv)
                        check_activity_open_wm_tip_tv.text = "（最多可录入${it.icdNo}条）"
                        ViewUtils.gone(check_activity_open_wm_start_tv)
                    } else {
                        ViewUtils.gone(check_activity_open_wm_tip_tv)
                        ViewUtils.visible(check_activity_open_wm_start_tv)
                    }
                }
                // Called even when the config is null, so the order still loads with the default
                // config. showOrderDetail reads icdConfig, which is why the order is requested
                // only here.
                initOrder()
            })
        }
    }

    private fun showOrderDetail(it: CheckOpenOrderDetailResp) {
        check_open_patient_name_tv.text = it.patientName
        // Only 1 maps to 男; any other value, including 0, shows 女.
        check_open_patient_sex_tv.text = if (it.patientSex == 1) "男" else "女"
        check_open_patient_age_tv.text = it.patientAge
        check_open_patient_dep_tv.text = it.departmantName
        //主诉
        it.diseaseDesc?.let {
            check_activity_open_main_input.setInputContent(it)
        }
        //3个诊断
        if (it.diagnosisDesc == null) {
            it.diagnosisDesc = ""
        }
        if (it.diagnosisIcd == null) {
            it.diagnosisIcd = ""
        }
        it.diagnosisDesc?.let {
            // Free-text description is shown first. A non-empty parsed ICD list below overwrites
            // the same TextView.
            if (it.isNotEmpty()) {
                check_activity_open_wm_tv.text = it
            }
        }
        it.diagnosisIcd?.let {
            val list: List<CheckIcdBean> = GsonHelper.getInstance().fromJsonList(it, CheckIcdBean::class.java)
            if (list.size > 0) {
                //多诊断模式
                if (icdConfig.onlySuppIcd == 1) {
                    icdAdapter?.setList(list)
                    if (list.size >= icdConfig.icdNo) {
                        ViewUtils.gone(check_activity_open_wm_tv)
                    } else {
                        ViewUtils.visible(check_activity_open_wm_tv)
                    }
                } else {
                    check_activity_open_wm_tv.text = list[0].name
                }
            }
        }
        if (it.tcmDiagnosisDesc == null) {
            it.tcmDiagnosisDesc = ""
        }
        if (it.tcmDiagnosisIcd == null) {
            it.tcmDiagnosisIcd = ""
        }
        it.tcmDiagnosisDesc?.let {
            if (it.isNotEmpty()) {
                check_activity_open_tcm_tv.text = it
            }
        }
        it.tcmDiagnosisIcd?.let {
            val list: List<CheckIcdBean> = GsonHelper.getInstance().fromJsonList(it, CheckIcdBean::class.java)
            if (list.size > 0) {
                // TCM diagnosis and syndrome are single-entry: only list[0] is displayed.
                check_activity_open_tcm_tv.text = list[0].name
            }
        }
        if (it.syndromeType == null) {
            it.syndromeType = ""
        }
        if (it.syndromeTypeIcd == null) {
            it.syndromeTypeIcd = ""
        }
        it.syndromeType?.let {
            if (it.isNotEmpty()) {
                check_activity_open_tcm_synd_tv.text = it
            }
        }
        it.syndromeTypeIcd?.let {
            val list: List<CheckIcdBean> = GsonHelper.getInstance().fromJsonList(it, CheckIcdBean::class.java)
            if (list.size > 0) {
                check_activity_open_tcm_synd_tv.text = list[0].name
            }
        }
        refreshOpenItem(it)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_check_activity_check_open
    }

    override fun initViews(bundle: Bundle?, rootView: View) {
        TitleConfig(rootView)
                .background(R.drawable.check_open_toolbar_bg)
                .title("开具检验检查申请单", ContextCompat.getColor(this@CheckOpenActivity, R.color.white))
                .backIcon({
                    onBackPressed()
                }, R.drawable.check_white_back)
        check_activity_open_main_input?.apply {
            // The complaint input is limited to 100 characters.
            setMaxInputNum(100)
            setHintStyle(true)
            setHint("请输入主诉", R.color.model_check_color_262626)
        }
        //西医 诊断
        check_activity_open_wm_tv.setOnClickListener {
            // Only the Western diagnosis can run in multi mode; the TCM pickers use the default
            // onlySupp = false. The type codes are 1 for Western diagnosis, 3 for TCM diagnosis
            // and 2 for TCM syndrome, matching handleIcd.
            val onlySupp = (icdConfig.onlySuppIcd == 1)
            showDiagnosisView(1, check_activity_open_wm_tv, "请填写西医诊断", onlySupp)
        }
        //中医 诊断
        check_activity_open_tcm_tv.setOnClickListener {
            showDiagnosisView(3, check_activity_open_tcm_tv, "请填写中医诊断")
        }
        //中医 证型
        check_activity_open_tcm_synd_tv.setOnClickListener {
            showDiagnosisView(2, check_activity_open_tcm_synd_tv, "请填写中医证型")
        }
        initReview()
        initOpenItem()
        initIcdList()
        // Runs after the adapters are created, so a fast result always finds them in place.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the projects each time the screen comes back to the front, for example after the
        // project or template screens. On the first resume checkDetail is still null, so nothing
        // is requested.
        checkDetail?.let {
            //获取订单详细信息
            viewModel.getOrderArcims(it.inspectOrderId)
        }
    }

    private fun initViewModel() {
        viewModel.getIcdConfig()
    }

    private fun initOrder() {
        // Missing extras default to 0 or false, the same values start() writes when no argument is
        // given.
        val diagId = intent.getLongExtra(KEY_OPEN_DIAG_ID, 0)
        val doctorId = intent.getLongExtra(KEY_OPEN_DOCTOR_ID, 0)
        val orderId = intent.getLongExtra(KEY_OPEN_INSPECT_ORDER_ID, 0)
        val flag = intent.getBooleanExtra(KEY_OPEN_ONE_KEY_CREATE, false)
        val flag2 = intent.getBooleanExtra(KEY_OPEN_ONCE_MORE_CREATE, false)
        // The one-key flag picks oneKeyOrder. The once-more flag is only passed to queryOrder.
        if (flag) {//一键生成检验检查单
            viewModel.oneKeyOrder(orderId, diagId, doctorId, null)
        } else {//非一键生成
            viewModel.queryOrder(orderId, diagId, doctorId, null, flag2)
        }
    }

    /**
     * 开具检验检查项目初始化
     */
    private fun initOpenItem() {
        //保存为模板
        check_activity_open_save_template_ll.setOnClickListener {
            showSaveTemplateDialog()
        }
        //编辑
        check_activity_open_edit_ll.setOnClickListener {
            // Edit opens the project screen with the current selection, while add opens it without
            // one.
            checkDetail?.let {
                //跳转到选择经典项目页面
                CheckProjectActivity.start(
                        this@CheckOpenActivity,
                        selProjects,
                        it.inspectOrderId,
                        patientId = checkDetail!!.patientId
                )
            }
        }
        //清空
        check_activity_open_clear_ll.setOnClickListener {
            //清空所有的已选项目
            checkDetail?.let {
                // The list is not touched here; the clearResult observer empties and reloads it
                // after the view model reports success.
                viewModel.clearOrderArcims(it.inspectOrderId)
            }
        }
        //添加项目
        check_activity_open_add_project_ll.setOnClickListener {
            //跳转至项目选择页面
            checkDetail?.let {
                CheckProjectActivity.start(
                        this@CheckOpenActivity,
                        inspectId = it.inspectOrderId,
                        patientId = checkDetail!!.patientId
                )
            }
        }
        //使用模板
        check_activity_open_use_template_ll.setOnClickListener {
            //跳转至模板选择页面
            checkDetail?.let {
                CheckTemplateUseActivity.start(
                        this@CheckOpenActivity,
                        1,
                        it.inspectOrderId,
                        patientId = checkDetail!!.patientId
                )
            }
        }
        projectAdapter = CheckOpenProjectAdapter()
        // The project list is laid out vertically, using baseContext.
        check_activity_open_project_rv.layoutManager = LinearLayoutManager(baseContext)
        check_activity_open_project_rv.adapter = projectAdapter
    }

    private fun refreshOpenItem(it: CheckOpenOrderDetailResp) {
        // A null or empty project list hides the list and header and shows the add/use-template
        // area instead.
        if (it.arcimInfoList.isNullOrEmpty()) {
            //没有数据
            check_activity_open_project_ll.visibility = View.GONE
            check_activity_open_project_rv.visibility = View.GONE
            check_activity_open_add_use_project_ll.visibility = View.VISIBLE
        } else {
            check_activity_open_project_ll.visibility = View.VISIBLE
            check_activity_open_project_rv.visibility = View.VISIBLE
            check_activity_open_add_use_project_ll.visibility = View.GONE
        }
        //检查目的
        it.inspectAims?.let {
            // A null aims value leaves the previous text in place.
            check_activity_open_check_purpose_input.text = it
        }
        this.selProjects = it.arcimInfoList
        //刷新列表数据
        projectAdapter?.run {
            setList(it.arcimInfoList)
            notifyDataSetChanged()
        }
    }

    /**
     * 显示"保存为模板"对话框
     */
    private fun showSaveTemplateDialog() {
        DialogHelper.showInputDialog(
                this@CheckOpenActivity,
                R.string.model_check_templet_diag_hint,
                R.string.model_check_templet_diag_title,
                R.string.model_check_cancel,
                R.string.model_check_templet_save,
                R.drawable.common_ui_input_bg,
                {},
                { dialog ->
                    val name: String = (dialog as BaseInputDialog).getInputText()
                    // The typed name is passed as entered, together with the current selProjects.
                    viewModel.saveTemplate(name, selProjects)
                },
                { }
        )
    }

    /**
     * 复核
     */
    private fun initReview() {
        check_activity_open_review_fl.setOnClickListener {
            // Each failing check overwrites toastMsg, so only the last failure is shown. With no
            // complaint and no projects, the toast reads "请选择检查项目". The Western check reads
            // checkDetail, while the TCM checks read the TextView text.
            var toastMsg = ""
            if (check_activity_open_main_input.getInputContent().isNullOrEmpty()) {
                toastMsg = "请输入主诉"
            }
            if (checkDetail?.diagnosisIcd.isNullOrEmpty() && checkDetail?.diagnosisDesc.isNullOrEmpty()) {
                toastMsg = "请输入西医诊断"
            }
            if (check_activity_open_tcm_tv.text.isNullOrEmpty()) {
                toastMsg = "请输入中医诊断"
            }
            if (check_activity_open_tcm_synd_tv.text.isNullOrEmpty()) {
                toastMsg = "请输入中医证型"
            }
            // A null arcimInfoList is treated like an empty one and sets the project message.
            checkDetail?.arcimInfoList.let {
                if (it.isNullOrEmpty()) {
                    toastMsg = "请选择检查项目"
                } else {
                    it.forEach {
                        if (it.execDepartmentId.isNullOrEmpty()) {
                            toastMsg = "存在未选择科室的项目，请重新编辑"
                            // return@forEach only ends the lambda for this item and the loop goes
                            // on. The message is the same whichever row sets it.
                            return@forEach
                        }
                    }
                }
            }
            if (toastMsg.isNotEmpty()) {
                ToastHelper.show(toastMsg)
            } else {
                //跳转至检查单详细信息页面
                checkDetail?.diseaseDesc = check_activity_open_main_input.inputContent
                CheckOpenDetailActivity.start(
                        this@CheckOpenActivity,
                        this@CheckOpenActivity.checkDetail,
                        requestCode = CODE_REQUEST_REVIEW
                )
            }
        }
    }


    override fun useStatusBarLightMode(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the review screen returns RESULT_OK, this screen closes as well.
        if (requestCode == CODE_REQUEST_REVIEW && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back first closes an open diagnosis search overlay; only otherwise is the dialog shown.
        if (check_activity_open_diagnosis_search.visibility == View.VISIBLE) {
            check_activity_open_diagnosis_search.visibility = View.GONE
        } else {
            DialogHelper.showTwoButtonDialog(
                    this@CheckOpenActivity,
                    "是否保存已编辑内容",
                    R.string.model_check_templet_diag_drop,
                    R.string.model_check_templet_diag_save,
                    {
                        // The first callback drops the loaded order and leaves when dropResult
                        // fires, or leaves at once if no order was loaded. The second callback
                        // copies the complaint and saves; saveOpenResult then finishes the screen.
                        if (checkDetail != null) {
                            checkDetail?.let {
                                viewModel.dropInspectOrder(it.inspectOrderId)
                            }
                        } else {
                            super.onBackPressed()
                        }
                    },
                    {
                        //save main input view
                        checkDetail?.diseaseDesc = check_activity_open_main_input.inputContent
                        viewModel.saveInspectOrder(checkDetail)
                    }
            )

        }
    }

    /**
     * 诊断搜索选择页面
     * @param type Int 1西医诊断 2中医证型 3中医诊断
     * @param view TextView
     */
    private fun showDiagnosisView(type: Int, view: TextView, hintStr: String, onlySupp: Boolean = false) {
        // In single mode the search is prefilled with the current text. In multi mode it starts
        // empty because the entries live in the list.
        val diagnosisEntity = BusinessDiseaseEntity().apply {
            diseaseType = type
            if (!onlySupp) {
                diseaseDesc = view.text.toString()
            }
            this.hintStr = hintStr
        }
        //显示输入框
        check_activity_open_diagnosis_search.show(diagnosisEntity, onlySupp, object : BusinessDiagnoseListener {
            override fun onResult(disease: BusinessDiseaseEntity) {
                // In multi mode the TextView keeps its label; the chosen entry is shown through
                // the ICD list instead.
                if (!onlySupp) {
                    view.text = disease.diseaseDesc
                }
                handleIcd(type, disease, onlySupp)
            }
        })
    }

    private fun initIcdList() {
        icdAdapter = CheckIcdAdapter()
        check_activity_open_wm_rv.adapter = icdAdapter
        check_activity_open_wm_rv.layoutManager = LinearLayoutManager(this)
        // Deleting rebuilds the list from checkDetail.diagnosisIcd, not from the adapter. It
        // removes every entry whose icd and name both match the tapped row, so duplicates go
        // together.
        icdAdapter?.setOnItemChildClickListener { _, _, position ->
            if (!TextUtils.isEmpty(checkDetail?.diagnosisIcd)) {
                //删除
                val icd: CheckIcdBean = icdAdapter!!.data[position]
                val icdList = GsonHelper.getInstance().fromJsonList(checkDetail?.diagnosisIcd, CheckIcdBean::class.java)
                val newList = icdList.filter {
                    icd.icd != it.icd || icd.name != it.name
                }.let {
                    ArrayList(it)
                }
                // An empty result is stored as "" rather than "[]", so the review check sees no
                // Western diagnosis. The list visibility is left unchanged.
                checkDetail?.diagnosisIcd = if (newList.isEmpty()) "" else GsonHelper.getInstance().toJson(newList)
                icdAdapter?.setList(newList)
                // The picker label comes back once the list drops below the cap. With icdNo = 3,
                // going from 3 entries to 2 shows it again.
                if (newList.size < icdConfig.icdNo) {
                    check_activity_open_wm_tv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds the diagnosis from a picked disease. With a code, the result is a JSON list of {icd,
     * name} and the description is cleared; without a code, only the free-text description is kept
     * and the ICD is cleared. Multi mode takes coded entries only: a pick without a code leaves the
     * list and checkDetail as they are.
     */
    private fun handleIcd(type: Int, diagnosisEntity: BusinessDiseaseEntity, onlySupp: Boolean = false) {
        // Both strings start empty, so the field not filled below is cleared when written into
        // checkDetail.
        var diagnosisDesc = ""
        var diagnosisIcd = ""
        if (!diagnosisEntity.diseaseCode.isNullOrEmpty()) {
            val json: MutableList<CheckIcdBean> = mutableListOf()
            val bean = CheckIcdBean().apply {
                icd = diagnosisEntity.diseaseCode
                name = diagnosisEntity.diseaseDesc
            }
            if (type == 1) {
                if (onlySupp) {
                    check_activity_open_wm_rv.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(checkDetail?.diagnosisIcd)) {
                        // Multi mode appends to the stored list. With [A] stored and icdNo = 2,
                        // picking B gives [A, B], stores it and hides the picker label.
                        json.addAll(GsonHelper.getInstance().fromJsonList(checkDetail?.diagnosisIcd, CheckIcdBean::class.java))
                    }
                    // A pick with the same name and code as an existing entry shows a toast and
                    // returns before anything is changed.
                    if (json.filter {
                                it.name == diagnosisEntity.diseaseDesc && it.icd == diagnosisEntity.diseaseCode
                            }.isNotEmpty()) {
                        ToastHelper.show("诊断已添加，请勿重复添加")
                        return
                    }
                    // At the cap the pick is refused, so the list never grows past icdNo.
                    if (json.size >= this@CheckOpenActivity.icdConfig.icdNo) {
                        ToastHelper.show("最多只能添加${this@CheckOpenActivity.icdConfig.icdNo}个")
                        return
                    }
                    json.add(bean)
                    if (json.size > 0) {
                        diagnosisIcd = GsonHelper.getInstance().toJson(json)
                    }
                    icdAdapter?.setList(json)
                    if (json.size >= icdConfig.icdNo) {
                        check_activity_open_wm_tv.visibility = View.GONE
                    }
                } else {
                    // Single mode hides the multi list and keeps only the new entry.
                    check_activity_open_wm_rv.visibility = View.GONE
                    json.add(bean)
                    diagnosisIcd = GsonHelper.getInstance().toJson(json)
                }
            } else {
                json.add(bean)
                diagnosisIcd = GsonHelper.getInstance().toJson(json)
            }
        } else {
            // Multi mode leaves the list and checkDetail unchanged for a pick without a code.
            if (onlySupp) return
            diagnosisDesc = diagnosisEntity.diseaseDesc
        }
        // Writes the pair into the checkDetail fields for the type. Any type other than 1, 2 or 3
        // changes nothing.
        when (type) {
            1 -> {
                //西医诊断
                checkDetail?.diagnosisDesc = diagnosisDesc
                checkDetail?.diagnosisIcd = diagnosisIcd
            }
            2 -> {
                //中医证型
                checkDetail?.syndromeType = diagnosisDesc
                checkDetail?.syndromeTypeIcd = diagnosisIcd
            }
            3 -> {
                //中医诊断
                checkDetail?.tcmDiagnosisDesc = diagnosisDesc
                checkDetail?.tcmDiagnosisIcd = diagnosisIcd
            }
        }
    }

    companion object {
        /**
         * The request code for the review screen, checked in onActivityResult.
         */
        const val CODE_REQUEST_REVIEW = 1000
        const val KEY_OPEN_DIAG_ID = "key_open_diag_id"
        const val KEY_OPEN_DOCTOR_ID = "key_open_doctor_id"
        const val KEY_OPEN_INSPECT_ORDER_ID = "key_open_inspect_order_id"
        const val KEY_OPEN_ONE_KEY_CREATE = "key_open_one_key_create"
        const val KEY_OPEN_ONCE_MORE_CREATE = "key_open_once_more_create"

        /**
         * check新增订单
         * @param context Context
         * @param diagId Long
         * @param doctorId Long
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, diagId: Long, doctorId: Long, oneKeyCreate: Boolean = false, inspectOrderId: Long = 0, onceMoreCreate: Boolean = false) {
            // All five extras are always written. The defaults 0 and false match what initOrder
            // reads back when an argument is left out.
            val intent = Intent(context, CheckOpenActivity::class.java)
            intent.putExtra(KEY_OPEN_DIAG_ID, diagId)
            intent.putExtra(KEY_OPEN_DOCTOR_ID, doctorId)
            intent.putExtra(KEY_OPEN_ONE_KEY_CREATE, oneKeyCreate)
            intent.putExtra(KEY_OPEN_INSPECT_ORDER_ID, inspectOrderId)
            intent.putExtra(KEY_OPEN_ONCE_MORE_CREATE, onceMoreCreate)
            ActivityUtils.startActivity(context, intent)
        }
    }
}
