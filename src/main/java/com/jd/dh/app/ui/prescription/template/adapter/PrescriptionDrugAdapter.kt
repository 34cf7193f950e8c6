/*
 * Backs a RecyclerView of prescription drug rows. Each row is a TpDrugWrapper that pairs an
 * optional TpOpDrug with a Status of Init, Normal or Edit, and the list keeps a trailing empty
 * Init row for typing a drug name. convert binds every row by its status and wires focus, text and
 * click handlers; these demote each Edit row before promoting one, then rebind the whole list.
 * Weight and special-usage changes go out to the attached presenter, and addMedicine,
 * setDrugWeight and setSpecialUsage write presenter results back into mData.
 */
package com.jd.dh.app.ui.prescription.template.adapter

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.app.api.template.TpOpDrug
import com.jd.dh.app.ui.prescription.template.constractor.AddDrugToPrescriptionContractor
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.focusThen
import com.jd.dh.base.util.getInt
import com.jd.dh.base.util.hide
import com.jd.dh.base.util.hideKeyboard
import com.jd.dh.base.util.setInputEnabled
import com.jd.dh.base.util.setOnClickListener
import com.jd.dh.base.util.setVisible
import com.jd.dh.base.util.show
import com.jd.dh.base.util.showKeyboard
import com.jd.yz.R
import rx.Subscription

/**
 * The constructor seeds mData with one empty Init row, so a fresh list opens ready for name input.
 */
open class PrescriptionDrugAdapter(private val rv: RecyclerView) : BaseQuickAdapter<PrescriptionDrugAdapter.TpDrugWrapper, BaseViewHolder>(rv, mutableListOf(PrescriptionDrugAdapter.TpDrugWrapper())) {

    /**
     * Both stay -1 until setHerbTypeAndPharmacyId runs; in convert only the pair herbType 4 with
     * pharmacyId 5 hides the history-template link.
     */
    private var herbType: Int = -1
    private var pharmacyId: Long = -1L

    private var presenter: AddDrugToPrescriptionContractor.Presenter? = null
    /**
     * Holds the text typed in the Init row's name field, so a rebind does not wipe it. It is
     * cleared when a row enters Edit through the edit area or when a single zero-amount drug is
     * added.
     */
    private var drugSpell: String? = null

    /**
     * Keeps one weight-text subscription per item view. convert drops the old one before
     * subscribing again, so a recycled view never writes weights into the row it showed before.
     */
    private val textChangeSubscriptionMap = mutableMapOf<View, Subscription>()

    /**
     * Only one subscription is kept, for whichever Init row was bound last.
     */
    private var drugSpellSubscription: Subscription? = null

    init {
        setHeaderFooterEmpty(false, false)
        mLayoutResId = getItemLayoutResId()
    }

    fun setHerbTypeAndPharmacyId(herbType: Int, pharmacyId: Long) {
        this.herbType = herbType
        this.pharmacyId = pharmacyId
    }

    open fun getItemLayoutResId(): Int = R.layout.item_rx_template

