/*
 * Shows the selected check items in the bottom list and lets each row be decremented, incremented
 * or sent for a department change. The click listener set up in init changes the item's quantity
 * in place and redraws only that row; a quantity that would drop to zero removes the row here and
 * removes its arcimCode from CheckSelProjectHelper. Department changes go through the changeDep
 * callback, which is given a lambda that redraws the whole list.
 */
package com.jd.dh.model_check.project.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp
import com.jd.dh.model_check.helper.CheckSelProjectHelper

/**
 * Description:检验检查底部已选择列表
 */
class CheckProjectBottomAdapter : BaseQuickAdapter<CheckOpenOrderDetailResp.InspectOrderArcimDto, BaseViewHolder>(R.layout.layout_check_adapter_selected_item) {


    init {
        addChildClickViewIds(R.id.check_project_bottom_adapter_del_iv, R.id.check_project_bottom_adapter_add_iv, R.id.check_project_bottom_adapter_dep_tv)
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            // A null or non-integer quantity counts as 1, so one tap on delete removes that row;
            // "3" becomes "2" and stays.
            val num = item.oltQty?.toIntOrNull() ?: 1
            when (view.id) {
                R.id.check_project_bottom_adapter_del_iv -> {
                    // At 0 the item leaves the selection.
                    if (num - 1 <= 0) {
                        // With a null arcimCode the helper is not updated, but the row is still
                        // removed from this list.
                        item.arcimCode?.let { CheckSelProjectHelper.removeData(it) }
                        remove(item)
                    } else {
                        item.oltQty = (num - 1).toString()
                        notifyItemChanged(position)
                    }
                }
                R.id.check_project_bottom_adapter_add_iv -> {
                    item.oltQty = (num + 1).toString()
                    notifyItemChanged(position)
                }
                // If no changeDep handler is set, tapping the department view does nothing.
                R.id.check_project_bottom_adapter_dep_tv -> changeDep?.invoke(item) { notifyDataSetChanged() }
            }
        }
    }

    /** Asks the executing department of an item; the callback runs once it is changed. */
    var changeDep: ((CheckOpenOrderDetailResp.InspectOrderArcimDto, () -> Unit) -> Unit)? = null

    /**
     * Replaces the whole list with the given items.
     */
    fun setData(items: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>) = setList(items)

    override fun convert(holder: BaseViewHolder, item: CheckOpenOrderDetailResp.InspectOrderArcimDto) {
        holder.setText(R.id.check_project_bottom_adapter_name_tv, item.arcimDesc)
        holder.setText(R.id.check_project_bottom_adapter_num_tv, item.oltQty)
        // The department view is hidden whenever execDepartmentId is non-empty and shown only
        // while it is empty.
        holder.setGone(R.id.check_project_bottom_adapter_dep_tv, !TextUtils.isEmpty(item.execDepartmentId))
        //最后一个不显示底部线
        holder.setVisible(R.id.check_project_bottom_adapter_line, itemCount - 1 != getItemPosition(item))
    }


}
