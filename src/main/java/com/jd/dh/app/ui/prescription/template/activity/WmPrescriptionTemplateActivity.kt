/*
 * Screen for creating or editing a western-medicine prescription template, acting as the MVP view
 * for a WmPrescriptionContractor.Presenter built from the pharmacy id and template id passed in
 * the intent. Taps on the finish button and the bottom add-drug bar, plus the back press, go to
 * the presenter. The presenter answers through the view callbacks, which show toasts, refresh the
 * drug list, fill in the template name or open an over-weight confirmation dialog. Drugs picked
 * elsewhere arrive as UsageDetailHolder events on the main thread and are passed on to the
 * presenter. After a create or modify, the screen posts an event and finishes.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexboxLayout
import com.jd.andcomm.permission.DialogUtils
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog
import com.jd.dh.model_common_ui.dialog.CmTextDialog
import com.jd.dh.app.DrugConverter
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.WmTpOpDrug
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.app.ui.prescription.template.adapter.WmPrescriptionDrugAdapter
import com.jd.dh.app.ui.prescription.template.constractor.WmPrescriptionContractor
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent
import com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent
import com.jd.dh.app.ui.prescription.template.event.UsageDetailHolder
import com.jd.dh.app.utils.isEmp
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_create_wm_prescription_template.*

class WmPrescriptionTemplateActivity : BaseMvpActivity<WmPrescriptionContractor.Presenter, WmPrescriptionContractor.View>(), WmPrescriptionContractor.View {

    companion object {
        /**
         * Intent extra key whose value must be a Navigater.AddDrugToPrescriptionParams; a missing
         * or differently typed extra makes the lazy cast fail on first access.
         */
        const val PARAMS = "PARAMS"
    }

    override fun getLayoutId() = R.layout.activity_create_wm_prescription_template


    protected var adapter: WmPrescriptionDrugAdapter? = null

    // Resolved on first use, from generatePresenter or an incoming event, and cached for the
    // screen's lifetime.
    private val intentParams: Navigater.AddDrugToPrescriptionParams by lazy {
        intent.getSerializableExtra(PARAMS) as Navigater.AddDrugToPrescriptionParams
    }

    // Registers this activity on the event bus so onEventMainThread receives UsageDetailHolder
    // events.
    override fun useEventBus(): Boolean = true

    override fun useDark(): Boolean = true

    override fun generatePresenter(): WmPrescriptionContractor.Presenter? = WmPrescriptionContractor.Presenter(this,
            intentParams.pharmacyId, intentParams.rxTpId)

    override fun initViews(savedInstanceState: Bundle?) {
        bindBackButton(R.id.ivBack)

        tvTitle.setText(R.string.create_western_medicine_template)
        ViewHelper.allVisible(tvRight0)

        tvRight0?.setText(R.string.finish)
        tvRight0.setOnClickListener {
            // The template name is read when the button is tapped, so later edits to the field are
            // included.
            hostPresenter?.saveAsTemplate(ViewUtils.getText(etInputTemplateName))
        }

        //底部添加药品栏
        rl_create_rx_template_bottom_bar.setOnClickListener {
            hostPresenter?.gotoAddDrugToWestern()
        }

        // The layout manager is set before the adapter is attached; createAdapter reads
        // rvRxTemplate, so this must run after the views are bound.
        rvRxTemplate.layoutManager = LinearLayoutManager(this)
        adapter = createAdapter()
        rvRxTemplate.adapter = adapter

    }

    override fun afterInitViews() {
        super.afterInitViews()
        // Existing template data is requested only after initViews has set up the list and input,
        // so onRxTpDetailGet and onMedicineAdded have views to write into.
        hostPresenter?.getExistInfo()
    }

    override fun beforeBackPressed(): Boolean {
        // With unsaved changes, returning true consumes the back press. The dialog then either
        // finishes the screen or runs saveEditContent.
        if (hostPresenter?.isChanged() == true) {
            CmTextDialog(this).setTitleText(R.string.save_edit_content_or_not)
                    .setLeftButton(R.string.drop, BaseSimpleDialog.ButtonListener { finish() })
                    .setRightButton(R.string.save, BaseSimpleDialog.ButtonListener { saveEditContent() })
                    .setContentVisible(false)
                    .show()
            return true
        }
        return super.beforeBackPressed()
    }

    override fun onNoMedicineForSaveTemplate(): Boolean {
        ToastUtils.show(R.string.pls_add_template_drug)
        return false
    }

    fun onEventMainThread(event: UsageDetailHolder) {
        val usageDetail = event.usageDetail
        if (usageDetail != null) {
            val drug = DrugConverter.usageDetailToWmTpOpDrug(usageDetail)
            drug.rxTemplateId = intentParams.rxTpId
            // The usage text is built from the detail fields. For example, perDosage 1, useUnit 片,
            // frequency 每日3次, drugUsage 口服 and days 7 give "一次1片，每日3次，口服，用药7天。".
            drug.usageDosage = "一次${usageDetail.perDosage}${usageDetail.useUnit}，${usageDetail.frequency}，${usageDetail.drugUsage}，用药${usageDetail.days}天。"

            if (event.position == 1) {
                hostPresenter?.addMedicine(drug)
            } else {
                hostPresenter?.addMedicine(drug)
            }
        }
    }


    fun createAdapter(): WmPrescriptionDrugAdapter {
        return WmPrescriptionDrugAdapter(rvRxTemplate)
    }

    override fun onMedicineAdded(drugList: List<WmTpOpDrug>) {
        //药品列表处理
        if (drugList.isEmp()) {
            adapter?.showEmpty()
        } else {
            val list4Adapter = arrayListOf<WmPrescriptionDrugAdapter.TpDrugWestern>()
            // All drugs are wrapped in one TpDrugWestern item, so the adapter holds a single entry
            // that contains the whole list.
            list4Adapter.add(WmPrescriptionDrugAdapter.TpDrugWestern(drugList))
            adapter?.setNewData(list4Adapter)
        }
    }

    override fun onNoRxTpName() {
        ToastUtils.show(R.string.create_prescription_template_hint)
    }

    override fun onDrugWeightZero(drug: WmTpOpDrug) {
        ToastUtils.show("请填写 ${drug.drugName} 数量")
    }

    override fun showOverCountDialog(list: List<WmTpOpDrug>, nameForTp: String?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_view_over_weight, null)
        val layout = view.findViewById<FlexboxLayout>(R.id.fblRealContent)
        for (weightLimit in list) {
            // The amount and unit are joined with no separator, so an amount of 3 with unit 盒
            // shows as "3盒".
            val drugDesc = weightLimit.drugAmount.toString() + weightLimit.specificationUnit
            val drugName = weightLimit.drugName
            layout.addView(getDrugItemView(drugName, drugDesc))
        }


        // The left button has no listener. The right button repeats the save with the same name
        // and true as the second argument, and nameForTp!! throws if the name is null.
        DialogUtils.showDialog(this, R.string.these_medicine_over_weight, view, R.string.return_and_modify,
                R.string.confirm_save, null, BaseSimpleDialog.ButtonListener { hostPresenter?.saveAsTemplate(nameForTp!!, true) })
    }

    private fun getDrugItemView(drugName: String, drugDesc: String): View {
        // Inflated without a parent; it is attached when added to the FlexboxLayout.
        val view = LayoutInflater.from(this).inflate(R.layout.item_violate_1819, null, false)

        val nameView = view.findViewById<TextView>(R.id.tvViolateName)
        val descView = view.findViewById<TextView>(R.id.tvViolateDesc)

        nameView.setText(drugName)
        descView.setText(drugDesc)

        return view
    }

    // SaveTemplateEvent is posted before finish so that listeners learn of the new template.
    override fun onTemplateCreated() {
        hostPresenter?.sendEvent(SaveTemplateEvent())
        finish()
    }

    // Carries the modified template's id in SelectTemplateEvent before the screen closes.
    override fun onTemplateModified(rxTpId: Long) {
        hostPresenter?.sendEvent(SelectTemplateEvent(rxTpId))
        finish()
    }

    override fun onRxTpDetailGet(bean: QueryRxTemplatesResponseEntity.ListBean?) {
        etInputTemplateName.setText(bean?.templateName)
    }


    fun saveEditContent() {
        // A blank or whitespace-only name shows a prompt and returns early.
        if (ViewUtils.getText(etInputTemplateName).isBlank()) {
            ToastUtils.show(R.string.pls_input_template_name)
            return
        }
    }

}
