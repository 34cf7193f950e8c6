/*
 * Lets the user pick examination and lab-test items on two tabbed fragments, then submit them as
 * an order or a template. The selection lives in the shared CheckSelProjectHelper store, so
 * start() must seed it before launch, and both fragments and the bottom pop dialog read it from
 * there. initViews reads the intent extras into fields, builds the tabs, wires the search and
 * template entry rows, and requests the per-item maximum. View-model results come back through
 * observe(), which either refreshes the bottom counters or finishes with result code 20 (order
 * saved) or 21 (template saved).
 */
package com.jd.dh.model_check.project

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_base_core.dialog.TitleConfig
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.api.response.CheckProjectSelDepResp
import com.jd.dh.model_check.helper.CheckItemHelper
import com.jd.dh.model_check.helper.CheckSelProjectHelper
import com.jd.dh.model_check.project.adapter.CheckProjectBottomAdapter
import com.jd.dh.model_check.project.fragment.CheckProjectFragment
import com.jd.dh.model_check.search.CheckSearchActivity
import com.jd.dh.model_check.template.use.CheckTemplateUseActivity
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.model_common_ui.dialog.BottomConfirmPopDialog
import com.jd.dh.model_common_ui.dialog.DialogHelper
import com.jd.dh.model_common_ui.toast.ModelToast
import com.jd.dh.model_util.ActivityUtils
import kotlin.jvm.JvmStatic

/**
 * templateType selects the submit path: 0 saves an order for inspectId, 1 adds a new template
 * named templateName, 2 updates templateId.
 */
class CheckProjectActivity : PdBaseActivity<CheckProjectActivityVM>() {

    private var inspectId = 0L
    private var templateName: String? = null
    private var templateType = 0
    private var templateId = 0L
    private var patientId = 0L

