/*
 * Horizontal tab adapter for second-level categories. Each row shows indexName and mirrors
 * isSelect onto the text view's selected state.
 */
package com.jd.dh.model_check.project.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckProjectResponse

/**
 * Description:检验检查二级分类（横向）
 */
class CheckProjectRightTopAdapter : BaseQuickAdapter<CheckProjectResponse, BaseViewHolder>(R.layout.layout_check_adapter_project_right_top) {

    override fun convert(holder: BaseViewHolder, item: CheckProjectResponse) {
        holder.setText(R.id.check_adapter_project_right_top_tv, item.indexName)
        // Only rows that are redrawn pick up a changed isSelect, so callers must notify the
        // adapter after toggling it.
        holder.getView<android.widget.TextView>(R.id.check_adapter_project_right_top_tv).isSelected = item.isSelect
    }
}
