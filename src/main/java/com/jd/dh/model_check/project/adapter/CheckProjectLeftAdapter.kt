/*
 * Draws each row of the left category list from its isSelect flag and backgroundType. A selected
 * row gets a white background and a visible indicator icon. An unselected row takes a flat color
 * or one of two corner drawables, depending on backgroundType.
 */
package com.jd.dh.model_check.project.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckProjectResponse

/**
 * Description:检验检查大类列表
 */
class CheckProjectLeftAdapter : BaseQuickAdapter<CheckProjectResponse, BaseViewHolder>(R.layout.layout_check_adapter_project_left) {

    override fun convert(holder: BaseViewHolder, item: CheckProjectResponse) {
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.check_adapter_project_left_ll, R.color.white)
        } else {
            // Only types 0, 1 and 2 set a background in this branch.
            when (item.backgroundType) {
                0 -> holder.setBackgroundResource(R.id.check_adapter_project_left_ll, R.color.model_check_color_f7f7f7) //背景方式
                1 -> holder.setBackgroundResource(R.id.check_adapter_project_left_ll, R.drawable.check_project_left_bottom_right_bg) // 左下的背景隐藏
                2 -> holder.setBackgroundResource(R.id.check_adapter_project_left_ll, R.drawable.check_project_left_top_right_bg) //左上的背景隐藏
            }
        }
        // setVisible switches the icon between visible and invisible, so its space stays reserved
        // on unselected rows.
        holder.setVisible(R.id.check_adapter_project_left_iv, item.isSelect)
        holder.setText(R.id.check_adapter_project_left_tv, item.indexName)
    }


}
