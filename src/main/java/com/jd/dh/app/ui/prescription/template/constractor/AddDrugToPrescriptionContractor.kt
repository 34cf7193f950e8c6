/*
 * Backs a screen that builds the drug list of a prescription or prescription template. The View
 * interface lists the screen callbacks, and the Presenter holds the working list `oriDrugList`.
 * The Presenter fills that list from a template, a history prescription, an existing prescription
 * or a search. It screens incoming drugs for stop-selling status (`sellStatus == 0`) and for 18/19
 * conflicts, and it hands each problem to the View. The View can then call back into
 * `addMedicine`, `check1819BeforeAddMedicine` or `replaceSelectedDrugs` to go on. Before saving,
 * the Presenter rejects zero amounts and amounts above `maxUsingNum`, then calls the repositories.
 */
package com.jd.dh.app.ui.prescription.template.constractor

import android.widget.EditText
import com.jd.dh.app.DrugConverter
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.RxTemplateRepository
import com.jd.dh.app.api.template.TpDrug1819VO
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.api.template.TpSearchDrug
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.app.utils.isNotEmp
import com.jd.dh.app.utils.isNullOrEmpty
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.MvpPresenter
import com.jd.dh.base.mvp.MvpView
import com.jd.dh.base.util.getInt
import kotlin.jvm.JvmField
import rx.Observable

class AddDrugToPrescriptionContractor {

    /**
     * Passed to `showOverCountDialog` so the View knows which save flow raised the over-amount
     * warning; `saveRx` passes SaveRx and `saveAsTemplate` passes CreateRxTp.
     */
    enum class EditType {
        SaveRx, CreateRxTp, ModifyRxTp
    }

    /**
     * Several callbacks have empty or `false` defaults, so an implementation overrides only what
     * its screen needs. With the default `allowsEmptyDrugList()` of `false`, `saveAsTemplate` and
     * `checkMedicineBeforeSaveRx` stop silently on an empty list.
     */
    interface View : MvpView {

        fun refreshDrugNum(voDrugList: List<TpOpDrug>) {}

        fun showAlphabetKeyboard(et: EditText)

        fun showNumberKeyboard(drug: TpOpDrug, et: EditText)

        fun showSpecialHandleDialog(drug: TpOpDrug, sh: YzMedicalPropertyEntity, initSpecialUsage: List<YzMedicalPropertyEntity>)

        fun onTemplateCreated() {}

        fun onTemplateModified(rxTpId: Long) {}

        fun onRxModified(rxId: Long)

        fun onDrugAlreadyExist(drug: TpOpDrug)

        fun onDrugAlreadyExistFromTemplate(oriDrugList: List<TpOpDrug>, newDrugList: List<TpOpDrug>)

        fun onMedicineAdded(drugList: List<TpOpDrug>)

        /**
         * The Presenter passes `check1819` as `false` when the drugs were loaded through
         * `getDrugListOnly` and as `true` when they were loaded through `getDrugList`, which runs
         * when the list already held drugs.
         */
        fun onDrugStopSelling(stopSellingDrugList: List<TpOpDrug>, allDrugList: List<TpOpDrug>, check1819: Boolean) {}

        fun onDrugWeightZero(drug: TpOpDrug)

        fun onViolate1819(drug: TpSearchDrug)

        fun onViolate1819FromTemplate(voDrugList: List<TpSearchDrug>, drugList: List<TpOpDrug>)

        fun showOverCountDialog(list: List<TpOpDrug>, type: EditType, nameForTp: String? = null)

        fun allowsEmptyDrugList(): Boolean = false

        fun needsCheck1819(): Boolean = false

        fun onNoMedicineForSaveTemplate(): Boolean = false

        fun onNoMedicineForSaveRx(): Boolean = false

        fun onNoRxTpName() {}

        fun hideKeyboard()

        fun showInputTemplateNameDialog()
    }

