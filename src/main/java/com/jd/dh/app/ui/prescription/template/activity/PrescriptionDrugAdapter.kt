/*
 * Drives a RecyclerView of prescription-template drug rows, each wrapped with a status. Init is
 * the empty row where a drug name is typed, Normal shows a drug with its weight, and Edit is the
 * row whose weight and special usage are being changed. convert binds each row and installs
 * handlers that move rows between statuses and then call notifyDataSetChanged, so every row
 * rebinds from mData. addMedicine, setDrugWeight and setSpecialUsage apply presenter results;
 * until attachPresenter is called, every presenter call silently does nothing.
 */
package com.jd.dh.app.ui.prescription.template.activity

import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.utils.ViewHelper
import com.jd.dh.base.utils.bindClick
import com.jd.dh.base.utils.disableSystemKeyboard
import com.jd.dh.base.utils.enable
import com.jd.dh.base.utils.gone
import com.jd.dh.base.utils.intContent
import com.jd.dh.base.utils.onTouchUp
import com.jd.dh.base.utils.selectLast
import com.jd.dh.base.utils.visible
import com.jd.dh.base.utils.visibleOrInvisible
import com.jd.yz.R

import rx.Subscription

/**
 * The list starts with one Init wrapper, so an empty template already shows the name input row.
 */
