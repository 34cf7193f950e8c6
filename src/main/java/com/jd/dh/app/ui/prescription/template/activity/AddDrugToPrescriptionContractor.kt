/*
 * Backs a screen where drugs are picked for a prescription or a prescription template, with a View
 * contract the screen implements and a Presenter that owns the working drug list. Every path that
 * adds drugs ends by adding to selectedDrugList and calling onMedicineAdded and refreshDrugNum on
 * the view: single search results, templates, history prescriptions and an existing prescription.
 * Bulk loads go through getDrugList, which loads plainly when nothing is selected yet. Otherwise
 * it runs the stop-selling check, then the server 1819 check in doCheck1819, then checkRedundant.
 * The initial load snapshots copies into oriDrugList so isChanged can compare later, and both save
 * flows check for zero weight and then for over-max weight unless forced.
 */
package com.jd.dh.app.ui.prescription.template.activity

import android.widget.EditText
import com.jd.dh.app.Convertor
import com.jd.dh.app.DoctorHelperApplication
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.template.RxTemplateRepository
import com.jd.dh.app.api.template.TpDrug1819VO
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.api.template.TpSearchDrug
import com.jd.dh.app.api.yz.bean.response.QueryRxTemplatesResponseEntity
import com.jd.dh.app.api.yz.bean.response.YzRxEntity
import com.jd.dh.app.api.yz.rx.YZOpenRxRepository
import com.jd.dh.app.internal.di.modules.ControllerModule
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.app.utils.isNotEmp
import com.jd.dh.app.utils.isNullOrEmpty
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber
import com.jd.dh.base.mvp.BaseActivityMvpView
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.utils.getInt
import javax.inject.Inject
import kotlin.jvm.JvmField
import rx.Observable

class AddDrugToPrescriptionContractor {

    /**
     * Most callbacks have empty defaults. The two onNoMedicine methods return whether a save may
     * go on with an empty list; the default false stops it.
     */
    interface View : BaseActivityMvpView {
        fun onDrugAlreadyExist(drug: TpOpDrug)
        fun onViolate1819(drug: TpSearchDrug)
        fun onNoMedicineForSaveTemplate(): Boolean = false
        fun onNoMedicineForSaveRx(): Boolean = false
        fun onNoRxTpName() {
        }

        fun onTemplateCreated() {
        }

        fun onTemplateModified(rxTpId: Long) {
        }

        fun refreshDrugNum(drugList: List<TpOpDrug>) {
        }

        fun onMedicineAdded(drugList: List<TpOpDrug>)
        fun showAlphabetKeyboard(et: EditText)
        fun showNumberKeyboard(drug: TpOpDrug, et: EditText)
        fun showInputTemplateNameDialog()
        /**
         * Gets the flow that was blocked, SaveRx or CreateRxTp here, and for templates the name
         * that was typed, so the same save can be repeated.
         */
        fun showOverCountDialog(list: List<TpOpDrug>, type: EditType, nameForTp: String? = null)
        fun showSpecialHandleDialog(drug: TpOpDrug, initSpecialUsage: YzMedicalPropertyEntity, list: List<YzMedicalPropertyEntity>)
        fun onViolate1819FromTemplate(voDrugList: List<TpSearchDrug>, allDrugList: List<TpOpDrug>)
        fun onDrugAlreadyExistFromTemplate(oriDrugList: List<TpOpDrug>, newDrugList: List<TpOpDrug>)
        fun onRxModified(rxId: Long)
        /**
         * check1819 is true when raised from a load into a non-empty selection, and false when
         * raised from a plain load into an empty one.
         */
        fun onDrugStopSelling(stopSellingDrugList: List<TpOpDrug>, allDrugList: List<TpOpDrug>, check1819: Boolean) {
        }

        fun onDrugWeightZero(drug: TpOpDrug)
        fun hideKeyboard()
    }

    enum class EditType {
        SaveRx, CreateRxTp, ModifyRxTp
    }