    override fun convert(helper: BaseViewHolder?, item: TpDrugWrapper?, position: Int, isScrolling: Boolean) {
        if (helper == null || item == null) {
            return
        }

        // views
        val etName = helper.getView<EditText>(R.id.etRxInputName)
        val etWeight = helper.getView<EditText>(R.id.etRxInputMedicineWeight)
        val ivDelete = helper.getView<ImageView>(R.id.ivDeleteRxMedicine)
        val tvName = helper.getView<TextView>(R.id.tvRxTemplateName)
        val llSpecialHandle = helper.getView<View>(R.id.llSpecialHandle)
        val llPendingInput = helper.getView<View>(R.id.llPendingInput)
        val llPendingEdit = helper.getView<View>(R.id.llPendingEdit)
        val tvAddSpecialHandle = helper.getView<TextView>(R.id.tvAddSpecialHandle)
        val tvSpecialHandle = helper.getView<TextView>(R.id.tvSpecialHandle)
        val tvChooseHistoryTemplate = helper.getView<View>(R.id.tvChooseHistoryTemplate)
        val tvSpecification = helper.getView<TextView>(R.id.tvSpecification)

        // This must run before etWeight.setText below; otherwise the previous row's listener would
        // receive the new row's amount.
        textChangeSubscriptionMap[helper.itemView]?.unsubscribe()

        if (herbType == 4 && pharmacyId == 5L) {
            tvChooseHistoryTemplate.visibility = View.GONE
        } else {
            tvChooseHistoryTemplate.visibility = View.VISIBLE
            tvChooseHistoryTemplate.setOnClickListener {
                presenter?.gotoChooseTemplate()
            }
        }

        // reset
        ViewHelper.allInvisible(llPendingInput, llPendingEdit, llSpecialHandle, tvAddSpecialHandle, tvSpecialHandle)
        ivDelete.hide()
        // click && focus-changes
        etName.focusThen {
            showKeyboard(etName)
            etName.requestFocus()
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            notifyDataSetChanged()
            presenter?.getView()?.showAlphabetKeyboard(etName)
        }
        etWeight.focusThen {
            showKeyboard(etWeight)
            etWeight.requestFocus()
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            item.status = Status.Edit
            notifyDataSetChanged()
            presenter?.getView()?.showNumberKeyboard(item.drug!!, etWeight)
        }

        val drug = item.drug
        if (drug != null) {
            // An amount of 0 or less leaves the field empty, so no 0 is shown.
            etWeight.setText(if (drug.drugAmount > 0) "${drug.drugAmount}" else null)
            tvName.text = drug.drugName
            tvSpecification.text = drug.specificationUnit
        } else {
            etWeight.setText(null)
            tvName.text = null
        }

        // Binding clears focus so a rebind leaves no stale cursor; the Edit branch requests focus
        // again for its own row.
        hideKeyboard(etName)
        hideKeyboard(etWeight)
        etName.clearFocus()
        etWeight.clearFocus()

        // RxTextView.textChanges emits the current text on subscribe, so the presenter gets
        // setDrugWeight again with the bound amount. For example, a row showing 12 reports 12 on
        // every rebind.
        textChangeSubscriptionMap[helper.itemView] = RxTextView.textChanges(etWeight).subscribe {
            if (item.drug != null) {
                val amount = etWeight.getInt()
                item.drug?.drugAmount = amount
                presenter?.setDrugWeight(item.drug!!, amount)
            }
        }

        val hasSpecialUsage = item.drug?.specialUsage ?: 0 > 0
        llSpecialHandle.setVisible(hasSpecialUsage)
        ViewHelper.visibleOrGone(hasSpecialUsage, tvSpecialHandle, tvAddSpecialHandle)
        tvSpecialHandle.text = item.drug?.specialUsageName

        etWeight.clearFocus()

        when (item.status) {
            Status.Init -> {

                llPendingInput.show()

                // The name field takes focus only when no row is in Edit, so an Edit row keeps the
                // number keyboard; otherwise the typed spell is dropped.
                val noEdit = mData.none { it.status == Status.Edit }
                if (noEdit) {
                    etName.setInputEnabled()
                    etName.setText(drugSpell)
                    showKeyboard(etName)
                    // Posting defers focus and the keyboard until the RecyclerView finishes the
                    // current layout pass.
                    rv.post {
                        etName.requestFocus()
                        presenter?.getView()?.showAlphabetKeyboard(etName)
                    }
                } else {
                    drugSpell = null
                    etName.setText(drugSpell)
                }

                drugSpellSubscription?.unsubscribe()
                drugSpellSubscription = RxTextView.textChanges(etName).subscribe {
                    drugSpell = it.toString().trim()
                    Log.d("#Rowan", "drugSpell: $drugSpell")
                }

            }

            Status.Normal -> {
                llPendingEdit.show()
            }

            // The Edit row shows the delete and special-usage controls and takes focus with the
            // number keyboard.
            Status.Edit -> {
                llPendingEdit.show()
                llSpecialHandle.show()

                ivDelete.show()

                etWeight.setInputEnabled()
                showKeyboard(etWeight)
                etWeight.isFocusable = true
                etWeight.isFocusableInTouchMode = true
                etWeight.isCursorVisible = true
                etWeight.requestFocus()

                rv.post {
                    presenter?.getView()?.showNumberKeyboard(item.drug!!, etWeight)
                }
            }
        }

        // special usage
        arrayOf<TextView>(tvAddSpecialHandle, tvSpecialHandle).setOnClickListener {
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            item.status = Status.Edit
            notifyDataSetChanged()
            presenter?.requestSpecialUsage(item.drug!!, item.drug!!.specialUsage)
        }

        // 编辑状态
        llPendingEdit.setOnClickListener {
            item.run {
                val isEdit = status == Status.Edit
                mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
                if (isEdit) {
                    etWeight.clearFocus()
                } else {
                    drugSpell = null
                    status = Status.Edit
                }

                notifyDataSetChanged()
            }
        }

        // delete
        ivDelete.setOnClickListener {
            presenter?.removeDrug(item.drug!!)
            mData.remove(item)
            notifyDataSetChanged()
            presenter?.refreshDrugNum()
        }
    }