    /**
     * Both fragments are kept so that search results, the clear button and department edits can
     * refresh the right-hand lists of both tabs.
     */
    private var checkFragment: CheckProjectFragment? = null
    private var inspectFragment: CheckProjectFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_check_activity_project
    }

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        TitleConfig(rootView)
            .background(R.drawable.check_title_header)
            .title("检验检查项目", ContextCompat.getColor(this, R.color.white))
            .backIcon({ onBackPressed() }, R.drawable.check_white_back)
        // Absent extras fall back to 0 or null, so a plain launch behaves as an order edit with
        // templateType 0.
        intent.getLongExtra(KEY_INSPECT_ID, 0L).apply {
            inspectId = this
        }
        intent.getStringExtra(KEY_TEMPLATE_NAME).apply {
            templateName = this
        }
        intent.getIntExtra(KEY_TEMPLATE_TYPE, 0).apply {
            templateType = this
        }
        intent.getLongExtra(KEY_TEMPLATE_ID, 0L).apply {
            templateId = this
        }
        // The literal key matches the one start() writes.
        intent.getLongExtra("key_patient_id", 0L).apply {
            patientId = this
        }
        initTab()
        findViewById<LinearLayout>(R.id.check_activity_project_use_template_ll).apply {
            // The template entry row is hidden only when updating an existing template (type 2).
            visibility = if (templateType == 2){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.check_activity_project_use_template_tv).apply {
            text = if (templateType == 1){
                "引用历史模版"
            }else{
                "模版/历史记录"
            }
        }
        findViewById<LinearLayout>(R.id.check_activity_project_use_template_ll).apply {
            setOnClickListener {
                // The last argument is false only when creating a new template (type 1) and true
                // for type 0 or 2.
                CheckTemplateUseActivity.start(
                    this@CheckProjectActivity,
                    0,
                    0,
                    patientId,
                    (templateType != 1),
                )
            }
        }
        findViewById<LinearLayout>(R.id.check_activity_project_search_ll).apply {
            setOnClickListener {
                CheckSearchActivity.start(this@CheckProjectActivity, REQUEST_CODE_SEARCH)
            }
        }
        initBottomConfirm()
        // The reply is handled by the maxNumResult observer, which stores it in
        // CheckSelProjectHelper.arcimMaxNum.
        viewModel.getMaxNum()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // resultCode is ignored; both tabs are refreshed so items picked in search appear in
            // whichever tab they belong to.
            REQUEST_CODE_SEARCH -> {//搜索检测项目页回调
                //刷新tab Item列表数据
                checkFragment?.refreshRightBottomRv()
                inspectFragment?.refreshRightBottomRv()
            }
        }
    }

    private fun initBottomConfirm() {
        findViewById<LinearLayout>(R.id.check_activity_project_bottom_ll).setOnClickListener {
            showBottomConfirmPop()
        }
        // Any non-zero template type (1 or 2) labels the button as a template save; only 0 shows
        // the plain finish text.
        if (0 != templateType) {
            findViewById<TextView>(R.id.check_activity_project_bottom_ok_tv).text = "保存模版"
        } else {
            findViewById<TextView>(R.id.check_activity_project_bottom_ok_tv).text = "完成"
        }
        findViewById<TextView>(R.id.check_activity_project_bottom_ok_tv).setOnClickListener {
            bottomClickEvent()
        }
    }

    private fun bottomClickEvent(){
        // Every selected item needs an executing department; the first item with a null or empty
        // execDepartmentId shows a toast and the non-local return abandons the whole submission.
        // Example: three items with the second lacking a department means no request is sent.
        CheckSelProjectHelper.getData().forEach {
            if (it.execDepartmentId.isNullOrEmpty()) {
                ModelToast.show("存在未选择科室的项目")
                return
            }
        }
        when (templateType) {
            1 -> {
                viewModel.addTemplate(templateName)
            }
            2 -> {
                viewModel.updateTemplate(templateName, templateId)
            }
            else -> {
                viewModel.saveProjects(inspectId)
            }
        }
    }

    private fun initTab() {
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default equals
        // the position, so after recreation the restored fragments are reused and the refresh
        // calls reach the instances actually on screen.
        checkFragment = (supportFragmentManager.findFragmentByTag("f0") as? CheckProjectFragment)
            ?: CheckProjectFragment.getInstance(1)
        inspectFragment = (supportFragmentManager.findFragmentByTag("f1") as? CheckProjectFragment)
            ?: CheckProjectFragment.getInstance(2)
        val fragments: List<CheckProjectFragment?> = listOf(checkFragment, inspectFragment)

        with(findViewById<ViewPager2>(R.id.check_activity_project_vp)){
            // Swiping is off; pages change only through the tabs.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@CheckProjectActivity) {
                override fun getItemCount(): Int {
                    return fragments.size
                }

                override fun createFragment(position: Int): Fragment {
                    return fragments[position]!!
                }
            }
        }

        TabLayoutMediator(
            findViewById(R.id.check_activity_project_tabLayout),
            findViewById(R.id.check_activity_project_vp)
        ) { tab: TabLayout.Tab, position: Int ->
            if (position == 0) {
                // The tab counts start as a fixed "0" here.
                tab.text = "检查  0"
            } else if (position == 1) {
                tab.text = "检验  0"
            }
        }.attach()
    }

    override fun observe() {
        // The number label shows how many items are selected, and the dot label shows the sum of
        // their oltQty values. Example: oltQty "2", null and "3" give 3 items and 5 dots.
        viewModel.bottomItemsResult.observe(this, Observer {
            findViewById<TextView>(R.id.check_activity_project_bottom_num_tv).text = it.size.toString()
            var dot = 0
            it.forEach {inspect ->
                inspect.oltQty?.let {
                    dot += it.toInt()
                }
            }
            findViewById<TextView>(R.id.check_activity_project_bottom_dot_tv).text = dot.toString()
        })
        viewModel.saveProjectsResult.observe(this, Observer {
            if (it != null) {
                // On success the activity returns code 20. For jumpType 1 the order id and patient
                // id are handed over through the DataHolder map rather than the intent; jumpType 2
                // sets only the saveInspect flag.
                setResult(20, Intent().apply {
                    when (viewModel.jumpType) {
                        1 -> {
                            DataHolder.getMap()["jumpType"] = 1
                            DataHolder.getMap()["inspectId"] = it.inspectOrderId
                            DataHolder.getMap()["key_patient_id"] = patientId
                        }
                        2 -> {
                            putExtra("saveInspect", true)
                        }
                    }
                })
                this.finish()
            }
        })
        viewModel.templateResult.observe(this, Observer {
            if (it == true) {
                setResult(21)
                this.finish()
            }
        })
        viewModel.maxNumResult.observe(this, Observer {
            // If the value cannot be converted, arcimMaxNum keeps its previous value and the toast
            // reports that value.
            try {
                CheckSelProjectHelper.arcimMaxNum = it.toInt()
            } catch (e: Exception) {
                ModelToast.show("最大开单数量:${CheckSelProjectHelper.arcimMaxNum}")
            }
        })
    }

    override fun useStatusBarLightMode(): Boolean {
        return false
    }

    /**
     * On every resume the bottom counters are refreshed, and the selection dialog opens
     * automatically whenever items are already selected, including on the first launch when
     * start() seeded projects.
     */
    override fun onResume() {
        super.onResume()
        updateBottomView()
        if (CheckSelProjectHelper.getData().isNotEmpty()) {
            showBottomConfirmPop()
        }
    }

    /**
     * onresume的时候，都执行updateBottomView，保证一定能更新到最新的值
     */
    fun updateBottomView(){
        viewModel.updateBottomProject()
    }

    /**
     * Builds the selection dialog from the current helper data. The clear button empties the
     * originally selected items, resets the view-model summary and refreshes both tabs before
     * dismissing.
     */
    private fun showBottomConfirmPop() {
        BottomConfirmPopDialog(
            this,
            R.layout.layout_check_project_bottom_pop,
            true
        ) { dialog ->
            val data = CheckSelProjectHelper.getData()
            dialog.getButton(R.id.check_project_bottom_pop_ok_tv).setOnClickListener {
                dialog.dismiss()
            }
            dialog.getButton(R.id.check_project_bottom_pop_clear_tv).setOnClickListener {
                CheckSelProjectHelper.clearData(CheckSelProjectHelper.STATUS_ORIGIN)
                viewModel.clearBottomProject()
                checkFragment?.refreshRightBottomRv()
                inspectFragment?.refreshRightBottomRv()
                dialog.dismiss()
            }
            dialog.setText(
                R.id.check_project_bottom_pop_title_tv,
                "已选中" + data.size + "项",
                0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The hint is blank when the original items need 0 points, otherwise it shows their
            // point total.
            val originDot = CheckSelProjectHelper.getDot(CheckSelProjectHelper.STATUS_ORIGIN)
            dialog.setText(
                R.id.check_project_bottom_pop_hint_tv,
                if (0 == originDot) "" else "（原始项目需求点数：" + CheckSelProjectHelper.getDot(
                    CheckSelProjectHelper.STATUS_ORIGIN
                ) + "）",
                0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val adapter = CheckProjectBottomAdapter()
            // Each row can open the department editor through changeDep.
            adapter.changeDep = this::changeDep
            // When the list already has a layout manager, the first visible position is read
            // before the new data is applied and then restored, so the list does not jump back to
            // the top.
            if (dialog.getRecyclerView(R.id.check_project_bottom_pop_rv).layoutManager == null) {
                val linearLayoutManager = LinearLayoutManager(this)
                dialog.getRecyclerView(R.id.check_project_bottom_pop_rv).run {
                    layoutManager = linearLayoutManager
                    this.adapter = adapter
                    adapter.setData(data)
                }
            } else {
                val linearLayoutManager =
                    dialog.getRecyclerView(R.id.check_project_bottom_pop_rv).layoutManager as LinearLayoutManager
                val position = linearLayoutManager.findFirstVisibleItemPosition()
                adapter.changeDep = this::changeDep
                adapter.setData(data)
                linearLayoutManager.scrollToPosition(position)
            }
        }.show()
    }

    /**
     * 更改执行科室
     * @param okListener   更改后的回调
     */
    private fun changeDep(
        selItem: CheckOpenOrderDetailResp.InspectOrderArcimDto,
        okListener: () -> Unit
    ) {
        // The editor is seeded from the tapped item, with its current department pre-selected.
        val info = CheckItemHelper.CheckItemInfo()
        info.setPrice(selItem.arcimPrice)
        info.setDesc(selItem.arcimDesc)
        info.setCode(selItem.arcimCode)
        val depart = CheckProjectSelDepResp()
        depart.isSelect = true
        depart.hisDepartCode = selItem.execDepartmentId
        depart.hisDepartName = selItem.execDepartment
        info.setDepart(depart)
        info.setAim(selItem.inspectAim)
        // Quantity is passed on only when oltQty is present; otherwise the editor keeps its own
        // default.
        selItem.oltQty?.let {
            info.setQty(it.toInt())
        }

        CheckItemHelper().show(
            this,
            info,
            object : CheckItemHelper.CheckItemListener {
                override fun onConfirm(info: CheckItemHelper.CheckItemInfo) {
                    // The edited values go into a fresh dto; only inspectType is carried over from
                    // the original item. It is then added to the shared store, and both tabs and
                    // the bottom counters are refreshed before okListener tells the caller to
                    // update.
                    val newDto = CheckOpenOrderDetailResp.InspectOrderArcimDto()
                    newDto.arcimCode = info.getCode()
                    newDto.arcimDesc = info.getDesc()
                    newDto.execDepartment = info.getDepart()?.hisDepartName
                    newDto.execDepartmentId = info.getDepart()?.hisDepartCode
                    newDto.arcimPrice = info.getPrice()
                    newDto.inspectType = selItem.inspectType
                    newDto.inspectAim = info.getAim()
                    newDto.oltQty = info.getQty().toString()
                    CheckSelProjectHelper.addData(newDto)
                    checkFragment?.refreshRightBottomRv()
                    inspectFragment?.refreshRightBottomRv()
                    updateBottomView()
                    okListener()
                }
            }
        )
    }

    /**
     * With any selection present, back asks whether to save instead of leaving at once.
     */
    override fun onBackPressed() {
        if (CheckSelProjectHelper.getData().size > 0) {
            showSaveProjectDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showSaveProjectDialog() {
        DialogHelper.showTwoButtonDialog(
            this, "是否保存选中项目", R.string.model_check_templet_diag_drop,
            R.string.model_check_templet_diag_save,
            object : BaseSimpleDialog.ButtonClickListener {
                // Discarding calls the superclass onBackPressed directly, bypassing the selection
                // check above so the prompt does not reappear.
                override fun onClick(dialog: BaseSimpleDialog) {
                    dialog.dismiss()
                    super@CheckProjectActivity.onBackPressed()
                }
            }, object : BaseSimpleDialog.ButtonClickListener {
                // Saving runs the same validation and submit path as the bottom button; the
                // activity finishes only when the save result arrives.
                override fun onClick(dialog: BaseSimpleDialog) {
                    bottomClickEvent()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view-model bottom summary is cleared when the activity is destroyed.
        viewModel.clearBottomProject()
    }

    companion object {

        /**
         * Request code for CheckSearchActivity, matched in onActivityResult.
         */
        const val REQUEST_CODE_SEARCH = 1000
        const val KEY_INSPECT_ID = "key_inspect_id"
        const val KEY_TEMPLATE_NAME = "key_template_name"
        const val KEY_TEMPLATE_TYPE = "key_template_type"
        const val KEY_TEMPLATE_ID = "key_template_id"

        @JvmStatic
        fun start(
            context: Context,
            projects: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>? = null,
            inspectId: Long = 0L,
            templateName: String? = null,
            templateId: Long? = null,
            templateType: Int = 0,
            patientId: Long = 0L
        ) {
            // A non-null projects list replaces the shared selection before launch; null leaves
            // the current store untouched.
            projects?.apply {
                CheckSelProjectHelper.setData(this)
            }
            val intent = Intent(context, CheckProjectActivity::class.java)
            intent.putExtra(KEY_INSPECT_ID, inspectId)
            templateName?.apply {
                intent.putExtra(KEY_TEMPLATE_NAME, this)
            }
            intent.putExtra(KEY_TEMPLATE_TYPE, templateType)
            // A null templateId is read back by initViews as 0 through the getLongExtra default.
            intent.putExtra(KEY_TEMPLATE_ID, templateId)
            intent.putExtra("key_patient_id", patientId)
            ActivityUtils.startActivity(context, intent)
        }
    }
}