    /**
     * Ids default to -1L; getExistInfo and saveRx treat any id <= 0 as absent.
     */
    open class Presenter(view: View,
                         private val pharmacyId: Long,
                         private val herbType: Int,
                         private val rxId: Long = -1L,
                         private val rxTpId: Long = -1L,
                         private val historyRxId: Long = -1L,
                         private val patientId: Long = -1L) : BaseActivityPresenter<View>(view) {
        /**
         * Both repositories are filled by the injection in init. Most calls use ?. and silently do
         * nothing if a repository is null, but searchMedicineBySpell uses !!.
         */
        @JvmField
        @Inject
        var rxRepository: YZOpenRxRepository? = null

        @JvmField
        @Inject
        var tpRepository: RxTemplateRepository? = null

        /**
         * The working list that saves send and that every add, replace and delete changes.
         */
        protected var selectedDrugList = mutableListOf<TpOpDrug>()
        /**
         * Copies of the first loaded list, filled only by inflateOriList. It stays empty if the
         * screen started with nothing.
         */
        protected var oriDrugList = mutableListOf<TpOpDrug>()
        /**
         * Only read, never assigned here. While it is empty, requestSpecialUsage asks the server
         * every time, and the fetched list is not stored back.
         */
        var mUsageList: List<YzMedicalPropertyEntity>? = listOf()

        init {
            DoctorHelperApplication.getApplicationComponent()
                    .newControllerComponent(ControllerModule())
                    .inject(this)
        }

        /**
         * Already-selected drugs are passed so the search can leave them out. The ids are narrowed
         * to Int, and null is sent instead of an empty list when nothing is selected.
         */
        fun searchMedicineBySpell(spell: String): Observable<List<TpSearchDrug>> {
            val drugIds = if (selectedDrugList.isEmpty()) null else selectedDrugList.map { it.drugId.toInt() }
            return tpRepository!!.searchMedicine(spell, pharmacyId, drugIds)
        }

        /**
         * Rejects a duplicate by drugId first. Then it keeps only the 1819 entries whose
         * contraindicating drug is already selected, and adds the drug only if none remain.
         */
        fun addMedicine(drug: TpSearchDrug) {
            view()?.run {
                val opDrug = Convertor.convert(drug)
                val exist = selectedDrugList.any { it.drugId == drug.id }
                if (exist) {
                    onDrugAlreadyExist(opDrug)
                    return
                }
                val voList = drug.drug1819VOList
                if (isNullOrEmpty(voList)) {
                    selectedDrugList.add(opDrug)
                    onMedicineAdded(listOf(opDrug))
                    refreshDrugNum(selectedDrugList)
                } else {
                    // 移除与当前处方进行组合后不冲突的1819信息
                    drug.drug1819VOList.removeAll(predicate = {
                        selectedDrugList.none { item ->
                            item.drugId == it.contraindicationDrug?.id
                        }
                    })
                    if (drug.drug1819VOList.isEmpty()) {
                        selectedDrugList.add(opDrug)
                        onMedicineAdded(listOf(opDrug))
                        refreshDrugNum(selectedDrugList)
                    } else {
                        onViolate1819(drug)
                    }
                }
            }
        }

        /**
         * Reports only the first drug with an amount <= 0 and returns true so the calling save
         * stops.
         */
        protected fun checkWeightZero(): Boolean {
            val drug = selectedDrugList.firstOrNull {
                it.drugAmount <= 0
            }
            if (drug != null) {
                view()?.onDrugWeightZero(drug)
            }
            return drug != null
        }

        /**
         * A maxUsingNum that parses to 0, or fails to parse, means no limit. Example: max "50"
         * with amount 60 is listed, but amount 50 is not.
         */
        fun checkOverWeight(type: EditType, nameForTp: String? = null): Boolean {
            val list = selectedDrugList.filter {
                getInt(it.maxUsingNum, 0) > 0 && it.drugAmount > getInt(it.maxUsingNum, 0)
            }
            if (isNotEmp(list)) {
                view()?.showOverCountDialog(list, type, nameForTp)
                return true
            }
            return false
        }

        /**
         * Finds the stored drug by equality, unlike setSpecialUsage, which matches drugId. It does
         * nothing if no drug matches, and it doesn't notify the view.
         */
        fun setDrugWeight(drug: TpOpDrug, weight: Int) {
            val d = selectedDrugList.firstOrNull {
                drug == it
            }
            d?.drugAmount = weight
        }

        fun setSpecialUsage(drug: TpOpDrug, sh: YzMedicalPropertyEntity) {
            val d = selectedDrugList.firstOrNull {
                drug.drugId == it.drugId
            }
            d?.let {
                it.specialUsage = sh.id
                it.specialUsageName = sh.name
            }
        }

        /**
         * Step one adds every incoming drug not already contained (by equals). Step two pairs each
         * selected drug with the incoming drug of the same drugId whose amount or specialUsage
         * differs, so the view can offer the replacement. Drugs just added are the same objects,
         * so they never show up as conflicts.
         */
        private fun checkRedundant(allDrugList: List<TpOpDrug>) {
            val list = allDrugList.filterNot {
                selectedDrugList.contains(it)
            }
            if (isNotEmp(list)) {
                selectedDrugList.addAll(list)
                view()?.onMedicineAdded(list)
                view()?.refreshDrugNum(selectedDrugList)
            }
            val oriList = selectedDrugList.filter { ori ->
                allDrugList.any { n ->
                    ori.drugId == n.drugId && (ori.drugAmount != n.drugAmount || ori.specialUsage != n.specialUsage)
                }
            }
            // first cannot fail, because oriList holds only drugs with a matching drugId in
            // allDrugList; newList lines up index for index with oriList.
            val newList = oriList.map { ori -> allDrugList.first { it.drugId == ori.drugId } }
            if (isNotEmp(oriList)) {
                view()?.onDrugAlreadyExistFromTemplate(oriList, newList)
            }
        }

        /**
         * Removes exceptDrugList entries by equals, then skips every server check and goes
         * straight to checkRedundant. An empty result does nothing.
         */
        fun addMedicine(allDrugList: List<TpOpDrug>, exceptDrugList: List<TpOpDrug> = emptyList()) {
            val list = allDrugList.toMutableList()
            list.removeAll(exceptDrugList)
            if (isNotEmp(list)) {
                checkRedundant(list)
            }
        }

        /**
         * Same filtering as addMedicine, but runs the server 1819 check. The loading dialog shown
         * here is dismissed by doCheck1819 or its callbacks.
         */
        fun check1819BeforeAddMedicine(allDrugList: List<TpOpDrug>, exceptDrugList: List<TpOpDrug> = emptyList()) {
            val list = allDrugList.toMutableList()
            list.removeAll(exceptDrugList)
            view()?.showLoadingDialog(false)
            doCheck1819(list)
        }

        /**
         * Removing and then adding replaces equal entries with the incoming objects, which moves
         * them to the end of the list.
         */
        fun addMedicineCover(allDrugList: List<TpOpDrug>) {
            selectedDrugList.removeAll(allDrugList)
            selectedDrugList.addAll(allDrugList)
            view()?.onMedicineAdded(allDrugList)
            view()?.refreshDrugNum(selectedDrugList)
        }

        /**
         * The parameter shadows the constructor's historyRxId, while rxId comes from the
         * constructor.
         */
        fun useHistoryRx(historyRxId: Long) {
            getDrugList(tpRepository?.useHistoryRx(rxId, historyRxId, pharmacyId))
        }

        /**
         * Used when nothing is selected, and by getExistInfo with init true so the loaded list
         * also becomes the oriDrugList snapshot.
         */
        private fun getDrugListOnly(observable: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?, init: Boolean = false) {
            observable?.subscribe(object : YzDefaultErrorHandlerSubscriber<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>() {
                override fun onNext(responseBean: List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>) {
                    view()?.let {
                        it.dismissLoadingDialog()
                        val list = responseBean.map { Convertor.convert(it) }
                        checkStopSelling(list, init)
                    }
                }

                override fun onErrorCompleted() {
                    view()?.dismissLoadingDialog()
                }
            })
        }

        /**
         * Drugs with sellStatus 0 count as stopped. If any are present, nothing is added and no
         * snapshot is taken; the view gets both the stopped drugs and the full list.
         */
        private fun checkStopSelling(drugList: List<TpOpDrug>, init: Boolean) {
            val stopSellingList = drugList.filter { it.sellStatus == 0 }
            if (stopSellingList.isEmpty()) {
                selectedDrugList.addAll(drugList)
                if (init) {
                    inflateOriList()
                }
                view()?.onMedicineAdded(drugList)
                view()?.refreshDrugNum(selectedDrugList)
            } else {
                view()?.onDrugStopSelling(stopSellingList, drugList, false)
            }
        }

        /**
         * Used when drugs are already selected: a stop-selling check runs first, then doCheck1819,
         * which also dismisses the loading dialog.
         */
        private fun getDrugListAndCheck(observable: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?) {
            observable?.subscribe(object : YzDefaultErrorHandlerSubscriber<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>() {
                override fun onNext(list: List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>?) {
                    list?.let {
                        val drugList = it.map { Convertor.convert(it) }
                        val stopSellingList = drugList.filter { drug -> drug.sellStatus == 0 }
                        if (stopSellingList.isEmpty()) {
                            doCheck1819(drugList)
                        } else {
                            view()?.dismissLoadingDialog()
                            view()?.onDrugStopSelling(stopSellingList, drugList, true)
                        }
                    }
                }

                override fun onErrorCompleted() {
                    view()?.dismissLoadingDialog()
                }
            })
        }

        /**
         * Skips the server when there is nothing new. An empty list just closes loading; a list
         * already fully contained only needs checkRedundant to compare amounts and usages.
         */
        private fun doCheck1819(tpList: List<TpOpDrug>) {
            if (tpList.isEmpty()) {
                view()?.dismissLoadingDialog()
                return
            }
            if (selectedDrugList.containsAll(tpList)) {
                view()?.dismissLoadingDialog()
                checkRedundant(tpList)
                return
            }
            // The server gets the current drug ids and the incoming ids separately so it can check
            // combinations between the two.
            val existDrugIds = selectedDrugList.map { it.drugId }
            val newDrugIds = tpList.map { it.drugId }
            tpRepository?.check1819(existDrugIds, newDrugIds)?.subscribe(object : YzDefaultErrorHandlerSubscriber<List<TpDrug1819VO>>() {
                override fun onNext(_1819List: List<TpDrug1819VO>) {
                    view()?.run {
                        dismissLoadingDialog()
                        // Keeps only results with both drugs present and attaches each to its
                        // originDrug as a one-item drug1819VOList, giving one entry per conflict.
                        // With no conflicts the whole list goes to checkRedundant.
                        val voList = _1819List.filter {
                            it.contraindicationDrug != null && it.originDrug != null
                        }.map {
                            val origin = it.originDrug
                            origin.drug1819VOList = listOf(it)
                            origin
                        }
                        if (isNotEmp(voList)) {
                            onViolate1819FromTemplate(voList, tpList)
                        } else {
                            checkRedundant(tpList)
                        }
                    }
                }

                override fun onErrorCompleted() {
                    view()?.dismissLoadingDialog()
                }
            })
        }

        /**
         * Picks the path from whether the selection is empty at call time, and shows a loading
         * dialog that each path dismisses.
         */
        private fun getDrugList(observable: Observable<List<QueryRxTemplatesResponseEntity.ListBean.TemplateDrugVOSBean>>?) {
            view()?.run {
                showLoadingDialog(false)
                if (selectedDrugList.isEmpty()) {
                    getDrugListOnly(observable)
                } else {
                    getDrugListAndCheck(observable)
                }
            }
        }

        fun useRxTp(rxTpId: Long) {
            getDrugList(tpRepository?.useRxTemplate(rxTpId, pharmacyId))
        }

        /**
         * Checks run in order: blank name, empty list (goes on only if the view returns true),
         * zero weight, then over-max weight unless force is set. The subscription is registered
         * through addDisposable.
         */
        open fun saveAsTemplate(tpName: String, force: Boolean = false) {
            view()?.run {
                if (tpName.isBlank()) {
                    onNoRxTpName()
                    return
                }

                if (selectedDrugList.isEmpty() && !onNoMedicineForSaveTemplate()) {
                    return
                }
                if (checkWeightZero()) {
                    return
                }
                if (!force && checkOverWeight(EditType.CreateRxTp, tpName)) {
                    return
                }
                view()?.showLoadingDialog(false)
                val disposable = tpRepository?.createPrescriptionTemplate(herbType, selectedDrugList, tpName, pharmacyId)
                        ?.subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                            override fun onNext(responseBean: Boolean) {
                                view()?.onTemplateCreated()
                                view()?.dismissLoadingDialog()
                            }

                            override fun onErrorCompleted() {
                                view()?.dismissLoadingDialog()
                            }

                        })
                addDisposable(disposable)
            }
        }

        /**
         * Loads an existing prescription into the selection and snapshots it as the original for
         * isChanged.
         */
        private fun getRxInfo() {
            view()?.showLoadingDialog(false)
            // 获取处方详情
            rxRepository?.queryRxInfoDetail(rxId)?.subscribe(object : YzDefaultErrorHandlerSubscriber<YzRxEntity>() {
                override fun onNext(rxEntity: YzRxEntity?) {
                    view()?.dismissLoadingDialog()
                    rxEntity?.rxItemVOS?.map {
                        Convertor.convert(it)
                    }?.let {
                        selectedDrugList.addAll(it)
                        inflateOriList()
                        view()?.onMedicineAdded(it)
                        view()?.refreshDrugNum(selectedDrugList)
                    }
                }

                override fun onErrorCompleted() {
                    view()?.dismissLoadingDialog()
                }

            })
        }

        /**
         * Stores copies so later edits to selected drugs don't reach the snapshot. It appends
         * without clearing oriDrugList.
         */
        protected fun inflateOriList() {
            oriDrugList.addAll(selectedDrugList.map { it.copy() })
        }

        /**
         * Loads only one source, in this priority: template id, then history prescription (which
         * also sends rxId), then the prescription itself.
         */
        open fun getExistInfo() {
            if (rxTpId > 0) {
                getDrugListOnly(tpRepository?.useRxTemplate(rxTpId, pharmacyId), true)
            } else if (historyRxId > 0) {
                getDrugListOnly(tpRepository?.useHistoryRx(rxId, historyRxId, pharmacyId), true)
            } else if (rxId > 0) {
                getRxInfo()
            }
        }

        /**
         * Sizes differ means changed; both empty means unchanged. A missing original means
         * changed; otherwise it looks for an equal drug whose amount or special usage differs.
         * Example: original [A 10] and selected [A 12] gives true.
         */
        fun isChanged(): Boolean {
            // TODO sorted要不要
            // 个数不一致
            if (selectedDrugList.size != oriDrugList.size) return true
            if (oriDrugList.isEmpty()) return false
            if (oriDrugList.any { !selectedDrugList.contains(it) }) return true
            return oriDrugList.any { ori ->
                selectedDrugList.any { it == ori && (it.drugAmount != ori.drugAmount || it.specialUsage != ori.specialUsage) }
            }
        }

        /**
         * usageCode must match an id in the list, because first throws NoSuchElementException when
         * nothing matches. An empty server response shows no dialog.
         */
        fun requestSpecialUsage(drug: TpOpDrug, usageCode: Int) {
            if (mUsageList?.isEmpty()!!) {
                rxRepository?.drugSpecialUsage()?.subscribe(object : YzDefaultErrorHandlerSubscriber<List<YzMedicalPropertyEntity>>() {
                    override fun onNext(responseBean: List<YzMedicalPropertyEntity>) {
                        if (responseBean.isNotEmpty()) {
                            val initSpecialUsage = responseBean.first { usageCode == it.id }
                            view()?.showSpecialHandleDialog(drug, initSpecialUsage, responseBean)
                        }
                    }

                    override fun onErrorCompleted() {
                    }
                })
            } else {
                val initSpecialUsage = mUsageList!!.first { usageCode == it.id }
                view()?.showSpecialHandleDialog(drug, initSpecialUsage, mUsageList!!)
            }
        }

        /**
         * The view gets the same, now empty, mutable list instance for both callbacks.
         */
        fun clearDrug() {
            selectedDrugList.clear()
            view()?.onMedicineAdded(selectedDrugList)
            view()?.refreshDrugNum(selectedDrugList)
        }

        /**
         * Validation runs the same way as for templates, but a request is sent only when rxId > 0.
         * Each drug is converted with Convertor before it is sent.
         */
        fun saveRx(force: Boolean = false) {
            view()?.run {
                if (checkWeightZero()) {
                    return
                }
                if (!force && checkOverWeight(EditType.SaveRx)) {
                    return
                }
                if (rxId > 0) {
                    showLoadingDialog(false)
                    val disposable = tpRepository?.modifyRx(rxId, selectedDrugList.map { Convertor.convert(it) }, pharmacyId)
                            ?.subscribe(object : YzDefaultErrorHandlerSubscriber<Boolean>() {
                                override fun onNext(responseBean: Boolean) {
                                    view()?.onRxModified(rxId)
                                    view()?.dismissLoadingDialog()
                                }

                                override fun onErrorCompleted() {
                                    view()?.dismissLoadingDialog()
                                }

                            })
                    addDisposable(disposable)
                }
            }
        }

        /**
         * Navigation needs the view's context; without one, nothing happens.
         */
        open fun gotoChooseTemplate() {
            view()?.run {
                context()?.let {
                    Navigater.gotoRxTemplateActivity(it, herbType, pharmacyId, patientId, rxId)
                }
            }
        }

        /**
         * Changes only the list and doesn't notify the view; refreshDrugNum() below pushes the
         * count separately.
         */
        fun deleteMedicine(drug: TpOpDrug) {
            selectedDrugList.removeAll(AddDrugToPrescriptionContractorPresenterDeleteMedicineClosure(drug))
        }

        fun refreshDrugNum() {
            view()?.refreshDrugNum(selectedDrugList)
        }

        /**
         * Checks only for an empty list before asking for a name. The weight checks run later in
         * saveAsTemplate once the name is entered.
         */
        fun saveRxTp() {
            view()?.run {
                if (selectedDrugList.isEmpty() && !onNoMedicineForSaveTemplate()) {
                    return
                }
                showInputTemplateNameDialog()
            }
        }
    }
}
