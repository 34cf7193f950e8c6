/*
 * Drives a RecyclerView list in which each row wraps an optional search entity (name, price, unit
 * and an integer count) with a display status, and the last row is usually a blank input row.
 * convert rebuilds a row from its status each time it binds. Focus, click and text listeners
 * change statuses in mData or counts, then re-render, so at most one row stays in Edit. Count
 * edits and removals go to the attached presenter, which must be set through attachPresenter
 * before callbacks reach it. addMedicine merges search results into the list, and the drugSpell
 * text is shared between the blank row and later binds.
 */
package com.jd.dh.app.plaster.adapter

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.app.plaster.contractor.PdPlasterAddAcuPointContractor
import com.jd.dh.app.plaster.entity.PdPlasterSearchAcuPointEntity
import com.jd.dh.app.utils.isEmp
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.getIntValue
import com.jd.dh.base.util.hide
import com.jd.dh.base.util.removeFocusAction
import com.jd.dh.base.util.setFocusAction
import com.jd.dh.base.util.show
import com.jd.yz.R
import rx.Subscription

/**
 * The constructor seeds the list with one empty wrapper, so a new adapter shows a single Init
 * input row.
 */
open class PdPlasterAddAcuPointAdapter(private val rv: RecyclerView) :
    BaseQuickAdapter<PdPlasterAddAcuPointAdapter.TpAddAcuPointWrapper, BaseViewHolder>(
        rv, mutableListOf(PdPlasterAddAcuPointAdapter.TpAddAcuPointWrapper())) {

    /**
     * A null drug marks the blank input row, and new rows start in Init.
     */
    class TpAddAcuPointWrapper(var drug: PdPlasterSearchAcuPointEntity? = null,
                               var status: Status = Status.Init)

    /**
     * Init shows the name entry, Normal shows the entered row, and Edit also shows the delete
     * button and an editable count field.
     */
    enum class Status {
        Init,
        Normal,
        Edit,
    }

    private var presenter: PdPlasterAddAcuPointContractor.Presenter? = null

    /**
     * Keyed by row view because holders are reused; the old subscription must be cancelled on
     * rebind, or it would write counts into whatever item the view showed before.
     */
    private val textChangeSubscriptionMap = mutableMapOf<View, Subscription>()

    init {
        setHeaderFooterEmpty(false, false)
        // The layout comes from getItemLayoutResId rather than a constructor argument.
        mLayoutResId = getItemLayoutResId()
    }

    fun attachPresenter(presenter: PdPlasterAddAcuPointContractor.Presenter) {
        this.presenter = presenter
    }

    override fun convert(helper: BaseViewHolder?, item: TpAddAcuPointWrapper?,
                         position: Int, isScrolling: Boolean) {
        if (helper == null || item == null) return
        val etName = helper.getView<EditText>(R.id.etRxInputName)
        val etWeight = helper.getView<EditText>(R.id.etRxInputMedicineWeight)
        val ivDeleteRxMedicine = helper.getView<ImageView>(R.id.ivDeleteRxMedicine)
        val tvName = helper.getView<TextView>(R.id.tvRxTemplateName)
        val llSpecialConfirm = helper.getView<View>(R.id.llSpecialHandle)
        val llSpecialHandlePending = helper.getView<View>(R.id.llPendingInput)
        val llRxPending = helper.getView<View>(R.id.llPendingEdit)
        val tvSpecialHandle = helper.getView<TextView>(R.id.tvSpecialHandle)
        val tvChooseHistoryTemplate = helper.getView<View>(R.id.tvChooseHistoryTemplate)
        val tvSpecification = helper.getView<TextView>(R.id.tvSpecification)

        // Drops the count listener left from this view's previous binding before a new one is
        // registered below.
        textChangeSubscriptionMap[helper.itemView]?.unsubscribe()

        // 选择历史模板
        tvChooseHistoryTemplate.visibility = View.VISIBLE
        tvChooseHistoryTemplate.setOnClickListener {
            presenter?.chooseHistoryTemplate()
        }

        // Every status-specific view is reset to invisible first, so a recycled holder keeps
        // nothing from its last status; the when block then shows only what the current status
        // needs.
        ViewHelper.allInvisible(llSpecialHandlePending, llRxPending, llSpecialConfirm, tvSpecialHandle)
        ivDeleteRxMedicine.hide()
        // 点击药品名编辑
        etName.setFocusAction {
            etName.show()
            etName.requestFocus()
            // 如果进入编辑态, 其它的编辑状态都要点掉
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            notifyDataChanged()
            presenter?.view?.onNameInputFocused(etName)
        }
        // 点击药量编辑
        etWeight.setFocusAction {
            etWeight.show()
            etWeight.requestFocus()
            // 如果进入编辑态, 其它的编辑状态都要点掉
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            item.status = Status.Edit
            notifyDataChanged()
            presenter?.view?.onWeightInputFocused(item.drug!!, etWeight)
        }
        // 位置恢复首显文案
        val drug = item.drug
        if (drug != null) {
            // A count of 0 or below leaves the field empty; for example, 3 shows "3" and 0 shows
            // nothing.
            etWeight.setText(if (drug.treatNum > 0) drug.treatNum.toString() else null)
            tvSpecialHandle?.text = "¥${drug.price}"
            tvName.text = drug.treatName
            tvSpecification.text = drug.unitName
        } else {
            etWeight.setText(null)
            tvName.text = null
        }

        etName.hide()
        etWeight.hide()
        etName.clearFocus()
        etWeight.clearFocus()
        // clearFocus 之前注册, 看看是否会被触发
        textChangeSubscriptionMap[helper.itemView] = RxTextView.textChanges(etWeight)
            .subscribe {
                // RxTextView.textChanges also emits the current text on subscription, so binding
                // itself pushes the shown count through here. The blank row has no drug and is
                // skipped.
                if (item.drug != null) {
                    val count = etWeight.getIntValue()
                    item.drug?.treatNum = count
                    presenter?.updateDrugWeight(item.drug!!, count)
                }
            }
        etWeight.clearFocus()

        when (item.status) {
            Status.Init -> {
                llSpecialHandlePending.show()
                // 在没有其它编辑项时, 把之前输入的 drugSpell 还原到药名输入框并获取焦点
                if (mData.none { it.status == Status.Edit }) {
                    etName.removeFocusAction()
                    etName.setText(drugSpell)
                    etName.show()
                    rv.post {
                        etName.requestFocus()
                        presenter?.view?.onNameInputFocused(etName)
                    }
                } else {
                    drugSpell = null
                    etName.setText(drugSpell)
                }
                // One subscription is shared by the whole adapter, so binding another Init row
                // replaces the previous row's name listener.
                drugSpellSubscription?.unsubscribe()
                // 在第一处页面输入药名的输入内容存下来, 方便给下个环节用
                drugSpellSubscription = RxTextView.textChanges(etName)
                    .subscribe {
                        drugSpell = it.toString().trim()
                        Log.d("#Dev", "drugSpell: $drugSpell")
                    }
            }
            Status.Normal -> {
                llRxPending.show()
                llSpecialConfirm.show()
                tvSpecialHandle?.show()
            }
            Status.Edit -> {
                llRxPending.show()
                llSpecialConfirm.show()
                tvSpecialHandle?.show()

                ivDeleteRxMedicine.show()
                etWeight.removeFocusAction()

                etWeight.show()
                etWeight.isFocusable = true
                etWeight.isFocusableInTouchMode = true
                etWeight.isCursorVisible = true
                // 编辑模式的激活
                etWeight.requestFocus()
                rv.post {
                    presenter?.view?.onWeightInputFocused(item.drug!!, etWeight)
                }
            }
        }

        // Tapping the pending area toggles edit mode. If this row was the Edit row, every row ends
        // up Normal and focus is cleared. If not, this row becomes the only Edit row and the saved
        // name text is discarded.
        llRxPending.setOnClickListener {
            val currentTouch = item.status == Status.Edit
            mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
            if (currentTouch) {
                etWeight.clearFocus()
            } else {
                drugSpell = null
                item.status = Status.Edit
            }
            notifyDataChanged()
        }

        ivDeleteRxMedicine.setOnClickListener {
            // The presenter is told about the removal before the row leaves the list.
            presenter?.removeDrug(item.drug!!)
            mData.remove(item)
            notifyDataChanged()
        }

    }

    // 第一环节, 向下同步给第二环节的东西
    private var drugSpellSubscription: Subscription? = null
    private var drugSpell: String? = null

    // 追加一行空的输入行
    fun initForInput() {
        // Appends a blank Init row.
        addData(TpAddAcuPointWrapper())
    }

    /**
     * Rows in the list, the trailing input row included.
     */
    fun drugCount(): Int = mData.size

    /**
     * This also removes the blank input row, so callers must call initForInput or addMedicine to
     * get one back.
     */
    fun clearDrugs() {
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * 合并药品列表: 已有的药品同步用量, 新的药品追加到列表中
     */
    fun addMedicine(drugList: List<PdPlasterSearchAcuPointEntity>) {
        // Rows are matched by equality. For example, with A(count 2) in the list and drugList
        // [A(5), B(1)], A's count becomes 5, any Edit row becomes Normal, B is appended as Normal,
        // and B then turns Edit because its count is 1. A new blank row follows.
        if (drugList.isEmp()) return    // 如空, 则不动
        mData.removeAll(PdPlasterAddAcuPointAdapterAddMedicineClosure)
        // 已存在的药名, 只同步用量
        drugList.forEach {
            mData.firstOrNull { wrap -> wrap.drug == it }?.also { wrap -> wrap.drug!!.treatNum = it.treatNum }
        }
        // 终止编辑模式
        mData.filter { it.status == Status.Edit }.forEach { it.status = Status.Normal }
        // 新增的药品以 Normal 状态加入
        mData
            .addAll(drugList.filter { mData.none { wrapOne -> it == wrapOne.drug } }
                .map { TpAddAcuPointWrapper(it, Status.Normal) })
        // 用量为 1 的第一个药品进入 Edit
        drugList.firstOrNull { it.treatNum == 1 }?.also { drug ->
            mData.first { it.drug!!.id == drug.id }.status = Status.Edit
        }
        mData.add(TpAddAcuPointWrapper())
        // 如果自己就是单个药品
        if (drugList.size == 1 && drugList.last().treatNum == 1) {
            drugSpell = null
            notifyDataChanged()
            rv.post {
                rv.scrollToPosition(itemCount - 1)
            }
        } else {
            notifyDataChanged()
        }
    }

    fun getItemLayoutResId() = R.layout.item_add_acu_point

    /**
     * A recycled row in Edit drops back to Normal and the view is told the edit was cancelled. A
     * holder with no adapter position yields -1, which getOrNull turns into an early return.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // 被回收的条目如果处于编辑态, 则退出编辑
        val item = mData.getOrNull(rv.getChildAdapterPosition(holder.itemView)) ?: return
        when (item.status) {
            Status.Edit -> {
                item.status = Status.Normal
                presenter?.view?.onEditCancelled()
            }
            else -> {
            }
        }
    }

    /**
     * If no row equals the given drug, nothing changes. Otherwise the new count is written onto
     * that drug and the row leaves edit mode.
     */
    fun setDrugWeight(drug: PdPlasterSearchAcuPointEntity, weight: Int) {
        val item = mData.firstOrNull { it.drug == drug } ?: return
        drug.treatNum = weight
        item.status = Status.Normal
        notifyDataChanged()
    }

}
