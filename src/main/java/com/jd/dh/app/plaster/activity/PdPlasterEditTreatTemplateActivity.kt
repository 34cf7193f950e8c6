/*
 * Edits an existing plaster treatment template, identified by the rxTpId in the "PARAMS" intent
 * extra. It reuses the create screen's layout logic, saving flow and keyboard switching. The name
 * field is editable only while focused, and the pencil icon shows only while it is not. The
 * presenter loads the template into onRxTpDetailGet. After saving, onTemplateModified posts
 * SelectTemplateEvent with the id and closes.
 */
package com.jd.dh.app.plaster.activity

import android.os.Bundle
import com.jd.dh.app.Navigater
import com.jd.dh.app.plaster.contractor.PdPlasterEditTreatTemplateContractor
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity
import com.jd.dh.app.ui.prescription.template.event.SelectTemplateEvent
import com.jd.dh.app.utils.isEmp
import com.jd.dh.base.util.setEditable
import com.jd.dh.base.util.setVisible
import com.jd.dh.base.util.showKeyboard
import com.jd.yz.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_edit_plaster_treat_template.*

class PdPlasterEditTreatTemplateActivity : PdPlasterCreateTreatTemplateActivity(), PdPlasterEditTreatTemplateContractor.View {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //点击编辑按钮，使模板名称可编辑。
        ivEditTemplateName.setOnClickListener {
            etInputTemplateName.setEditable(true)
            etInputTemplateName.requestFocus()
            showKeyboard(etInputTemplateName)
            kbNum.show()
            kbMedicine.hide()
        }
        // Losing focus locks the name field again and brings back the edit icon.
        etInputTemplateName.setOnFocusChangeListener { view, hasFocus ->
            etInputTemplateName.setEditable(hasFocus)
            ivEditTemplateName.setVisible(!hasFocus)
            if (hasFocus) {
                kbNum.show()
                kbMedicine.hide()
            }
        }

        adapter?.notifyDataChanged()
        // The cast throws if "PARAMS" is missing or of another type. The same extra is read again
        // in generatePresenter.
        val params = intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
        // This replaces the create-template title set by super.initViews with the template's own
        // name.
        tvTitle.text = params.rxTpName
    }

    override fun generatePresenter(): PdPlasterEditTreatTemplateContractor.Presenter? {
        val params = intent.getSerializableExtra("PARAMS") as Navigater.AddDrugToPrescriptionParams
        return PdPlasterEditTreatTemplateContractor.Presenter(this, params.rxTpId)
    }

    override fun useDark(): Boolean {
        return true
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_edit_plaster_treat_template
    }

    override fun onTemplateModified(rxTpId: Long) {
        EventBus.getDefault().post(SelectTemplateEvent(rxTpId))
        finish()
    }

    override fun onRxTpDetailGet(detail: PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate?) {
        // A null detail leaves the name field empty.
        etInputTemplateName.setText(detail?.templateName)

        // When the loaded template has no treatment rows, or detail is null, the adapter is put
        // into input state instead of being left empty.
        if (isEmp(detail?.treatDetailList)) {
            adapter?.initForInput()
        }

    }
}
