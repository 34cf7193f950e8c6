/*
 * Drives a screen that edits a Western-medicine prescription template. The presenter loads an
 * existing template's drugs when given a positive id, keeps the working drug list, validates it
 * and sends a create or modify request. Each outcome is reported through the View callbacks.
 * oriDrugList is the list being edited and shown, while selectedDrugList holds copies taken at
 * load, which isChanged compares against. Saving checks the name, an empty list, zero amounts and,
 * unless forced, amounts above a drug's maximum, in that order.
 */
package com.jd.dh.app.ui.prescription.template.constractor

import android.app.Activity
import com.jd.dh.app.DrugConverter
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.RxTemplateRepository
import com.jd.dh.app.api.template.WmTpOpDrug
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.app.utils.isNotEmp
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.mvp.BaseActivityMvpView
import com.jd.dh.base.util.getInt
import com.jd.yz.R

class WmPrescriptionContractor {


    /**
     * An rxTpId of zero or below marks a new template: getExistInfo then does nothing and
     * saveAsTemplate sends operation 1 instead of 2.
     */
    open class Presenter(view: View, private val pharmacyId: Long, private val rxTpId: Long = -1L) : BaseActivityPresenter<View>(view) {

        protected var oriDrugList: MutableList<WmTpOpDrug> = mutableListOf()
        protected var selectedDrugList: MutableList<WmTpOpDrug> = mutableListOf()

        @JvmField
        var tpRepository : RxTemplateRepository? = RxTemplateRepository()

        open fun getExistInfo() {
            if (rxTpId > 0) {
                tpRepository?.getRxTpDetail(rxTpId)
                        ?.subscribe(object : ErrorHandlingSubscriber<QueryRxTemplatesResponseEntity.ListBean>() {
                            override fun onNext(detail: QueryRxTemplatesResponseEntity.ListBean?) {
                                view?.hideLoading()
                                val list = detail?.templateDrugVOS?.map { DrugConverter.templateToWmTpOpDrug(it) } ?: emptyList()
                                oriDrugList.addAll(list)
                                // Stores copies rather than the same objects, so selectedDrugList
                                // stays an independent baseline for isChanged.
                                selectedDrugList.addAll(oriDrugList.map { it.copy() })
                                view?.onMedicineAdded(oriDrugList)
                                view?.onRxTpDetailGet(detail)
                            }

                            override fun onFinish() {
                                view?.hideLoading()
                            }
                        })
            }
        }

        fun gotoAddDrugToWestern() {
            view?.let {
                // The limit of 10 drugs is enforced only before opening the search screen;
                // addMedicine itself adds without checking it.
                if (oriDrugList.size >= 10) {
                    val tip = it.context().getString(R.string.wm_tp_drug_num_max)
                    it.showToast(tip)
                } else {
                    val params = Navigater.AddDrugToPrescriptionParams()
                    // The drugs already in the template are passed along in converted form,
                    // together with the pharmacy and template ids.
                    params.existList = oriDrugList.map { DrugConverter.wmTpOpDrugToYzRxDrug(it) }
                    params.pharmacyId = pharmacyId
                    params.rxTpId = rxTpId
                    Navigater.openSearchMedical(it.context() as Activity, params)
                }
            }
        }

        fun addMedicine(drug: WmTpOpDrug) {
            view?.let {
                // Removing first means an element equal to drug is replaced and moved to the end;
                // otherwise drug is simply appended.
                oriDrugList.remove(drug)
                oriDrugList.add(drug)
                it.onMedicineAdded(oriDrugList)
            }
        }

        fun deleteMedicine(drug: WmTpOpDrug) {
            view?.let {
                // Matches on drugId, not equality, so every entry with that id is removed.
                oriDrugList.removeAll { it.drugId == drug.drugId }
                it.onMedicineAdded(oriDrugList)
            }
        }


        open fun saveAsTemplate(tpName: String, force : Boolean = false) {
            view?.let {
                if (tpName.isBlank()) {
                    it.onNoRxTpName()
                    return
                }

                // An empty list stops the save unless the view's onNoMedicineForSaveTemplate
                // returns true; its default returns false.
                if (oriDrugList.isEmpty() && !it.onNoMedicineForSaveTemplate()) {
                    return
                }

                if (checkWeightZero()) return

                // force = true skips only the over-maximum check; the name, empty-list and
                // zero-amount checks still run.
                if (!force && checkOverWeight(tpName)) {
                    return
                }

                view?.showLoading(false)
                // Operation code 2 modifies the existing template and 1 creates a new one; the
                // returned subscription is kept so the presenter can manage it.
                val subscription = tpRepository?.operateWesternMedicineTemplate(if (rxTpId > 0) 2 else  1, rxTpId, oriDrugList, tpName)
                        ?.subscribe(object : ErrorHandlingSubscriber<Long>() {
                            override fun onNext(l: Long) {
                                view?.hideLoading()
                                if (rxTpId > 0) view?.onTemplateModified(rxTpId) else view?.onTemplateCreated()
                            }

                            override fun onFinish() {
                                view?.hideLoading()
                            }
                        })
                addSubscription(subscription)
            }
        }

        protected fun checkWeightZero() : Boolean {
            val zeroWeightDrug = oriDrugList.find { it.drugAmount <= 0 }
            zeroWeightDrug?.let { view?.onDrugWeightZero(it) }
            return zeroWeightDrug != null
        }

        fun checkOverWeight(nameForTp : String? = null) : Boolean {
            // Only drugs with a positive maximum are checked. For example, with a maximum of 5 an
            // amount of 6 is flagged and an amount of 5 is not.
            val overWeightDrug = oriDrugList.filter { 0 < it.maxUsingNum.getInt(0) ?: 0 && it.drugAmount > it.maxUsingNum.getInt(0) ?: 0 }
            return if(overWeightDrug.isNotEmp()) {
                view?.showOverCountDialog(overWeightDrug, nameForTp)
                true
            } else false
        }


        fun isChanged(): Boolean {
            if (oriDrugList.size != selectedDrugList.size) return true
            // The sizes are already equal here, so two empty lists count as unchanged.
            if (selectedDrugList.isEmpty()) return false

            val isAdd = selectedDrugList.any { !oriDrugList.contains(it) }
            if (isAdd) return true

            // With the same size and members, a change remains only if an equal entry carries a
            // different drugAmount.
            return selectedDrugList.any { newDrug -> oriDrugList.any { it == newDrug && it.drugAmount != newDrug.drugAmount} }
        }

        /**
         * selectedDrugList is left as is, so after clearing a non-empty baseline, isChanged
         * returns true.
         */
        fun clearDrug() {
            oriDrugList.clear()
            view?.onMedicineAdded(oriDrugList)
        }
    }

    /**
     * Callbacks with default bodies are optional for implementers; the others must be provided.
     */
    interface View : BaseActivityMvpView {

        fun onNoMedicineForSaveTemplate(): Boolean = false
        fun onNoRxTpName() {}
        fun onTemplateCreated() {}

        fun onTemplateModified(rxTpId: Long) {}

        fun showOverCountDialog(list: List<WmTpOpDrug>, nameForTp: String? = null)

        fun onMedicineAdded(drugList: List<WmTpOpDrug>)
        fun onDrugWeightZero(drug: WmTpOpDrug)

        fun onRxTpDetailGet(detail: QueryRxTemplatesResponseEntity.ListBean?)
    }

}
