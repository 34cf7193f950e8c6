/*
 * Reuses the create-template screen to edit an existing template identified by rxTpId from the
 * launching intent. The template name starts read-only. Tapping the pencil icon, or focusing the
 * field, makes it editable, hides the icon and resets both custom keyboards. When the presenter
 * delivers template details, the name is filled in. An empty drug list puts the adapter into input
 * mode, and the names of unavailable drugs are passed to a tip. A successful modification
 * broadcasts SelectTemplateEvent with the template id and closes the screen.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jd.config.R2
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.app.ui.prescription.template.MedicineKeyboard
import com.jd.dh.app.ui.prescription.template.constractor.EditPrescriptionTemplateContractor
import com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.widgets.keyboard.NumberKeyboard
import com.jd.dh.base.util.setEditable
import com.jd.dh.base.util.setVisible
import com.jd.dh.base.util.showSoftKeyboard
import com.jd.yz.R
import de.greenrobot.event.EventBus

class EditPrescriptionTemplateActivity : CreatePrescriptionTemplateActivity(), EditPrescriptionTemplateContractor.View {
    override fun onTemplateModified(rxTpId: Long) {
        EventBus.getDefault().post(SelectTemplateEvent(rxTpId))
        finish()
    }

    /**
     * Runs after the parent setup, so the title set at the end replaces the create-template title
     * with the template's own name.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R2.ViewIds.ivEditTemplateName).setOnClickListener {
            findViewById<EditText>(R2.ViewIds.etInputTemplateName).setEditable(true)
            findViewById<EditText>(R2.ViewIds.etInputTemplateName).requestFocus()
            showSoftKeyboard(findViewById<EditText>(R2.ViewIds.etInputTemplateName))
            findViewById<NumberKeyboard>(R2.ViewIds.kbNum).reset()
            findViewById<MedicineKeyboard>(R2.ViewIds.kbMedicine).hide()
        }
        // Editability follows focus. When the field loses focus it becomes read-only again and the
        // pencil icon reappears.
        findViewById<EditText>(R2.ViewIds.etInputTemplateName).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            findViewById<EditText>(R2.ViewIds.etInputTemplateName).setEditable(hasFocus)
            findViewById<ImageView>(R2.ViewIds.ivEditTemplateName).setVisible(!hasFocus)
            if(hasFocus) {
                findViewById<NumberKeyboard>(R2.ViewIds.kbNum).reset()
                findViewById<MedicineKeyboard>(R2.ViewIds.kbMedicine).hide()
            }
        }
        adapter?.refresh()
        val params = intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
        findViewById<TextView>(R2.ViewIds.tvTitle).text = params.rxTpName
    }

    override fun generatePresenter(): EditPrescriptionTemplateContractor.Presenter? {
        val params = intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
        // Unlike the create presenter, this one also receives rxTpId, so it can load and modify
        // that specific template.
        return EditPrescriptionTemplateContractor.Presenter(
            this, params.pharmacyId,
            params.herbType, params.rxTpId
        )
    }

    override fun onRxTpDetailGet(detail: QueryRxTemplatesResponseEntity.ListBean?) {
        findViewById<EditText>(R2.ViewIds.etInputTemplateName).setText(detail?.templateName)
        if (detail?.templateDrugVOS.isEmp()) {
            adapter?.initForInput()
        }
        // Names of drugs that are missing or no longer on sale
        detail?.templateDrugVOS?.filter {
            (it.drugId == 0 || it.sellStatus == 0)
        }?.map {
            it.drugName
        }?.let {
            // The tip is only shown when at least one drug matched. When none match, the empty
            // list is ignored.
            if(it.isNotEmpty()) {
                setSotpDrugTip(it)
            }
        }
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_rx_template
    }
}
