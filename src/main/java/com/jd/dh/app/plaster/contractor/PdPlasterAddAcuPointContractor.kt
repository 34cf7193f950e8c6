/*
 * Holds the contract between an acupoint-editing screen and its presenter for plaster treatments.
 * The presenter keeps two lists: acuPoints, the live chosen set that the view mirrors through
 * onMedicineAdded, and dataList, a copied snapshot of what was loaded, which hasChanges compares
 * against. Loading fetches the treatment's own detail first, then merges in a template or an
 * earlier treatment through addPoints. Saving runs checkWeightZero, plus a name check for
 * templates, before sending. Several view defaults forward to other view methods, so overriding
 * one changes how the others behave.
 */
package com.jd.dh.app.plaster.contractor

import android.widget.EditText
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.plaster.PdPlasterRepository
import com.jd.dh.app.api.template.RxTemplateRepository
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository
import com.jd.dh.app.plaster.entity.PdPlasterOperateTreatTemplateParam
import com.jd.dh.app.plaster.entity.PdPlasterQueryTreatTemplateEntity
import com.jd.dh.app.plaster.entity.PdPlasterRequestSaveAcuPointParam
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity
import com.jd.dh.app.plaster.entity.PdPlasterTreatDetailEntity
import com.jd.dh.app.ui.login.LoginSession
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.MvpPresenter
import com.jd.dh.base.mvp.MvpView
import rx.Observable
import rx.Subscription
import java.util.ArrayList

/**
 * Acupoints of a plaster treatment (or of a treatment template): typed in with the letter keyboard,
 * counted with the number keyboard, filled from a template or an earlier treatment, saved to the
 * treatment or as a template.
 */
class PdPlasterAddAcuPointContractor {

    interface View : MvpView {

        fun onMedicineAdded(drugList: List<PdPlasterSearchAcuPointEntity>)

        /**
         * Returning true lets saveRx go on with no acupoints; the default false stops it silently.
         */
        fun onNoMedicineForSaveRx(): Boolean = false

        /**
         * Also read through canSaveEmpty, so one override governs the empty check in both
         * saveAsTemplate() and saveAsTemplate(name).
         */
        fun onNoMedicineForSaveTemplate(): Boolean = false

        fun onRxModified(rxId: Long)

        fun onTemplateCreated() {}

        fun showInputTemplateNameDialog()

        fun onNoRxTpName() {}

        fun onDrugAlreadyExist(drug: PdPlasterSearchAcuPointEntity)

        fun onDrugWeightZero(drug: PdPlasterSearchAcuPointEntity)

        fun onErrorMessage(str: String)

        fun onDrugAlreadyExistFromTemplate(oriDrugList: List<PdPlasterSearchAcuPointEntity>, newDrugList: List<PdPlasterSearchAcuPointEntity>)

        fun showNumberKeyboard(drug: PdPlasterSearchAcuPointEntity, et: EditText)

        fun showAlphabetKeyboard(et: EditText)

        fun hideKeyboard()

        fun onNameInputFocused(et: EditText) = showAlphabetKeyboard(et)

        fun onWeightInputFocused(drug: PdPlasterSearchAcuPointEntity, et: EditText) = showNumberKeyboard(drug, et)

        fun onEditCancelled() = hideKeyboard()

        fun showEmptyName() = onNoRxTpName()

        fun canSaveEmpty(): Boolean = onNoMedicineForSaveTemplate()

        /**
         * Forwards to the base view's loading dialog; the presenter passes false every time.
         */
        fun setLoadingShown(cancelAble: Boolean) = showLoadingDialog(cancelAble)

        fun hideLoadingDialog() = dismissLoadingDialog()

        fun showMessage(msg: String) = onErrorMessage(msg)
    }

