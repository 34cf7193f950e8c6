/*
 * Binds group patient entries to swipeable rows. convert sends a tap on the row body to
 * clickListener and a tap on the delete button to deleteListener, then fills in the name, gender,
 * age and an optional tag. Both callbacks receive only the row index, plus the swipe layout for a
 * delete.
 */
package com.jd.dh.app.ui.patient.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.yz.bean.response.GroupPatientListEntity
import com.jd.dh.app.ui.view.SwipeMenuLayout
import com.jd.dh.app.utils.video_inquire_util.setGone
import com.jd.dh.app.utils.video_inquire_util.setInvisible
import com.jd.dh.app.utils.video_inquire_util.setVisible
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R
import jd.cdyjy.inquire.util.StringUtils

class GroupPatientListAdapter(recycler: RecyclerView, val deleteListener: (position: Int, view: SwipeMenuLayout) -> Unit, val clickListener: (position: Int) -> Unit) : BaseQuickAdapter<GroupPatientListEntity, BaseViewHolder>(recycler, R.layout.adapter_group_patient_list, arrayListOf<GroupPatientListEntity>()) {

    override fun convert(helper: BaseViewHolder?, item: GroupPatientListEntity?, position: Int, isScrolling: Boolean) {
        helper?.apply {
            // The same SwipeMenuLayout instance is passed to deleteListener, so the callback gets
            // this row's menu along with its index.
            val swipeMenuLayout = helper.getView(R.id.adapter_group_patient_list_swipe) as SwipeMenuLayout
            swipeMenuLayout.setIos(false)
            (helper.getView(R.id.adapter_group_patient_list_cl) as ConstraintLayout).setOnClickListener {
                // The lambda captures the position given to this bind, so it reports the index
                // that convert last used for this row.
                clickListener.invoke(position)
            }
            (helper.getView(R.id.adapter_group_patient_list_delete) as TextView).setOnClickListener {
                deleteListener.invoke(position, swipeMenuLayout)
            }
            helper.setText(R.id.adapter_group_patient_list_name, item?.getPatientName())
            // A null item or a null sex falls back to 0 before the StringUtils lookup, which also
            // receives the context and the literal third argument.
            helper.setText(R.id.adapter_group_patient_list_gender, StringUtils.getGenderString(helper.context, item?.getSex()
                ?: 0, "保密"))
            helper.setText(R.id.adapter_group_patient_list_age, item?.getAge())
            val tv = helper.getView(R.id.adapter_group_patient_list_remark) as TextView
            // TextUtils.isEmpty treats null and "" alike, so a missing item or tag hides the
            // remark view.
            if (TextUtils.isEmpty(item?.getTag())) {
                tv.setInvisible()
            } else {
                tv.setVisible()
                tv.text = item?.getTag()
            }
            // no divider under the last item
            val lineView: View = helper.getView(R.id.view_line)
            // With 5 items only position 4 hides the line. The else branch shows it again because
            // a recycled view may still have it hidden.
            if (position == getDataCount() - 1) {
                lineView.setGone()
            } else {
                lineView.setVisible()
            }
        }


    }

}