    /**
     * The id parameters default to -1, and every check on them uses `> 0`, so zero or a negative
     * value means "not given".
     */
    open class Presenter(
            view: View,
            private val pharmacyId: Long,
            private val herbType: Int,
            private val rxId: Long = -1,
            private val rxTpId: Long = -1,
            private val historyRxId: Long = -1,
            private val patientId: Long = -1) : MvpPresenter<View>(view) {

        /**
         * `oriDrugList` is the live list that every edit changes. `selectedDrugList` is a snapshot
         * filled by `backupDrugList`, and `isChanged` compares the live list against it.
         */
        protected var oriDrugList: MutableList<TpOpDrug> = mutableListOf()
        protected var selectedDrugList: MutableList<TpOpDrug> = mutableListOf()
        /**
         * Cache of special-usage entries; `requestSpecialUsage` goes to the network only while
         * this is empty.
         */
        var mUsageList: List<YzMedicalPropertyEntity>? = emptyList()

        /**
         * The repositories are nullable, and most uses go through `?.`, so a null repository turns
         * the call into a no-op; `searchMedicineBySpell` uses `!!` instead.
         */
        @JvmField
        var tpRepository: RxTemplateRepository? = RxTemplateRepository()
        @JvmField
        var rxRepository: YZOpenRxRepository? = YZOpenRxRepository()

        /**
         * Picks one source in a fixed priority: template, then history prescription, then existing
         * prescription. All three paths back up the loaded list, so `isChanged()` returns false
         * until the user edits something.
         */
        open fun init() {
            if (rxTpId > 0) {
                getDrugListOnly(tpRepository?.useRxTemplate(rxTpId, pharmacyId), true)
            } else if (historyRxId > 0) {
                getDrugListOnly(tpRepository?.useHistoryRx(rxId, historyRxId, pharmacyId), true)
            } else if (rxId > 0) {
                getRxInfo()
            }
        }

        /**
         * Converts each `rxItemVOS` item with `DrugConverter.toTpOpDrug` and appends it. A null
         * response or a null item list adds nothing, and loading is hidden in both `onNext` and
         * `onFinish`.
         */
        private fun getRxInfo() {
            getView()?.showLoading(false)
            rxRepository?.queryRxInfoDetail(rxId)
                    ?.subscribe(object : ErrorHandlingSubscriber<YzRxEntity>() {
                        override fun onNext(t: YzRxEntity?) {
                            getView()?.hideLoading()
                            val drugList = t?.rxItemVOS?.map {
                                DrugConverter.toTpOpDrug(it)
                            }
                            if (drugList != null) {
                                oriDrugList.addAll(drugList)
                                backupDrugList()
                                getView()?.onMedicineAdded(drugList)
                                getView()?.refreshDrugNum(oriDrugList)
                            }
                        }

                        override fun onFinish() {
                            getView()?.hideLoading()
                        }
                    })
        }

        /**
         * Sends the drug ids already in the list, or null when the list is empty.
         */
        fun searchMedicineBySpell(spell: String): Observable<List<TpSearchDrug>> {
            val drugIds = if (oriDrugList.isNullOrEmpty())
                null
            else
                oriDrugList.map { it.drugId.toInt() }
            return tpRepository!!.searchMedicine(spell, pharmacyId, drugIds)
        }

        /**
         * A drug whose `drugId` is already present only triggers `onDrugAlreadyExist`. Otherwise
         * the drug is added unless one of its 18/19 entries conflicts with a selected drug.
         * Example: the entries name drugs A and B, and only B is selected; the A entry is dropped,
         * the B entry remains, and `onViolate1819` fires. This pruning mutates the caller's
         * `drug.drug1819VOList` in place.
         */
        fun addSearchedMedicine(drug: TpSearchDrug) {
            val v = getView() ?: return
            val drugToAdd = DrugConverter.searchDrugToTpOpDrug(drug)
            if (oriDrugList.any { it.drugId == drug.id }) {
                v.onDrugAlreadyExist(drugToAdd)
                return
            }
            if (isNullOrEmpty(drug.drug1819VOList)) {
                oriDrugList.add(drugToAdd)
                v.onMedicineAdded(listOf(drugToAdd))
                v.refreshDrugNum(oriDrugList)
            } else {
                // keep only the 18/19 entries that conflict with an already selected drug
                drug.drug1819VOList.removeAll { d -> oriDrugList.none { it.drugId == d.contraindicationDrug?.id } }
                if (drug.drug1819VOList.isEmpty()) {
                    oriDrugList.add(drugToAdd)
                    v.onMedicineAdded(listOf(drugToAdd))
                    v.refreshDrugNum(oriDrugList)
                } else
                    v.onViolate1819(drug)
            }
        }

        /**
         * Matches by `drugId` and changes the stored item, not the argument. It does nothing if
         * the drug is absent and does not notify the View.
         */
        fun setSpecialUsage(drug: TpOpDrug, sh: YzMedicalPropertyEntity) {
            oriDrugList.firstOrNull { it.drugId == drug.drugId }?.apply {
                specialUsage = sh.id
                specialUsageName = sh.name
            }
        }

        /**
         * Matches with TpOpDrug equality rather than by `drugId`, unlike `setSpecialUsage`.
         */
        fun setDrugWeight(drug: TpOpDrug, drugAmount: Int) {
            oriDrugList.firstOrNull { drug == it }?.drugAmount = drugAmount
        }

        fun removeDrug(drug: TpOpDrug) {
            oriDrugList.removeAll(SameDrugIdFilter(drug))
        }

        /**
         * `maxUsingNum` goes through `getInt` with default 0, and 0 or an unparsable value means
         * no limit. Example: max "30" with amount 35 is flagged, but max "0" with amount 500 is
         * not. A `true` result means the dialog is showing and the caller must stop. `nameForTp`
         * is passed through so the dialog has the template name for that flow.
         */
        fun checkOverWeight( type: EditType, nameForTp: String? = null): Boolean {
            val mutableList = oriDrugList.filter { getInt(it.maxUsingNum, 0) > 0 && it.drugAmount > getInt(it.maxUsingNum, 0) }
            if (isNotEmp(mutableList)) {
                getView()?.showOverCountDialog(mutableList ,type, nameForTp)
                return true
            }
            return false
        }

        /**
         * Reports only the first drug with an amount of zero or less; the result tells the caller
         * to abort.
         */
        protected fun checkWeightZero(): Boolean {
            val firstOrNull = oriDrugList.firstOrNull { it.drugAmount <= 0 }
            if (firstOrNull != null) {
                getView()?.onDrugWeightZero(firstOrNull)
            }
            return firstOrNull != null
        }

        /**
         * With an empty list that the View does not allow, this returns without any feedback.
         */
        fun checkMedicineBeforeSaveRx() {
            val v = getView() ?: return
            if (oriDrugList.isNullOrEmpty() && !v.allowsEmptyDrugList()) {
                return
            }
            v.showInputTemplateNameDialog()
        }

        /**
         * Unlike the loads in `init`, these loads take no backup, so drugs added here count as
         * changes in `isChanged`.
         */
        fun useRxTp(rxTpId: Long) {
            getDrugListAndCheck(tpRepository?.useRxTemplate(rxTpId, pharmacyId))
        }

        /**
         * Runs only the stop-selling check, with no 18/19 check. `backUp` is true only when called
         * from `init`.
         */
        private fun getDrugListOnly(templateDrugs: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?, backUp: Boolean = false) {
            templateDrugs?.subscribe(object : ErrorHandlingSubscriber<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>() {
                override fun onFinish() {
                    getView()?.hideLoading()
                }

                override fun onNext(t: List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>) {
                    val v = getView() ?: return
                    v.hideLoading()
                    val list = t.map {
                        DrugConverter.templateToTpOpDrug(it)
                    }
                    addDrugsCheckingSale(list, backUp)
                }
            })
        }

        /**
         * Removes `exceptDrugList` items by equality and then adds the rest without an 18/19
         * check.
         */
        fun addMedicine(allDrugList: List<TpOpDrug>, exceptDrugList: List<TpOpDrug> = listOf()) {
            val toList = allDrugList.toMutableList()
            toList.removeAll(exceptDrugList)
            if (isNotEmp(toList)) addNewDrugsToSelected(toList)
        }

        /**
         * Shows loading here; `checkDrugListAgainst1819` hides it when it returns early or when
         * its request completes.
         */
        fun check1819BeforeAddMedicine(allDrugList: List<TpOpDrug>, exceptDrugList: List<TpOpDrug> = listOf()) {
            val toList = allDrugList.toMutableList()
            toList.removeAll(exceptDrugList)
            getView()?.showLoading(false)
            checkDrugListAgainst1819(toList)
        }

        /**
         * Entries equal to the incoming drugs are removed first, so re-adding them replaces the
         * old values instead of duplicating them. `onMedicineAdded` receives only the incoming
         * list.
         */
        fun replaceSelectedDrugs(allDrugList: List<TpOpDrug>) {
            oriDrugList.removeAll(allDrugList)
            oriDrugList.addAll(allDrugList)
            getView()?.onMedicineAdded(allDrugList)
            getView()?.refreshDrugNum(oriDrugList)
        }

        /**
         * If any drug is not on sale, nothing is added. The View gets the stopped subset and the
         * full list, with `check1819 = false`.
         */
        private fun addDrugsCheckingSale(list: List<TpOpDrug>, backUp: Boolean) {
            val stopDrugList = list.filter {
                it.sellStatus == 0
            }
            if (stopDrugList.isNullOrEmpty()) {
                oriDrugList.addAll(list)
                if (backUp) {
                    backupDrugList()
                }
                getView()?.onMedicineAdded(list)
                getView()?.refreshDrugNum(oriDrugList)
            } else {
                getView()?.onDrugStopSelling(stopDrugList, list, false)
            }
        }

        fun useHistoryRx(hrId: Long) {
            getDrugListAndCheck(tpRepository?.useHistoryRx(rxId, hrId, pharmacyId))
        }

        /**
         * An empty working list has nothing to conflict with, so the 18/19 check is skipped. A
         * non-empty list goes through `getDrugList`, which checks both sale status and 18/19.
         */
        private fun getDrugListAndCheck(templateDrugs: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?) {
            val v = getView() ?: return
            v.showLoading(false)
            if (oriDrugList.isNullOrEmpty()) {
                getDrugListOnly(templateDrugs)
            } else {
                getDrugList(templateDrugs)
            }
        }

        private fun getDrugList(templateDrugs: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?) {
            templateDrugs?.subscribe(object : ErrorHandlingSubscriber<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>?>() {
                override fun onFinish() {
                    getView()?.hideLoading()
                }

                // A null response adds nothing.
                override fun onNext(t: List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>?) {
                    val list = t?.map {
                        DrugConverter.templateToTpOpDrug(it)
                    } ?: return
                    val stopSellingDrugs = list.filter {
                        it.sellStatus == 0
                    }
                    if (stopSellingDrugs.isNullOrEmpty()) {
                        checkDrugListAgainst1819(list)
                    } else {
                        getView()?.hideLoading()
                        getView()?.onDrugStopSelling(stopSellingDrugs, list, true)
                    }
                }
            })
        }

        /**
         * If every incoming drug is already present, the server check is skipped and the list goes
         * straight to `addNewDrugsToSelected`, which only reports changed amounts. Otherwise the
         * server gets existing and new ids. Results that name both drugs become origin drugs, each
         * carrying exactly one conflict in `drug1819VOList`, so a drug with two conflicts appears
         * twice. Example: new drug X conflicts with selected drugs A and B, giving two X entries,
         * one per conflict.
         */
        private fun checkDrugListAgainst1819(list: List<TpOpDrug>) {
            if (list.isNullOrEmpty()) {
                getView()?.hideLoading()
                return
            }
            if (oriDrugList.containsAll(list)) {
                getView()?.hideLoading()
                addNewDrugsToSelected(list)
                return
            }
            val existDrugIds = oriDrugList.map { it.drugId }
            val newDrugIds = list.map { it.drugId }
            tpRepository?.check1819(existDrugIds, newDrugIds)?.subscribe(object : ErrorHandlingSubscriber<List<TpDrug1819VO>>() {
                override fun onNext(t: List<TpDrug1819VO>) {
                    val v = getView() ?: return
                    v.hideLoading()
                    val result = t.filter {
                        it.contraindicationDrug != null && it.originDrug != null
                    }.map { drug1819 ->
                        val originDrug = drug1819.originDrug
                        originDrug.drug1819VOList = listOf(drug1819)
                        originDrug
                    }
                    if (isNotEmp(result)) {
                        v.onViolate1819FromTemplate(result, list)
                    } else {
                        addNewDrugsToSelected(list)
                    }
                }

                override fun onFinish() {
                    getView()?.hideLoading()
                }
            })
        }

        /**
         * Runs in two stages. First it appends incoming drugs not already contained. Then,
         * matching by `drugId`, it finds existing items whose amount or special usage differs from
         * the incoming one. Example: existing drug 7 has amount 6 and incoming drug 7 has amount
         * 10; the View receives `[existing]` and `[incoming]` as parallel lists. The `first` call
         * cannot fail because each changed item was selected by a match in `list`.
         */
        private fun addNewDrugsToSelected(list: List<TpOpDrug>) {
            val newDrugList = list.filterNot {
                oriDrugList.contains(it)
            }
            if (isNotEmp(newDrugList)) {
                oriDrugList.addAll(newDrugList)
                getView()?.onMedicineAdded(newDrugList)
                getView()?.refreshDrugNum(oriDrugList)
            }

            val changedDrugList = oriDrugList.filter { ori ->
                list.any {
                    it.drugId == ori.drugId && (ori.drugAmount != it.drugAmount || ori.specialUsage != it.specialUsage)
                }
            }
            val newChangedDrugList = changedDrugList.map { ori ->
                list.first { it.drugId == ori.drugId }
            }
            if (isNotEmp(changedDrugList)) {
                getView()?.onDrugAlreadyExistFromTemplate(changedDrugList, newChangedDrugList)
            }
        }

        /**
         * Stores `copy()` of each item, so later changes to `drugAmount` or `specialUsage` on
         * working items do not reach the snapshot. It appends rather than clears.
         */
        protected fun backupDrugList() {
            selectedDrugList.addAll(oriDrugList.map { it.copy() })
        }

        /**
         * Checks in order: size difference, both empty, a snapshot item missing from the working
         * list, then a differing amount or special usage. Example: the snapshot holds A at 10 and
         * the working list holds A at 12; the sizes match and A is present, so the last check
         * returns true.
         */
        fun isChanged(): Boolean {
            if (oriDrugList.size != selectedDrugList.size) {
                return true
            }
            if (selectedDrugList.isEmpty()) {
                return false
            }
            if (selectedDrugList.any { !oriDrugList.contains(it) }) {
                return true
            }
            return selectedDrugList.any { se -> oriDrugList.any { it == se && (it.drugAmount != se.drugAmount || it.specialUsage != se.specialUsage) } }
        }

        fun refreshDrugNum() {
            getView()?.refreshDrugNum(oriDrugList)
        }

        /**
         * Passes the now-empty working list itself to `onMedicineAdded`.
         */
        fun clearDrug() {
            oriDrugList.clear()
            getView()?.onMedicineAdded(oriDrugList)
            getView()?.refreshDrugNum(oriDrugList)
        }

        open fun gotoChooseTemplate() {
            val activity = getView()?.getActivity() ?: return
            Navigater.openSelectRxTemplate(activity, herbType, pharmacyId, patientId, rxId)
        }

        /**
         * Validates in order: blank name (`onNoRxTpName`), then an empty list the View does not
         * allow (silent return), then zero amounts, then over-max amounts unless `force` is set.
         * Only then does it send the template request.
         */
        open fun saveAsTemplate(tpName: String, force: Boolean = false) {
            val v = getView() ?: return
            if (tpName.isNullOrBlank()) {
                v.onNoRxTpName()
                return
            }
            if (oriDrugList.isNullOrEmpty() && !v.allowsEmptyDrugList()) {
                return
            }
            //check weight zero
            if (checkWeightZero()) {
                return
            }
            if (!force) {
                if (checkOverWeight(EditType.CreateRxTp, tpName)) return
            }
            getView()?.showLoading(false)
            val subscription = tpRepository?.createPrescriptionTemplate(herbType, oriDrugList, tpName, pharmacyId)?.subscribe(
                    object : ErrorHandlingSubscriber<Boolean>() {
                        override fun onFinish() {
                            getView()?.hideLoading()
                        }

                        override fun onNext(t: Boolean) {
                            getView()?.onTemplateCreated()
                            getView()?.hideLoading()
                        }
                    }
            )
            addSubscription(subscription)
        }

        /**
         * Checks zero and over-max amounts but not an empty list. It sends the request only when
         * `rxId > 0`; otherwise the validations run and nothing is saved. Each drug is converted
         * with `DrugConverter.toRxOpDrug`.
         */
        fun saveRx(force: Boolean = false) {
            val v = getView() ?: return
            if (checkWeightZero()) {
                return
            }
            if (!force) {
                if (checkOverWeight(EditType.SaveRx)) {
                    return
                }
            }
            if (rxId > 0) {
                v.showLoading(false)
                val subscription = tpRepository?.modifyRx(rxId, oriDrugList.map { DrugConverter.toRxOpDrug(it) }, pharmacyId)?.subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                    override fun onNext(t: Boolean) {
                        getView()?.onRxModified(rxId)
                        getView()?.hideLoading()
                    }

                    override fun onFinish() {
                        getView()?.hideLoading()
                    }
                })
                addSubscription(subscription)
            }
        }

        /**
         * `first` throws NoSuchElementException when no entry has `usageCode`. An empty fetched
         * list shows no dialog.
         */
        fun requestSpecialUsage(drug: TpOpDrug, usageCode: Int) {
            if (mUsageList?.isEmpty()!!) {
                rxRepository?.drugSpecialUsage()?.subscribe(object : ErrorHandlingSubscriber<List<YzMedicalPropertyEntity>>() {
                    override fun onFinish() {
                    }

                    override fun onNext(t: List<YzMedicalPropertyEntity>) {
                        if (t.isNotEmpty()) {
                            val entity = t.first { it.id == usageCode }
                            getView()?.showSpecialHandleDialog(drug, entity, t)
                        }
                    }
                })

            } else {
                val entity = mUsageList!!.first { it.id == usageCode }
                getView()?.showSpecialHandleDialog(drug, entity, mUsageList!!)
            }
        }
    }
}