    open class Presenter @JvmOverloads constructor(
            view: View,
            private val rxId: Long = -1,
            private val diagId: Long = 0,
            private val rxTpId: Long = -1,
            private val historyRxId: Long = -1,
            private val patientId: Long = -1) : MvpPresenter<View>(view) {

        @JvmField
        var tpRepository: RxTemplateRepository? = RxTemplateRepository()
        @JvmField
        var rxRepository: YZOpenRxRepository? = YZOpenRxRepository()
        /**
         * Public and replaceable. When it is set to null, the ?. calls below skip their request,
         * while searchAcuPoint's !! throws.
         */
        @JvmField
        var plasterRepository: PdPlasterRepository? = PdPlasterRepository()

        /**
         * Same object as plasterRepository, so reassigning that field changes what this returns.
         */
        val repository: PdPlasterRepository?
            get() = plasterRepository

        /** The acupoints chosen, in the order shown. */
        protected val acuPoints: MutableList<PdPlasterSearchAcuPointEntity> = mutableListOf()

        /** What was loaded, to tell whether the screen holds unsaved changes. */
        protected val dataList: MutableList<PdPlasterSearchAcuPointEntity> = mutableListOf()

        /**
         * Set only through addDisposable, so isRequestRunning sees just the requests registered
         * that way; with none it reports false.
         */
        private var lastRequest: Subscription? = null

        override fun addDisposable(disposable: Subscription?) {
            lastRequest = disposable
            super.addDisposable(disposable)
        }

        /** Whether the last request this presenter sent is still under way. */
        fun isRequestRunning(): Boolean = lastRequest?.isUnsubscribed == false

        fun loadData() {
            getExistInfo()
        }

        /**
         * The treatment's acupoints, then those of the template or earlier treatment it was opened with.
         */
        open fun getExistInfo() {
            // With an existing treatment, its acupoints load first and addChosen runs only inside
            // onNext. Template or history points therefore merge on top of the loaded set rather
            // than being replaced by it.
            if (rxId > 0) {
                view()?.setLoadingShown(false)
                addSubscription(plasterRepository?.getTreatDetailByTreatPlanId(rxId)
                        ?.subscribe(object : ErrorHandlingSubscriber<ArrayList<PdPlasterTreatDetailEntity>?>() {
                            override fun onNext(t: ArrayList<PdPlasterTreatDetailEntity>?) {
                                view()?.hideLoadingDialog()
                                // A null body gives an empty list, which setDataList stores
                                // without notifying the view.
                                val points = t?.map { toAcuPoint(it) } ?: emptyList()
                                setDataList(points)
                                // The snapshot is taken before addChosen, so points merged from a
                                // template count as unsaved changes.
                                dataList.addAll(points.map { copy(it) })
                                addChosen()
                            }

                            override fun onFinish() {
                                view()?.hideLoadingDialog()
                            }
                        }))
            } else {
                addChosen()
            }
        }

        private fun addChosen() {
            // A template id wins: when both rxTpId and historyRxId are positive, only the template
            // is applied. History points go in with backUp false, so they show as changes.
            if (rxTpId > 0) {
                selectRxTemplate(rxTpId)
            } else if (historyRxId > 0) {
                selectRx(historyRxId, false)
            }
        }

        /**
         * Replaces the chosen set with the list's own objects, not copies; the view is told only
         * when the list is non-empty.
         */
        fun setDataList(list: List<PdPlasterSearchAcuPointEntity>) {
            acuPoints.clear()
            acuPoints.addAll(list)
            if (list.isNotEmpty()) view()?.onMedicineAdded(list)
        }

        fun hasChanges(): Boolean {
            // Example: loaded A×2, B×1 and now A×3, B×1. The sizes match, but A×3 has no loaded
            // entry with the same id and count, so this returns true. Removing B gives sizes 2 and
            // 1 and returns true at once.
            if (acuPoints.size != dataList.size) return true
            return acuPoints.any { p -> dataList.none { it.id == p.id && it.treatNum == p.treatNum } }
        }

        /**
         * Throws a NullPointerException if plasterRepository has been set to null, unlike the
         * other calls.
         */
        fun searchAcuPoint(spell: String): Observable<ArrayList<PdPlasterSearchAcuPointEntity>> {
            return plasterRepository!!.searchAcuPoint(spell)
        }

        fun addAcuPoint(point: PdPlasterSearchAcuPointEntity) {
            // Without a view the point is dropped, not queued.
            val v = view() ?: return
            if (acuPoints.any { it.id == point.id }) {
                v.onDrugAlreadyExist(point)
                return
            }
            // Mutates the caller's object: a count of 0 or below becomes 1, so a fresh point is
            // never added at zero.
            if (point.treatNum <= 0) point.treatNum = 1
            acuPoints.add(point)
            v.onMedicineAdded(listOf(point))
        }

        fun updateDrugWeight(point: PdPlasterSearchAcuPointEntity, count: Int) {
            // Matches by equals, not by id, so the argument must equal the held entry; an
            // unmatched point changes nothing. A count of 0 is accepted here and caught later by
            // checkWeightZero.
            acuPoints.firstOrNull { it == point }?.treatNum = count
        }

        fun removeDrug(point: PdPlasterSearchAcuPointEntity) {
            // Also matches by equals, and removes only the first equal entry.
            acuPoints.remove(point)
        }

        fun clearRx() {
            acuPoints.clear()
            // Hands the view the now-empty live list, unlike setDataList, which stays silent on
            // empty.
            view()?.onMedicineAdded(acuPoints)
        }

        fun chooseHistoryTemplate() {
            gotoChooseTemplate()
        }

        /** The template / history picker, which hands the choice back to this screen. */
        open fun gotoChooseTemplate() {
            // Does nothing when there is no view or it has no activity.
            val activity = view()?.activity ?: return
            Navigater.gotoAcuPointTemplateActivity(activity, patientId, rxId, false, diagId)
        }

        /** The acupoints of a treatment template, added to those chosen. */
        fun selectRxTemplate(templateId: Long) {
            view()?.setLoadingShown(false)
            addSubscription(repository?.queryTreatTemplateById(templateId)
                    ?.subscribe(object : ErrorHandlingSubscriber<PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate?>() {
                        override fun onNext(t: PdPlasterQueryTreatTemplateEntity.QueryTreatTemplate?) {
                            view()?.hideLoadingDialog()
                            // A null template or detail list adds nothing. The template's times
                            // become treatNum.
                            addPoints(t?.treatDetailList?.map { d ->
                                PdPlasterSearchAcuPointEntity().apply {
                                    id = d.treatId
                                    treatName = d.treatName
                                    unitName = d.unitName
                                    price = d.price
                                    treatNum = d.times
                                }
                            } ?: emptyList())
                        }

                        override fun onFinish() {
                            view()?.hideLoadingDialog()
                        }
                    }))
        }

        /**
         * The acupoints of an earlier treatment (the doctor's own or the department's), added to
         * those chosen; backUp makes them the unchanged state.
         */
        fun selectRx(treatPlanId: Long, backUp: Boolean) {
            view()?.setLoadingShown(false)
            addSubscription(repository?.getTreatDetailByTreatPlanIdExceptDoctor(treatPlanId)
                    ?.subscribe(object : ErrorHandlingSubscriber<ArrayList<PdPlasterTreatDetailEntity>?>() {
                        override fun onNext(t: ArrayList<PdPlasterTreatDetailEntity>?) {
                            view()?.hideLoadingDialog()
                            addPoints(t?.map { toAcuPoint(it) } ?: emptyList())
                            // With backUp, the snapshot is retaken after merging, so the whole
                            // merged set, including what was chosen before, counts as unchanged.
                            if (backUp) {
                                dataList.clear()
                                dataList.addAll(acuPoints.map { copy(it) })
                            }
                        }

                        override fun onFinish() {
                            view()?.hideLoadingDialog()
                        }
                    }))
        }

        /**
         * New acupoints are added; those already chosen with another count are shown to the doctor,
         * who may take the new counts (modifyByTemplate).
         */
        private fun addPoints(list: List<PdPlasterSearchAcuPointEntity>) {
            val v = view() ?: return
            // Example: chosen A×2; list A×3, C×1. C is appended and shown, while A stays at 2 and
            // the view gets [A×2] with [A×3] so it can offer the new count. New points are the
            // list's own objects, so they never appear in changed.
            val newPoints = list.filter { p -> acuPoints.none { it.id == p.id } }
            if (newPoints.isNotEmpty()) {
                acuPoints.addAll(newPoints)
                v.onMedicineAdded(newPoints)
            }
            val changed = acuPoints.filter { ori -> list.any { it.id == ori.id && it.treatNum != ori.treatNum } }
            if (changed.isNotEmpty()) {
                v.onDrugAlreadyExistFromTemplate(changed, list.filter { p -> changed.any { it.id == p.id } })
            }
        }

        fun modifyByTemplate(newDrugList: List<PdPlasterSearchAcuPointEntity>) {
            // Copies counts by id onto the chosen objects and ignores ids absent from the chosen
            // set; the view is notified even when none matched.
            val shown = acuPoints.filter { ori -> newDrugList.any { it.id == ori.id } }
            shown.forEach { ori -> ori.treatNum = newDrugList.first { it.id == ori.id }.treatNum }
            view()?.onMedicineAdded(shown)
        }

        /** A count of 0 or less stops a save; the first such acupoint is named. */
        private fun checkWeightZero(): Boolean {
            // Zero or negative counts can come from updateDrugWeight or from loaded data; only
            // addAcuPoint raises them to 1.
            val zero = acuPoints.firstOrNull { it.treatNum <= 0 } ?: return false
            view()?.onDrugWeightZero(zero)
            return true
        }

        /** Saves the acupoints as the treatment's. */
        fun saveRx() {
            val v = view() ?: return
            // An empty set passes only if the view's onNoMedicineForSaveRx returns true.
            if (acuPoints.isEmpty() && !v.onNoMedicineForSaveRx()) {
                return
            }
            // Apart from the zero-count message these exits are silent: no treatment id (rxId ≤ 0)
            // or a request still running ends the save.
            if (checkWeightZero() || rxId <= 0 || isRequestRunning()) {
                return
            }
            v.setLoadingShown(false)
            val param = PdPlasterRequestSaveAcuPointParam()
            param.treatPlanId = rxId
            param.doctorPin = LoginSession.getPin()
            // A new list holding the same point objects, so later removals on screen don't change
            // the request.
            param.treatDetailList = ArrayList(acuPoints)
            addSubscription(repository?.saveAcuPointList(param)?.subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                override fun onNext(t: Boolean) {
                    view()?.hideLoadingDialog()
                    view()?.onRxModified(rxId)
                }

                override fun onFinish() {
                    view()?.hideLoadingDialog()
                }
            }))
        }

        /** "Save as template": asks the name when there is something to save. */
        fun saveAsTemplate() {
            val v = view() ?: return
            if (acuPoints.isEmpty() && !v.onNoMedicineForSaveTemplate()) {
                return
            }
            v.showInputTemplateNameDialog()
        }

        fun saveTemplate(name: String) {
            saveAsTemplate(name)
        }

        /** Creates a treatment template of the chosen acupoints under the name. */
        open fun saveAsTemplate(tpName: String, force: Boolean = false) {
            val v = view() ?: return
            // Blank includes whitespace-only names.
            if (tpName.isBlank()) {
                v.showEmptyName()
                return
            }
            if (acuPoints.isEmpty() && !v.canSaveEmpty()) {
                return
            }
            if (checkWeightZero() || isRequestRunning()) {
                return
            }
            v.setLoadingShown(false)
            val param = PdPlasterOperateTreatTemplateParam().apply {
                operateType = 1
                templateName = tpName
                // Counts go out as times, the same field selectRxTemplate reads back into
                // treatNum; unitName is not sent.
                treatDetailList = ArrayList(acuPoints.map { pt ->
                    PdPlasterOperateTreatTemplateParam.OperateTreatTemplateDetail().apply {
                        treatId = pt.id
                        treatName = pt.treatName
                        price = pt.price
                        times = pt.treatNum
                    }
                })
            }
            addSubscription(repository?.operateTreatTemplate(param)?.subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                override fun onNext(t: Boolean) {
                    view()?.hideLoadingDialog()
                    // A false reply shows a failure message instead of calling onTemplateCreated.
                    if (t) view()?.onTemplateCreated() else view()?.showMessage("模版保存失败")
                }

                override fun onFinish() {
                    view()?.hideLoadingDialog()
                }
            }))
        }

        /**
         * Maps the server's treatPrice and treatAmount onto price and treatNum.
         */
        private fun toAcuPoint(d: PdPlasterTreatDetailEntity) = PdPlasterSearchAcuPointEntity().apply {
            id = d.treatId
            treatName = d.treatName
            unitName = d.unitName
            price = d.treatPrice
            treatNum = d.treatAmount
        }

        /**
         * A field-by-field copy, so counts edited on the chosen points leave the dataList snapshot
         * as loaded.
         */
        private fun copy(p: PdPlasterSearchAcuPointEntity) = PdPlasterSearchAcuPointEntity().apply {
            id = p.id
            treatName = p.treatName
            unitName = p.unitName
            price = p.price
            treatNum = p.treatNum
        }
    }
}
