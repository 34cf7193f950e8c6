/*
 * Binds JDPatientManagerAdapterBean items to patient rows. The whole row calls clickListener with
 * its index, six TextViews take the bean's text fields, and the type label, cancel flag and unread
 * badge are toggled from the same bean.
 */
package com.jd.dh.app.ui.patient.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.utils.video_inquire_util.setGone
import com.jd.dh.app.utils.video_inquire_util.setVisible
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R

class JDPatientManagerAdapter(recycler: RecyclerView, val clickListener: (position: Int) -> Unit) : BaseQuickAdapter<JDPatientManagerAdapterBean, BaseViewHolder>(recycler, R.layout.adapter_patient_manager, arrayListOf<JDPatientManagerAdapterBean>()) {

    override fun convert(helper: BaseViewHolder?, item: JDPatientManagerAdapterBean?, position: Int, isScrolling: Boolean) {
        helper?.apply {
            // The row listener is replaced on every bind and captures this bind's position.
            helper.convertView.setOnClickListener {
                clickListener.invoke(position)
            }
            helper.setText(R.id.patient_manager_adapter_name, item?.getName())
            helper.setText(R.id.patient_manager_adapter_age, item?.getAge())
            helper.setText(R.id.patient_manager_adapter_gender, item?.getGender())
            helper.setText(R.id.patient_manager_adapter_msg, item?.getMsg())
            helper.setText(R.id.patient_manager_adapter_time, item?.getTime())
            helper.setText(R.id.patient_manager_adapter_type, item?.getType())
            // A null item gives a null type, which isNullOrEmpty counts as empty, so the type
            // label is hidden.
            helper.setVisible(R.id.patient_manager_adapter_type, !item?.getType().isNullOrEmpty())
            // Comparing with true treats a null item or a null flag as false, which hides the
            // cancel flag.
            helper.setVisible(R.id.patient_manager_adapter_cancel_flag, item?.getCancelFlag() == true)

            val tv = helper.getView(R.id.patient_manager_adapter_msg_un_read) as TextView
            // An empty or null unread value removes the badge with setGone. Otherwise the badge is
            // shown with that text.
            if (TextUtils.isEmpty(item?.getUnRead())) {
                tv.setGone()
            } else {
                tv.setVisible()
                tv.text = item?.getUnRead()
            }
        }


    }
}
