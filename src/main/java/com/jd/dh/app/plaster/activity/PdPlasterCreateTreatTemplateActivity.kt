/*
 * Screen for creating a plaster treatment template, reusing the acupoint editing of
 * PdPlasterAddAcuPointActivity with its own presenter and adapter. The title's finish button calls
 * saveEditContent, which requires a non-blank name and then asks the host presenter to
 * saveAsTemplate. When the presenter reports success, onTemplateCreated posts SaveTemplateEvent
 * and closes the screen.
 */
package com.jd.dh.app.plaster.activity

import android.os.Bundle
import com.jd.dh.app.plaster.adapter.PdPlasterAddAcuPointAdapter
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor
import com.jd.dh.app.plaster.contractor.PdPlasterCreateTreatTemplateContractor
import com.jd.dh.app.ui.prescription.template.event.SaveTemplateEvent
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.bindFocusKeyboard
import com.jd.dh.base.util.getTextString
import com.jd.dh.base.util.hide
import com.jd.yz.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_create_plaster_treat_template.*

open class PdPlasterCreateTreatTemplateActivity : PdPlasterAddAcuPointActivity() {

    override fun generatePresenter(): PdPlasterCreateTreatTemplateContractor.Presenter? {
        return PdPlasterCreateTreatTemplateContractor.Presenter(this)
    }

    override fun createAdapter(): PdPlasterAddAcuPointAdapter {
        return PdPlasterAddAcuPointAdapter(rvRxTemplate)
    }

    override fun onTemplateCreated() {
        // Posting happens before finish() so listeners are told while this screen is still on top.
        EventBus.getDefault().post(SaveTemplateEvent())
        finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        tvTitle.setText(R.string.create_chinese_medicine_template)
        // This button is hidden and the other is relabelled "finish", so the title shows a single
        // action.
        tvRight1.hide()
        tvRight0?.setText(R.string.finish)
        // This path goes through saveEditContent, which rejects a blank name before sending it.
        tvRight0.setOnClickListener {
            // The click is ignored when no host presenter exists.
            val presenter = getHostPresenter() as PdPlasterAddAcuPointContractor.Presenter?
           if (presenter!=null){ saveEditContent() }
        }

        // When the name field gains focus, the numeric keyboard replaces the medicine keyboard.
        etInputTemplateName.bindFocusKeyboard({
            kbNum.show()
            kbMedicine.hide()
        })
    }

    override fun saveEditContent() {
        val templateName = etInputTemplateName.getTextString()
        if (templateName.isBlank()) {
            ToastUtils.show(R.string.pls_input_template_name)
            return
        }
        (getHostPresenter() as PdPlasterAddAcuPointContractor.Presenter?)?.saveAsTemplate(templateName)
    }

    override fun onNoMedicineForSaveTemplate(): Boolean {
        return true
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_plaster_treat_template
    }
}
