/*
 * Binds each searched project into a list row showing its description, a type label taken from
 * inspectType and a count badge driven by selectNum. Taps on the add, delete and select views go
 * to the owner's child click listener, so convert only renders state.
 */
package com.jd.dh.model_check.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckProjectSearchResp

class CheckProjectSearchAdapter : BaseQuickAdapter<CheckProjectSearchResp.ProjectDetail,
        BaseViewHolder>(R.layout.layout_check_adapter_search_item) {

    init {
        addChildClickViewIds(R.id.check_adapter_project_search_add_iv,
                R.id.check_adapter_project_search_del_iv,
                R.id.check_adapter_project_search_sel_tv)
    }

    override fun convert(holder: BaseViewHolder, item: CheckProjectSearchResp.ProjectDetail) {
        holder.setText(R.id.check_adapter_project_search_desc_tv, item.arcimDesc)
        // Only inspectType 1 or 2 gets a label; any other value leaves t empty, so the row reads
        // just the "类型：" prefix.
        var t = ""
        if (item.inspectType == 1) {
            t = "检查"
        } else if (item.inspectType == 2) {
            t = "检验"
        }
        holder.setText(R.id.check_adapter_project_search_type_tv, "类型：$t")
        // Every bind shows the select view and hides the number row, whatever the item's state.
        holder.setGone(R.id.check_adapter_project_search_sel_tv, false)
        holder.setGone(R.id.check_adapter_project_search_num_ll, true)
        // the count badge is only shown once the project has been selected
        holder.setGone(R.id.check_adapter_project_search_sel_dot_tv, item.selectNum == 0)

        holder.setText(R.id.check_adapter_project_search_sel_dot_tv, item.selectNum.toString())
    }
}