    fun attachPresenter(presenter: AddDrugToPrescriptionContractor.Presenter) {
        this.presenter = presenter
    }

    /**
     * Merges a drug list into the rows. Known drugs take the incoming amount and special usage,
     * unknown ones are appended as Normal rows, and the first zero-amount drug is put in Edit.
     */
    fun addMedicine(drugList: List<TpOpDrug>) {
        if (drugList.isEmp()) {
            return
        }

        // Rows matched by PrescriptionDrugAdapterAddMedicineClosure are dropped first, and an
        // empty Init row is appended again after the merge.
        mData.removeAll(PrescriptionDrugAdapterAddMedicineClosure)

        drugList.forEach { drug ->
            val wrap = mData.firstOrNull { it.drug == drug }
            if (wrap != null) { // 以传入的为准, 执行更新操作
                wrap.drug!!.drugAmount = drug.drugAmount
                wrap.drug!!.specialUsage = drug.specialUsage
            }
        }

        mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }

        // For example, with rows A and B and an incoming list of B and C, B is updated in place
        // and only C becomes a new row.
        val newDrugs = drugList.filter { mData.none { w -> it == w.drug } }
        mData.addAll(newDrugs.map { TpDrugWrapper(drug = it, status = Status.Normal) })

        // For example, adding C with amount 0 leaves C in Edit so its weight can be typed at once.
        drugList.firstOrNull { it.drugAmount == 0 }?.run {
            mData.first { it.drug!!.drugId == drugId }.status = Status.Edit
        }

        mData.add(TpDrugWrapper())

        // 只加一个药, 并且数量为0
        if ((drugList.size == 1) && drugList.last().drugAmount == 0) {
            drugSpell = null
            notifyDataSetChanged()
            rv.post {
                rv.scrollToPosition(itemCount - 1)
            }
        } else {
            notifyDataSetChanged()
        }
    }

    fun initForInput() {
        addData(TpDrugWrapper())
    }

    /**
     * Rows in the list, the trailing input row included.
     */
    fun drugCount(): Int = mData.size

    fun clearDrugs() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * Finds the row by the holder's adapter position. An Edit row that is recycled drops back to
     * Normal, and the view is told through onNoMedicineForSaveTemplate.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        val position = rv.getChildAdapterPosition(holder.itemView)
        mData.getOrNull(position)?.apply {

            when (this.status) {
                Status.Edit -> {
                    this.status = Status.Normal
                    presenter?.getView()?.onNoMedicineForSaveTemplate()
                }

                else -> Unit
            }

        }
    }

    /**
     * Matches the row by equals on TpOpDrug, writes the weight into the passed drug object and
     * ends editing for that row.
     */
    fun setDrugWeight(drug: TpOpDrug, weight: Int) {
        mData.firstOrNull { it.drug?.equals(drug) ?: false }
                ?.apply {
                    drug.drugAmount = weight
                    this.status = Status.Normal
                    notifyDataSetChanged()
                }
    }

    /**
     * Unlike setDrugWeight, this matches by drugId and writes into the row's own drug object.
     */
    fun setSpecialUsage(drug: TpOpDrug, su: YzMedicalPropertyEntity) {
        mData.firstOrNull { it.drug?.drugId == drug.drugId }
                ?.apply {
                    this.drug?.specialUsage = su.id
                    this.drug?.specialUsageName = su.name
                    notifyDataSetChanged()
                }
    }

    /**
     * A null drug marks the input row, and new wrappers start in Init.
     */
    class TpDrugWrapper(var drug: TpOpDrug? = null, var status: Status = Status.Init)

    enum class Status {
        Init,
        Normal,
        Edit
    }

}
