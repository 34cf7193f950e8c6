package com.jd.dh.model_check.check_open.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.bean.CheckIcdBean

/**
 * The Western diagnoses (ICD) of the order, each with a delete button (child click).
 */
class CheckIcdAdapter : BaseQuickAdapter<CheckIcdBean, BaseViewHolder>(R.layout.layout_check_adapter_icd) {

    /**
     * Registers the delete icon so its taps raise child-click events. Without this line, tapping
     * it does nothing.
     */
    init {
        addChildClickViewIds(R.id.check_adapter_icd_del_iv)
    }

    override fun convert(holder: BaseViewHolder, item: CheckIcdBean) {
        holder.setText(R.id.check_adapter_icd_name_tv, item.name)
    }
}
