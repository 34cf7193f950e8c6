/*
 * A presenter variant whose choose-template action opens the template list without history,
 * passing the herb type and pharmacy id it was built with. Nothing opens if the view or its
 * context is null.
 */
package com.jd.dh.app.ui.prescription.template.activity

import com.jd.dh.app.Navigater

class CreatePrescriptionTemplateContractor {
    open class Presenter(view: AddDrugToPrescriptionContractor.View,
                         private val pharmacyId: Long,
                         private val herbType: Int)
        : AddDrugToPrescriptionContractor.Presenter(view, pharmacyId, herbType) {
        override fun gotoChooseTemplate() {
            view()?.context()?.apply {
                Navigater.gotoRxTemplateActivityWithoutHistory(this, herbType, pharmacyId)
            }
        }
    }
}
