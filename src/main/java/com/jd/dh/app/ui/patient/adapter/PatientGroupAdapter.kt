/*
 * Binds patient groups to swipeable rows that show the group label with its count and a divider.
 * convert configures the row's SwipeMenuLayout and routes taps on the item to clickListener. Taps
 * on the delete button go to deleteListener along with the swipe layout, and then the label text
 * is set.
 */
package com.jd.dh.app.ui.patient.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.api.yz.bean.response.PatientGroupEntity
import com.jd.dh.app.ui.view.SwipeMenuLayout
import com.jd.dh.app.utils.video_inquire_util.setGone
import com.jd.dh.app.utils.video_inquire_util.setVisible
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R

class PatientGroupAdapter(recycler: RecyclerView, val deleteListener: (position: Int, view: SwipeMenuLayout) -> Unit, val clickListener: (position: Int) -> Unit) : BaseQuickAdapter<PatientGroupEntity.GroupInfo, BaseViewHolder>(recycler, R.layout.adapter_patient_group, arrayListOf<PatientGroupEntity.GroupInfo>()) {

    override fun convert(helper: BaseViewHolder?, item: PatientGroupEntity.GroupInfo?, position: Int, isScrolling: Boolean) {
        helper?.apply {
            val swipeMenuLayout = helper.getView(R.id.adapter_patient_group_swipe) as SwipeMenuLayout
            // The swipe options are set on every bind, before the listeners, so each row has left
            // swipe and swiping enabled.
            swipeMenuLayout.setLeftSwipe(true)
            swipeMenuLayout.setIos(false)
            swipeMenuLayout.setSwipeEnable(true)
            (helper.getView(R.id.adapter_patient_group_item) as LinearLayout).setOnClickListener {
                clickListener.invoke(position)
            }
            (helper.getView(R.id.adapter_patient_group_delete) as TextView).setOnClickListener {
                deleteListener.invoke(position, swipeMenuLayout)
            }
            // For a group named A with a count of 3, the text reads "A(3)".
            helper.setText(R.id.adapter_patient_group, item?.getLabelName() + "(" + item?.getCount() + ")")
            // no divider under the last item
            val lineView: View = helper.getView(R.id.view_line)
            // Only the last row hides the divider, for example position 4 of 5 items. Every other
            // row sets it visible again.
            if (position == getDataCount() - 1) {
                lineView.setGone()
            } else {
                lineView.setVisible()
            }
        }
    }
}
