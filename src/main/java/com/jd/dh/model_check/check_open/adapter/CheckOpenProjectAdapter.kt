/*
 * Binds each order item to the shared open-project row. It adds no click handling and no data
 * setter of its own, so rows are filled through the base adapter's list methods.
 */
package com.jd.dh.model_check.check_open.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp

/**
 * The check items of the order: name, quantity and executing department.
 */
class CheckOpenProjectAdapter : BaseQuickAdapter<CheckOpenOrderDetailResp.InspectOrderArcimDto, BaseViewHolder>(R.layout.layout_check_adapter_open_project) {

    override fun convert(holder: BaseViewHolder, item: CheckOpenOrderDetailResp.InspectOrderArcimDto) {
        holder.setText(R.id.check_adapter_open_project_name_tv, item.arcimDesc)
        // A null quantity prints just the x, with no default count.
        holder.setText(R.id.check_adapter_open_project_num_tv, "x${item.oltQty ?: ""}")
        holder.setText(R.id.check_adapter_open_project_dep_tv, item.execDepartment)
    }
}
