/*
 * Screen with two tabs, templates and the patient's earlier orders, each a fragment swapped into
 * one container. The confirm button takes the selection from whichever tab is showing. Depending
 * on the jump type in the intent, it either asks the view model to save the selection to the order
 * and waits for the save result, or hands the items to the view model's selection and closes at
 * once. start() writes all four extras this screen reads.
 */
package com.jd.dh.model_check.template.use

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.jd.dh.model_base_core.PdBaseActivity
import com.jd.dh.model_base_core.dialog.TitleConfig
import com.jd.dh.model_check.R
import com.jd.dh.model_check.template.use.fragment.CheckTemplateHistoryFragment
import com.jd.dh.model_check.template.use.fragment.CheckTemplateUseFragment
import com.jd.dh.model_common_ui.toast.ModelToast
import com.jd.dh.model_util.ActivityUtils

/**
 * Picks a check template or an earlier order of the patient: jumpType 1 puts its items into the
 * open order (inspectOrderId), 0 into the project picker's selection.
 */
class CheckTemplateUseActivity : PdBaseActivity<CheckTemplateUseActivityVM>() {

    private var templateFragment: CheckTemplateUseFragment? = null
    private var historyFragment: CheckTemplateHistoryFragment? = null
    /**
     * Records which tab is current; confirm reads it to decide which fragment to ask.
     */
    private var onTemplates = false

    override fun getLayoutId(): Int = R.layout.layout_check_activity_template_use

    override fun useStatusBarLightMode(): Boolean = false

    override fun initViews(savedInstanceState: Bundle?, rootView: View) {
        TitleConfig(rootView)
                .background(R.drawable.check_title_header)
                .title("模版/历史记录", ContextCompat.getColor(this, R.color.white))
                .backIcon({ onBackPressed() }, R.drawable.check_white_back)
        // When false, the template tab is hidden and the history tab opens first.
        val showTemplate = intent.getBooleanExtra(KEY_SHOW_TEMPLATE, true)
        templateFragment = CheckTemplateUseFragment.getInstance(Bundle())
        // A missing patient id reaches the history fragment as 0.
        historyFragment = CheckTemplateHistoryFragment.getInstance(intent.getLongExtra(KEY_PATIENT_ID, 0))
        val templateTab = findViewById<TextView>(R.id.check_template_use_tab_template_tv)
        val historyTab = findViewById<TextView>(R.id.check_template_use_tab_history_tv)
        templateTab.visibility = if (showTemplate) View.VISIBLE else View.GONE
        templateTab.setOnClickListener { showPage(true) }
        historyTab.setOnClickListener { showPage(false) }
        findViewById<View>(R.id.check_template_use_ok_tv).setOnClickListener { confirm() }
        showPage(showTemplate)
    }

    private fun showPage(templates: Boolean) {
        onTemplates = templates
        findViewById<View>(R.id.check_template_use_tab_template_tv).isSelected = templates
        findViewById<View>(R.id.check_template_use_tab_history_tv).isSelected = !templates
        // Both fragment instances are built once in initViews, and each tab switch reuses one of
        // them.
        addFragment(if (templates) templateFragment!! else historyFragment!!, R.id.check_template_use_fl)
    }

    private fun confirm() {
        val inspectId = intent.getLongExtra(KEY_INSPECT_ID, 0)
        // Only jump type 1 saves to the order; any other value, including a missing extra, fills
        // the selection.
        val fromOrder = intent.getIntExtra(KEY_JUMP_TYPE, 0) == 1
        if (onTemplates) {
            // The return after the toast ends confirm when nothing is selected.
            val template = templateFragment?.getSelTemplate() ?: return ModelToast.show("请选择模板")
            if (fromOrder) {
                // There is no finish here; the screen closes when the save result arrives as true.
                viewModel.saveTemplateInspect(inspectId, template.inspectionTemplateId, template.inspectionTemplateDetails)
            } else {
                // Null items become an empty list before being stored.
                viewModel.setSelectData(template.inspectionTemplateDetails ?: mutableListOf())
                finish()
            }
        } else {
            val history = historyFragment?.getSelHistory() ?: return ModelToast.show("请选择历史记录")
            if (fromOrder) {
                // Unlike the selection branch, null items are passed on as they are.
                viewModel.saveHistoryInspect(inspectId, history.inspectOrderId, history.inspectionTemplateDetails)
            } else {
                viewModel.setSelectData(history.inspectionTemplateDetails ?: mutableListOf())
                finish()
            }
        }
    }

    override fun observe() {
        viewModel.getSaveResult().observe(this, Observer {
            // Any value other than true, including null, keeps the screen open.
            if (it == true) finish()
        })
    }

    companion object {
        const val KEY_JUMP_TYPE = "key_jump_type"
        const val KEY_INSPECT_ID = "key_inspect_id"
        const val KEY_PATIENT_ID = "key_patient_id"
        const val KEY_SHOW_TEMPLATE = "key_show_template"

        /**
         * JvmOverloads lets Java callers omit the trailing patientId and showTemplate, which then
         * default to 0 and true.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, jumpType: Int, inspectOrderId: Long, patientId: Long = 0L, showTemplate: Boolean = true) {
            val intent = Intent(context, CheckTemplateUseActivity::class.java)
            intent.putExtra(KEY_JUMP_TYPE, jumpType)
            intent.putExtra(KEY_INSPECT_ID, inspectOrderId)
            intent.putExtra(KEY_PATIENT_ID, patientId)
            intent.putExtra(KEY_SHOW_TEMPLATE, showTemplate)
            ActivityUtils.startActivity(context, intent)
        }
    }
}
