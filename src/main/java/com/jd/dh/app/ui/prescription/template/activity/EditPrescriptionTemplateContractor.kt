/*
 * A presenter for editing an existing prescription template, which is identified by rxTpId.
 * getExistInfo loads the template's detail and fills the selected drugs from it. It then records
 * copies of those drugs in oriDrugList as the starting state and passes the detail to the view.
 * saveAsTemplate checks the name, the drug list and the weights before sending the modified
 * template, and on success it reports the same rxTpId. Both network calls show a non-cancelable
 * loading dialog and dismiss it on success or on error.
 */
package com.jd.dh.app.ui.prescription.template.activity

import com.jd.dh.app.Convertor
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber

class EditPrescriptionTemplateContractor {
    class Presenter(view: View,
                    private val pharmacyId: Long,
                    private val herbType: Int,
                    private val rxTpId : Long = -1)
        : CreatePrescriptionTemplateContractor.Presenter(view, pharmacyId, herbType) {

        /**
         * Narrows the base view to this contract's View so that onRxTpDetailGet can be called; a
         * non-null view of another type makes this cast throw.
         */
        override fun view(): View? {
            return super.view() as View?
        }

        override fun gotoChooseTemplate() {
            view()?.context()?.apply {
                Navigater.gotoRxTemplateActivityWithoutHistory(this, herbType, pharmacyId)
            }
        }

        override fun saveAsTemplate(tpName: String, force: Boolean) {
            view()?.also {
                // A blank name, including whitespace only, is reported to the view and nothing is
                // sent.
                if (tpName.isBlank()) {
                    it.onNoRxTpName()
                    return
                } else {
                    // An empty selection goes on only when the view's onNoMedicineForSaveTemplate
                    // returns true.
                    if (selectedDrugList.isNotEmpty() || it.onNoMedicineForSaveTemplate()) {
                        if (!checkWeightZero()) {
                            // force skips the over-weight check; without it, checkOverWeight
                            // returning true stops the save.
                            if (force || !checkOverWeight(AddDrugToPrescriptionContractor.EditType.ModifyRxTp, tpName)) {
                                view()?.showLoadingDialog(cancelable = false)
                                val subscription = tpRepository?.modifyPrescriptionTemplate(herbType, selectedDrugList, tpName, pharmacyId, rxTpId)
                                        ?.subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                                            override fun onNext(responseBean: Boolean) {
                                                // Reports this presenter's rxTpId, not a value from
                                                // the response, whose Boolean content is ignored.
                                                view()?.onTemplateModified(this@Presenter.rxTpId)
                                                view()?.dismissLoadingDialog()
                                            }

                                            override fun onErrorCompleted() {
                                                view()?.dismissLoadingDialog()
                                            }
                                        })
                                addDisposable(subscription)
                            }
                        }
                    }
                }
            }
        }

        override fun getExistInfo() {
            getRxTpDetail()
        }

        /**
         * 修改开方模板。从网络获取已有的数据，并用来初始化页面。
         */
        fun getRxTpDetail() {
            view()?.showLoadingDialog(cancelable = false)
            // Unlike saveAsTemplate, this subscription is not passed to addDisposable.
            tpRepository?.getRxTpDetail(rxTpId)
                    ?.subscribe(object : YzDefaultErrorHandlerSubscriber<QueryRxTemplatesResponseEntity.ListBean?>() {
                        override fun onNext(detail: QueryRxTemplatesResponseEntity.ListBean?) {
                            view()?.dismissLoadingDialog()
                            // A null detail or a null drug list leaves an empty list; otherwise
                            // each template drug is converted before it is added.
                            addMedicineCover(detail?.templateDrugVOS?.map { Convertor.convert(it) } ?: emptyList())
                            // Taken after addMedicineCover, so the snapshot holds a copy() of each
                            // drug just loaded.
                            oriDrugList.addAll(selectedDrugList.map { it.copy() })
                            view()?.onRxTpDetailGet(detail)
                        }

                        override fun onErrorCompleted() {
                            view()?.dismissLoadingDialog()
                        }
                    })
        }
    }

    interface View : AddDrugToPrescriptionContractor.View {
        fun onRxTpDetailGet(detail: QueryRxTemplatesResponseEntity.ListBean?)
    }
}