open class PrescriptionDrugAdapter(private val rv: RecyclerView) :
        BaseQuickAdapter<PrescriptionDrugAdapter.TpDrugWrapper, BaseViewHolder>
        (rv, mutableListOf(TpDrugWrapper())) {

    private var presenter: AddDrugToPrescriptionContractor.Presenter? = null

    /**
     * Only convert reads these, so rows already shown change only after the next rebind.
     */
    fun setHerbTypeAndPharmacyId(herbType: Int, pharmacyId: Long) {
        this.herbType = herbType
        this.pharmacyId = pharmacyId
    }

    /**
     * Read once in init, so the row layout is fixed at construction.
     */
    open fun getItemLayoutResId(): Int {
        return R.layout.item_rx_template
    }

    fun attachPresenter(presenter: AddDrugToPrescriptionContractor.Presenter) {
        this.presenter = presenter
    }

    /**
     * Last trimmed text of the name input, restored into the Init row on rebind and cleared
     * whenever another row takes over editing.
     */
    private var drugSpell: String? = null

    /**
     * One weight subscription per item view, so a reused view drops the subscription of the item
     * it showed before.
     */
    private val textChangeSubscriptionMap = mutableMapOf<View, Subscription>()

    /**
     * Only the Init row subscribes, and each Init bind replaces the previous subscription.
     */
    private var drugSpellSubscription: Subscription? = null

    /**
     * -1 means not set; convert only checks for herb type 4 with pharmacy 5.
     */
    private var herbType: Int = -1

    private var pharmacyId: Long = -1


    init {
        setHeaderFooterEmpty(false, false)
        mLayoutResId = getItemLayoutResId()
    }

    override fun convert(helper: BaseViewHolder?, item: TpDrugWrapper?, position: Int, isScrolling: Boolean) {
        if (helper == null || item == null) {
            return
        }
        val etName = helper.getView<EditText>(R.id.etRxInputName)
        val etWeight = helper.getView<EditText>(R.id.etRxInputMedicineWeight)
        val ivDelete = helper.getView<ImageView>(R.id.ivDeleteRxMedicine)
        val tvName = helper.getView<TextView>(R.id.tvRxTemplateName)
        val llSpecialHandle = helper.getView<View>(R.id.llSpecialHandle)
        val llPendingInputName = helper.getView<View>(R.id.llPendingInput)
        val llPendingEdit = helper.getView<View>(R.id.llPendingEdit)
        val tvAddSpecial = helper.getView<TextView>(R.id.tvAddSpecialHandle)
        val tvSpecialHandle = helper.getView<TextView>(R.id.tvSpecialHandle)
        val tvChooseHistoryTemplate = helper.getView<View>(R.id.tvChooseHistoryTemplate)
        val tvSpecification = helper.getView<TextView>(R.id.tvSpecification)

        // Cancelled before setText below, otherwise filling in this item's weight would write into
        // the previous item's drug.
        textChangeSubscriptionMap[helper.itemView]?.unsubscribe()

        // 剂型 4 且药房 5 时不显示选择历史处方
        if (herbType == 4 && pharmacyId == 5L) {
            tvChooseHistoryTemplate.visibility = View.GONE
        } else {
            tvChooseHistoryTemplate.visibility = View.VISIBLE
            tvChooseHistoryTemplate.setOnClickListener {
                presenter?.gotoChooseTemplate()
            }
        }

        // Reused views keep old visibility, so everything optional is hidden first and the status
        // branch shows what it needs.
        ViewHelper.allInvisible(llPendingInputName, llPendingEdit, llSpecialHandle,
                tvAddSpecial, tvSpecialHandle)
        ivDelete.gone()

        // Touching the name demotes any Edit row to Normal but leaves this row's status unchanged;
        // the custom keyboard is needed because the system one is disabled below.
        etName.onTouchUp {
            etName.selectLast()
            etName.requestFocus()
            mData.filter {
                it.status == Status.Edit
            }.forEach {
                it.status = Status.Normal
            }
            notifyDataSetChanged()
            presenter?.view()?.showAlphabetKeyboard(etName)
        }
        // Touching the weight makes this row the only Edit row.
        etWeight.onTouchUp {
            etWeight.selectLast()
            etWeight.requestFocus()
            mData.filter {
                it.status == Status.Edit
            }.forEach {
                it.status = Status.Normal
            }
            item.status = Status.Edit
            notifyDataSetChanged()
            presenter?.view()?.showNumberKeyboard(item.drug!!, etWeight)
        }

        item.drug?.let {
            // An amount of 0 or less shows an empty field instead of "0".
            etWeight.setText(if (it.drugAmount > 0) it.drugAmount.toString() else null)
            tvName.text = it.drugName
            tvSpecification.text = it.specificationUnit
        } ?: etWeight.setText(null).also { tvName.text = null }

        etName.disableSystemKeyboard()
        etWeight.disableSystemKeyboard()
        etName.clearFocus()
                .also { etWeight.clearFocus() }
        // RxTextView.textChanges emits the current text on subscribe, so each bind writes the
        // shown weight back to the drug and to the presenter.
        textChangeSubscriptionMap[helper.itemView] = RxTextView.textChanges(etWeight).subscribe {
            item.drug?.let {
                val ct = etWeight.intContent()
                item.drug?.drugAmount = ct
                presenter?.setDrugWeight(item.drug!!, ct)
            }
        }

        // A null or zero specialUsage counts as unavailable; only positive values show the
        // special-handling views.
        val specialAvailable = item.drug.let { it?.specialUsage ?: 0 } > 0
        llSpecialHandle.visibleOrInvisible(specialAvailable)
        ViewHelper.visibleOrGone(specialAvailable, tvSpecialHandle, tvAddSpecial)
        tvSpecialHandle.text = item.drug?.specialUsageName
        etWeight.clearFocus()

        when (item.status) {
            Status.Init -> {
                llPendingInputName.visible()
                // The Init row grabs focus only when no row is in Edit; posting defers focus and
                // keyboard until after the layout pass. Otherwise the typed name is discarded.
                if (mData.none { it.status == Status.Edit }) {
                    etName.enable()
                    etName.setText(drugSpell)
                    etName.selectLast()
                    rv.post {
                        etName.requestFocus()
                        presenter?.view()?.showAlphabetKeyboard(etName)
                    }
                } else {
                    drugSpell = null
                    etName.setText(drugSpell)
                }
                drugSpellSubscription?.unsubscribe()
                // The initial emission stores the restored text straight back into drugSpell.
                drugSpellSubscription = RxTextView.textChanges(etName).subscribe {
                    drugSpell = it.toString().trim()
                    Log.d("#Kai", "drugSpell: $drugSpell")
                }
            }
            Status.Normal -> {
                llPendingEdit.visible()
            }
            // The Edit row takes focus and shows the number keyboard after layout, so the keyboard
            // targets the rebound EditText.
            Status.Edit -> {
                llPendingEdit.visible()
                llSpecialHandle.visible()
                ivDelete.visible()
                etWeight.enable()
                etWeight.selectLast()
                etWeight.isFocusable = true
                etWeight.isFocusableInTouchMode = true
                etWeight.isCursorVisible = true
                etWeight.requestFocus()
                rv.post {
                    presenter?.view()?.showNumberKeyboard(item.drug!!, etWeight)
                }
            }
        }
        // Opening special usage makes this row the only Edit row before asking the presenter,
        // passing the current usage code.
        arrayOf(tvAddSpecial, tvSpecialHandle).bindClick {
            mData.filter {
                it.status == Status.Edit
            }.forEach {
                it.status = Status.Normal
            }
            item.status = Status.Edit
            notifyDataSetChanged()
            presenter?.requestSpecialUsage(item.drug!!, item.drug!!.specialUsage)
        }

        // Toggles: tapping the Edit row returns it to Normal; tapping another row makes it the
        // only Edit row and drops the typed name.
        llPendingEdit.setOnClickListener {
            val oldIsEdit = item.status == Status.Edit
            mData.filter { it.status == Status.Edit }
                    .forEach { it.status = Status.Normal }
            if (oldIsEdit) {
                etWeight.clearFocus()
            } else {
                drugSpell = null
                item.status = Status.Edit
            }
            notifyDataSetChanged()
        }

        // The presenter is told before the row is removed, then the drug count is refreshed.
        ivDelete.setOnClickListener {
            presenter?.deleteMedicine(item.drug!!)
            mData.remove(item)
            notifyDataSetChanged()
            presenter?.refreshDrugNum()
        }
    }

    /**
     * 这个drugList 都是选择一次性的添加到mData中，曾经在mData中添加的就直接跳过
     * @param drugList
     */
    fun addMedicine(drugList: List<TpOpDrug>) {
        if (drugList.isEmp()) {
            return
        }
        // Entries matched by this predicate are removed before merging; a fresh Init row is
        // appended at the end.
        mData.removeAll(PrescriptionDrugAdapterAddMedicineClosure)
        for (addDrug in drugList) {
            // Drugs already listed are found with TpOpDrug equality and only get the new amount
            // and special usage.
            mData.firstOrNull { it.drug == addDrug }?.let {
                it.drug!!.drugAmount = addDrug.drugAmount
                it.drug!!.specialUsage = addDrug.specialUsage
            }
        }
        mData.filter {
            it.status == Status.Edit
        }.forEach {
            it.status = Status.Normal
        }

        // Drugs not yet listed are appended as Normal rows, keeping drugList order.
        drugList.filter { drug -> mData.none { drug == it.drug } }
                .map { TpDrugWrapper(it, Status.Normal) }
                .also { mData.addAll(it) }
        // The first drug still without an amount becomes the Edit row, matched by drugId; for [A
        // amount 10, B amount 0], B is edited.
        drugList.firstOrNull { it.drugAmount == 0 }?.let { pm ->
            mData.first { it.drug!!.drugId == pm.drugId }
                    .let {
                        it.status = Status.Edit
                    }
        }
        mData.add(TpDrugWrapper())
        // A single drug without an amount scrolls to the last row, the new Init input.
        if (drugList.size == 1 && drugList.first().drugAmount == 0) {
            drugSpell = null
            notifyDataSetChanged()
            rv.post {
                rv.smoothScrollToPosition(itemCount - 1)
            }
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Appends another Init row for typing a name.
     */
    fun initForInput() {
        addData(TpDrugWrapper())
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // A detached view can report position -1, which getOrNull maps to null, skipping the
        // reset.
        val pos = rv.getChildAdapterPosition(holder.itemView)
        mData.getOrNull(pos)?.let {
            when (it.status) {
                Status.Edit -> {
                    it.status = Status.Normal
                    presenter?.view()?.hideKeyboard()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Writes the weight into the argument object and ends editing for the row holding an equal
     * drug.
     */
    fun setDrugWeight(drug: TpOpDrug, weight: Int) {
        mData.firstOrNull { it.drug == drug }?.let {
            drug.drugAmount = weight
            it.status = Status.Normal
            notifyDataSetChanged()
        }
    }

    /**
     * Matches by drugId rather than equality; the lambda's drug is the wrapper, not the argument.
     */
    fun setSpecialUsage(drug: TpOpDrug, su: YzMedicalPropertyEntity) {
        mData.firstOrNull {
            it.drug?.drugId == drug.drugId
        }?.let { drug ->
            drug.drug?.specialUsage = su.id
            drug.drug?.specialUsageName = su.name
            notifyDataSetChanged()
        }
    }

    enum class Status {
        Init, Normal, Edit
    }

    /**
     * The defaults, Init with no drug, form the name input row.
     */
    class TpDrugWrapper(var drug: TpOpDrug? = null,
                        var status: Status = Status.Init)
}
