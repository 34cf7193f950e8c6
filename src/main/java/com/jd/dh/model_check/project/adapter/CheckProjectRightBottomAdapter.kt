/*
 * Binds the right-hand list of project items. Each row shows a description and a price split
 * across two views, plus a count badge that appears once selNum is non-zero. The delete, add and
 * department views are registered as child-click targets, so a listener set on this adapter gets
 * their taps.
 */
package com.jd.dh.model_check.project.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckProjectItemResp

/**
 * Description:检验检查项目列表
 */
class CheckProjectRightBottomAdapter : BaseQuickAdapter<CheckProjectItemResp.ProjectItem, BaseViewHolder>(R.layout.layout_check_adapter_project_right_bottom) {

    init {
        addChildClickViewIds(R.id.check_project_item_right_bottom_num_del_iv, R.id.check_project_item_right_bottom_num_add_iv, R.id.check_project_item_right_bottom_dep_tv)
    }

    override fun convert(holder: BaseViewHolder, item: CheckProjectItemResp.ProjectItem) {
        holder.setText(R.id.check_project_item_right_bottom_content_tv, item.arcimDesc)

        // Both price views are cleared first so that a recycled row never keeps an old price when
        // orderPrice is null.
        holder.setText(R.id.check_project_item_right_bottom_price_tv, "")
        holder.setText(R.id.check_project_item_right_bottom_price_dot_tv, "")
        item.orderPrice?.let {
            // Splits on the dot: "12.50" shows "12." and "50" in two views. With no dot the whole
            // price goes in the first view; a null price leaves both views empty.
            val split = it.split(".")
            if (split.size > 1) {
                holder.setText(R.id.check_project_item_right_bottom_price_tv, "${split[0]}.")
                holder.setText(R.id.check_project_item_right_bottom_price_dot_tv, split[1])
            } else {
                holder.setText(R.id.check_project_item_right_bottom_price_tv, it)
            }
        }
        // The department view is always shown and the quantity controls are always hidden in this
        // list.
        holder.setGone(R.id.check_project_item_right_bottom_dep_tv, false)
        holder.setGone(R.id.check_project_item_right_bottom_num_ll, true)
        // The badge is hidden at selNum 0; at 2 it shows "2".
        holder.setGone(R.id.check_project_item_right_bottom_dep_dot_tv, item.selNum == 0)
        holder.setText(R.id.check_project_item_right_bottom_dep_dot_tv, "${item.selNum}")
        holder.setText(R.id.check_project_item_right_bottom_num_tv, "${item.selNum}")
        // The last row hides its divider line.
        holder.setVisible(R.id.check_project_item_right_bottom_line, getItemPosition(item) != data.size - 1)
    }
}
