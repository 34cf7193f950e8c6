/*
 * Draws one project line per template or history detail: description, quantity and unit, then the
 * receiving department. The divider is hidden on the last row.
 */
package com.jd.dh.model_check.template.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckTemplateResp

/**
 * isHistory only chooses which department field is read; the default false fits template details.
 */
class CheckTemplateItemAdapter(val isHistory :Boolean = false) : BaseQuickAdapter<CheckTemplateResp.TemplateDetail,
        BaseViewHolder>(R.layout.layout_check_adapter_template_item_use) {

    override fun convert(holder: BaseViewHolder, item: CheckTemplateResp.TemplateDetail) {

        // For example, description "X", quantity 2 and unit "U" give "X 2（U）". A null field would
        // print as "null", because string templates do not skip nulls.
        val infoTx = "${item.arcimDesc} ${item.oltQty}（${item.arcimBillingUomdr}）"
        holder.setText(R.id.check_adapter_item_template_project_name_tv,infoTx)
        // history records carry the department in a different field than templates
        var recDpm = ""
        if (isHistory) {
            // In both branches a null or empty department becomes "", so the label then shows only
            // the "接收科室：" prefix.
            recDpm = if (TextUtils.isEmpty(item.execDepartment)) {
                ""
            } else {
                item.execDepartment
            }
        } else {
            recDpm = if (TextUtils.isEmpty(item.execDepartmentName)) {
                ""
            } else {
                item.execDepartmentName
            }
        }
        holder.setText(R.id.check_adapter_item_template_project_dep_tv,"接收科室："+recDpm)
        // hide the divider below the last item
        holder.setVisible(R.id.check_adapter_item_template_project_line,  itemCount-1!= getItemPosition(item))
    }
}
