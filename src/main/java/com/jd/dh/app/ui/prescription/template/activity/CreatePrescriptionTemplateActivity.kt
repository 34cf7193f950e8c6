/*
 * Configures the inherited drug-entry screen for creating a herbal prescription template. It sets
 * the title and a finish button, and wires the template-name field to the save call on the host
 * presenter. Its presenter is built from the pharmacy and herb type passed in the launching
 * intent. The base activity calls the hooks overridden here. When a template is created, a
 * SaveTemplateEvent is broadcast and the screen closes. A blank name or an empty drug list only
 * shows a toast.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.config.R2
import com.jd.dh.app.Navigater
import com.jd.dh.app.ui.prescription.template.MedicineKeyboard
import com.jd.dh.app.ui.prescription.template.adapter.HerbTemplateAdapter
import com.jd.dh.app.ui.prescription.template.adapter.PrescriptionDrugAdapter
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor
import com.jd.dh.app.ui.prescription.template.constractor.CreatePrescriptionTemplateContractor
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent
import com.jd.dh.app.widgets.keyboard.NumberKeyboard
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.getText
import com.jd.dh.base.util.hide
import com.jd.dh.base.util.setOnEditAction
import com.jd.yz.R
import de.greenrobot.event.EventBus
import android.os.Bundle

open class CreatePrescriptionTemplateActivity : AddDrugToPrescriptionActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R2.ViewIds.tvTitle).setText(R.string.create_chinese_medicine_template)
        findViewById<TextView>(R2.ViewIds.tvRight1).hide()
        findViewById<TextView>(R2.ViewIds.tvRight0)?.let {
            it.setText(R.string.finish)
        }
        // The nullable cast makes a null presenter skip the save without error; a non-null
        // presenter of another type would throw ClassCastException.
        findViewById<TextView>(R2.ViewIds.tvRight0).setOnClickListener {
            (hostPresenter as AddDrugToPrescriptionContractor.Presenter?)
                ?.saveAsTemplate(getText(findViewById<EditText>(R2.ViewIds.etInputTemplateName)))
        }
        // Ending input in the name field resets the number keyboard and hides the medicine
        // keyboard, so neither custom keyboard stays in its earlier state.
        findViewById<EditText>(R2.ViewIds.etInputTemplateName).setOnEditAction({
            findViewById<NumberKeyboard>(R2.ViewIds.kbNum).reset()
            findViewById<MedicineKeyboard>(R2.ViewIds.kbMedicine).hide()
        })
    }

    override fun generatePresenter(): CreatePrescriptionTemplateContractor.Presenter? {
        // The launching intent must carry a Navigater.AddDrugToPrescriptionParams under "PARAMS";
        // if the extra is missing, the cast of null to a non-null type throws.
        val params = intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
        return CreatePrescriptionTemplateContractor.Presenter(
            this, params.pharmacyId, params.herbType)
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_rx_template
    }

    override fun createAdapter(): PrescriptionDrugAdapter {
        return HerbTemplateAdapter(findViewById<RecyclerView>(R2.ViewIds.rvRxTemplate))
    }

    override fun onTemplateCreated() {
        // Listeners elsewhere learn of the new template through the default EventBus before this
        // screen is finished.
        EventBus.getDefault().post(SaveTemplateEvent())
        finish()
    }

    override fun saveEditContent() {
        val name = getText(findViewById<EditText>(R2.ViewIds.etInputTemplateName))
        // Whitespace-only input such as "   " counts as blank, so no save request is sent for it.
        if (name.isBlank()) {
            ToastUtils.show(R.string.pls_input_template_name)
            return
        }
        (hostPresenter as AddDrugToPrescriptionContractor.Presenter?)?.saveAsTemplate(name)
    }

    override fun onNoMedicineForSaveTemplate(): Boolean {
        ToastUtils.show(R.string.pls_add_template_drug)
        // Returning false follows the toast that asks the user to add template drugs.
        return false
    }
}
