/*
 * Presenter for creating a treatment template: it reuses the add-acupoint presenter and changes
 * only template choice, which opens the new-template screen.
 */
package com.jd.dh.app.plaster.contractor

import com.jd.dh.app.Navigater

class PdPlasterCreateTreatTemplateContractor {

    open class Presenter(view: PdPlasterAddAcuPointContractor.View): PdPlasterAddAcuPointContractor.Presenter(view) {

        override fun gotoChooseTemplate() {
            //跳转开方模版
            val v = view() ?: return
            val context = v.activity ?: return
            Navigater.openAcuPointTemplateNew(context)
        }

    }
}
