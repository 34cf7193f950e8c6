/*
 * Binds patient search results into rows of a RecyclerView list. Each row shows name, gender, age
 * and an optional tag. Constructor flags decide whether a selection marker or a delete button
 * appears. Row taps and delete taps report the row's position to the caller's lambdas, so the
 * caller looks up the entity in its own data.
 */
package com.jd.dh.app.ui.patient.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.utils.video_inquire_util.hide
import com.jd.dh.app.utils.video_inquire_util.invisible
import com.jd.dh.app.utils.video_inquire_util.show
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2
import com.jd.yz.R
import jd.cdyjy.inquire.util.StringUtils

class AddPatientAdapter(
    recycler: RecyclerView,
    val clickListener: (position: Int) -> Unit,
    val showSelected: Boolean = true,
    val showDelete: Boolean = false,
    val deleteListener: ((position: Int) -> Unit)? = null
) : BaseQuickAdapter2<PatientSearchEntity, BaseViewHolder2>(recycler, R.layout.adapter_add_patient, ArrayList()) {

    override fun convert(helper: BaseViewHolder2?, item: PatientSearchEntity?, position: Int, isScrolling: Boolean) {
        helper?.run {
            // The position is captured at bind time, and both lambdas receive this bound index.
            convertView.setOnClickListener { clickListener(position) }
            setText(R.id.adapter_add_patient_name, item?.patientName)
            setText(
                R.id.adapter_add_patient_gender,
                StringUtils.getGenderString(getContext(), item?.sex ?: 0, "保密")
            )
            setText(R.id.adapter_add_patient_age, item?.age)
            val remarkView = getView<TextView>(R.id.adapter_add_patient_remark)
            // TextUtils.isEmpty is true for both null and "", so either hides the remark.
            if (TextUtils.isEmpty(item?.tag)) {
                remarkView.hide()
            } else {
                remarkView.show()
                remarkView.text = item?.tag
            }
            val selectView = getView<ImageView>(R.id.adapter_add_patient_select)
            if (showSelected) {
                selectView.show()
                // The marker's selected state mirrors the entity's isSelected. When the item is
                // null, the state is not set.
                item?.let { selectView.isSelected = it.isSelected }
            } else {
                selectView.hide()
            }

            val deleteView = getView<ImageView>(R.id.adapter_add_patient_delete)
            if (showDelete) {
                deleteView.show()
                deleteView.setOnClickListener {
                    // With no deleteListener, the delete button is still shown but tapping it does
                    // nothing.
                    deleteListener?.invoke(position)
                }
            } else {
                deleteView.hide()
            }

            // 最后一条不显示分割线
            val lineView = getView<View>(R.id.view_line)
            // For example, with 5 items, position 4 gets an invisible divider and positions 0 to 3
            // show theirs.
            if (position == getDataCount() - 1) {
                lineView.invisible()
            } else {
                lineView.show()
            }
        }

    }

}
