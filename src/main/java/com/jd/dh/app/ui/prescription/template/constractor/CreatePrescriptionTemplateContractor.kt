/*
 * Its presenter reuses the add-drug presenter but opens patient-less template selection for the
 * herb type and pharmacy id captured at construction, doing nothing without an activity.
 */
package com.jd.dh.app.ui.prescription.template.constractor

import com.jd.dh.app.Navigater

class CreatePrescriptionTemplateContractor {

    open class Presenter(view : AddDrugToPrescriptionContractor.View, private val pharmacyId : Long, private val herbType : Int)
        : AddDrugToPrescriptionContractor.Presenter(view, pharmacyId, herbType){

        override fun gotoChooseTemplate(){
            view?.activity?.let {
                Navigater.openSelectRxTemplateNoPatient(it, herbType, pharmacyId)
            }
        }
    }
}
