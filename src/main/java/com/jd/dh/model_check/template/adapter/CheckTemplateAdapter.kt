/*
 * Renders each template as a card with its name, a fixed tag and a nested list of its details
 * drawn by CheckTemplateItemAdapter in non-history mode. Taps on the edit and clear views go to
 * the owner's child click listener.
 */
package com.jd.dh.model_check.template.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckTemplateResp

class CheckTemplateAdapter : BaseQuickAdapter<CheckTemplateResp.Template, BaseViewHolder>(R.layout.layout_check_adapter_template_item) {

    init {
        addChildClickViewIds(R.id.check_template_item_edit_ll, R.id.check_template_item_clear_ll)
    }

    override fun convert(holder: BaseViewHolder, item: CheckTemplateResp.Template) {
        holder.setText(R.id.check_template_item_name_tv, item.templateName)
        holder.setText(R.id.check_template_item_tag_tv, "检验检查")

        // nested list showing the projects contained in this template
        var rv = holder.getView<RecyclerView>(R.id.check_template_item_list_rv)
        // Every bind creates a new inner adapter and layout manager, so a recycled card never
        // keeps the previous template's rows. When inspectionTemplateDetails is null, the new
        // adapter stays empty.
        var itemAdapter = CheckTemplateItemAdapter()
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = itemAdapter
        item.inspectionTemplateDetails?.let {
            itemAdapter.setNewData(it)
        }
    }
}
