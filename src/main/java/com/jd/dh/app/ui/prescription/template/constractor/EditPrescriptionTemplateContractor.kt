/*
 * Loads an existing prescription template by its id and lets it be edited and saved back, reusing
 * the create-template presenter's drug-list handling. On init the presenter fetches the template
 * detail, converts its drugs into the working list, then passes the detail to the view. Saving
 * runs the name, empty-list and weight checks before sending the modified template under the same
 * id.
 */
package com.jd.dh.app.ui.prescription.template.constractor

import com.jd.dh.app.DrugConverter
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber

/**
 * 编辑处方模板
 */
class EditPrescriptionTemplateContractor {

    interface View : AddDrugToPrescriptionContractor.View {
        /**
         * 进入页面时的处方模板详情
         */
        fun onRxTpDetailGet(detail: QueryRxTemplatesResponseEntity.ListBean?)
    }

    class Presenter(view: View, private val pharmacyId: Long, private val herbType: Int, private val rxTpId: Long = -1) : CreatePrescriptionTemplateContractor.Presenter(view, pharmacyId, herbType) {

        override fun view(): View? = super.view() as View?

        override fun init() {
            getRxTpDetail()
        }

        fun getRxTpDetail() {
            view()?.showLoading(false)
            tpRepository?.getRxTpDetail(rxTpId)?.subscribe(object : ErrorHandlingSubscriber<QueryRxTemplatesResponseEntity.ListBean?>() {
                override fun onNext(t: QueryRxTemplatesResponseEntity.ListBean?) {
                    view()?.hideLoading()
                    // A null detail or null drug list yields an empty list.
                    val selectedDrugs: List<TpOpDrug> = t?.templateDrugVOS?.map { DrugConverter.templateToTpOpDrug(it) } ?: emptyList()
                    replaceSelectedDrugs(selectedDrugs)
                    // After replaceSelectedDrugs, fills selectedDrugList with copy() of each
                    // oriDrugList element.
                    selectedDrugList.addAll(oriDrugList.map { it.copy() })
                    view()?.onRxTpDetailGet(t)
                }

                override fun onFinish() {
                    view()?.hideLoading()
                }
            })
        }

        /**
         * Checks run in order and the first failure returns before any request is sent.
         */
        override fun saveAsTemplate(tpName: String, force: Boolean) {
            val currentView = view() ?: return
            if (tpName.isBlank()) {
                currentView.onNoRxTpName()
                return
            }
            // An empty drug list stops silently unless the view allows empty lists.
            if (oriDrugList.isEmpty() && !currentView.allowsEmptyDrugList()) {
                return
            }
            if (checkWeightZero()) return
            // force skips only the overweight check; zero weights still block saving.
            if (!force && checkOverWeight(AddDrugToPrescriptionContractor.EditType.ModifyRxTp, tpName)) return
            view()?.showLoading(false)
            addSubscription(tpRepository?.modifyPrescriptionTemplate(herbType, oriDrugList, tpName, pharmacyId, rxTpId)?.subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                override fun onNext(isTemplateSaved: Boolean) {
                    view()?.onTemplateModified(rxTpId)
                    view()?.hideLoading()
                }

                override fun onFinish() {
                    view()?.hideLoading()
                }
            }))
        }

        override fun gotoChooseTemplate() {
            // Without an activity, nothing opens.
            view()?.getActivity()?.let {
                Navigater.openSelectRxTemplateNoPatient(it, herbType, pharmacyId)
            }
        }
    }
}
