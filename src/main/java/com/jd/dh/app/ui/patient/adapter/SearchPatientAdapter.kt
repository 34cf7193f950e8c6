/*
 * Shows patient search results in a list. Each row gets the name, a gender text, the age and an
 * optional tag. A tap on a row passes its position to the supplied callback, so the caller looks
 * up the tapped entity itself.
 */
package com.jd.dh.app.ui.patient.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.yz.bean.response.PatientSearchEntity
import com.jd.dh.app.utils.video_inquire_util.hide
import com.jd.dh.app.utils.video_inquire_util.show
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R
import jd.cdyjy.inquire.util.StringUtils

class SearchPatientAdapter(recycler: RecyclerView, val clickListener: (Int) -> Unit) :
        BaseQuickAdapter<PatientSearchEntity, BaseViewHolder>(recycler, R.layout.adapter_search_patient, mutableListOf()) {

    override fun convert(helper: BaseViewHolder?, item: PatientSearchEntity?, position: Int, isScrolling: Boolean) {
        helper?.apply {
            // The listener is set again on every bind. A recycled row therefore drops its old
            // listener and reports the position it was last bound to.
            itemView.setOnClickListener {
                clickListener.invoke(position)
            }
            setText(R.id.search_patient_adapter_name, item?.patientName)
            // A null entity or null sex becomes 0 before the gender lookup, with "保密" passed as
            // the fallback argument.
            setText(R.id.search_patient_adapter_gender, StringUtils.getGenderString(context, item?.sex ?: 0, "保密"))
            setText(R.id.search_patient_adapter_age, item?.age)
            val tagView = getView<TextView>(R.id.search_patient_adapter_remark)
            // A null or empty tag hides the remark view. Recycled rows need the explicit show in
            // the else branch, because an earlier bind may have hidden the view.
            if (TextUtils.isEmpty(item?.tag)) {
                tagView.hide()
            } else {
                tagView.show()
                tagView.text = item?.tag
            }
        }
    }

}
