/*
 * Binds each template as a row with its name, a fixed tag text, a select-all icon and a nested
 * list of its inspection items. Taps on the select-all icon reach the child-click listener
 * registered on this adapter.
 */
package com.jd.dh.model_check.template.use.fragment.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckTemplateResp
import com.jd.dh.model_check.template.adapter.CheckTemplateItemAdapter

class CheckTemplateUseAdapter : BaseQuickAdapter<CheckTemplateResp.Template, BaseViewHolder>(
    R.layout.layout_check_adapter_template_use) {

    init {
        addChildClickViewIds(R.id.check_adapter_use_template_all_iv)
    }

    override fun convert(holder: BaseViewHolder, item: CheckTemplateResp.Template) {
        holder.setText(R.id.check_adapter_use_template_name_tv, item.templateName)
        holder.setText(R.id.check_adapter_use_template_tag_tv, "检验检查")
        val selectAllView = holder.getView<ImageView>(R.id.check_adapter_use_template_all_iv)
        // The icon's selected state is copied from item.isSelectAll, so toggling it means changing
        // the item and rebinding the row.
        selectAllView.isSelected = item.isSelectAll
        val useRecyclerView = holder.getView<RecyclerView>(R.id.check_adapter_use_template_item_rv)
        // Unlike the history rows, this nested adapter is created without the true flag, and it is
        // replaced on each bind so rows never share nested data.
        val itemAdapter = CheckTemplateItemAdapter()
        useRecyclerView.layoutManager = LinearLayoutManager(context)
        useRecyclerView.adapter = itemAdapter
        if (item.inspectionTemplateDetails != null) {
            itemAdapter.setNewData(item.inspectionTemplateDetails!!)
        }
    }

}
