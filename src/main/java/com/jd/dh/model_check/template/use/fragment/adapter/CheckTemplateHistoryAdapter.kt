/*
 * Binds one history entry per row: avatar, a doctor and department line, diagnosis names joined
 * from a JSON list, a select-all marker and a nested list of template items. Taps on the select
 * area reach the child-click listener registered on this adapter.
 */
package com.jd.dh.model_check.template.use.fragment.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.bean.CheckIcdBean
import com.jd.dh.model_check.api.response.CheckTemplateHistoryResp
import com.jd.dh.model_check.template.adapter.CheckTemplateItemAdapter
import com.jd.dh.model_util.GsonHelper
import com.jd.dh.model_util.image_load.ImageLoader

class CheckTemplateHistoryAdapter : BaseQuickAdapter<CheckTemplateHistoryResp.TemplateHistoryDetail, BaseViewHolder>(R.layout.layout_check_adapter_template_history) {
    init {
        addChildClickViewIds(R.id.check_adapter_history_select_ll)
    }
    override fun convert(
        holder: BaseViewHolder,
        item: CheckTemplateHistoryResp.TemplateHistoryDetail
    ) {
        val imageView = holder.getView<ImageView>(R.id.check_adapter_history_avatar_iv)
        ImageLoader.getInstance().loadWithPlaceholderAndFade(imageView, item.headPortrait, 0)

        holder.setText(R.id.check_adapter_history_name_tv, "${item.doctorName} ${item.departmantName}")

        // diagnosisIcd holds a JSON array, which is parsed into CheckIcdBean objects again on
        // every bind.
        val diaList: List<CheckIcdBean> = GsonHelper.getInstance().fromJsonList(item.diagnosisIcd, CheckIcdBean::class.java)

        holder.getView<ImageView>(R.id.check_adapter_history_select_all_iv).isSelected = item.isSelectAll

        if (diaList.isNotEmpty()) {
            val diaBuilder = StringBuilder()
            for (icd in diaList) {
                diaBuilder.append(icd.name).append("，")
            }
            // Each name is followed by a full-width comma, so the last comma is removed: names A
            // and B give "A，B，" and then "A，B".
            diaBuilder.deleteCharAt(diaBuilder.length - 1)
            holder.setText(R.id.check_adapter_history_diagnosis_tv, diaBuilder.toString())
        } else {
            holder.setText(R.id.check_adapter_history_diagnosis_tv, "")
        }

        val recyclerView = holder.getView<RecyclerView>(R.id.check_adapter_history_arcim_rv)
        // A new nested adapter is built on every bind, so a row with null
        // inspectionTemplateDetails shows an empty list rather than the previous row's items.
        val adapter = CheckTemplateItemAdapter(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        if (item.inspectionTemplateDetails != null) {
            adapter.setNewData(item.inspectionTemplateDetails!!)
        }
    }
}
