/*
 * Feeds a RecyclerView with two kinds of rows: feedback entries and a closing end row. The init
 * block registers each item type with its layout and holder class. getViewType returns the
 * entity's own item type, so type 1 rows bind a FeedbackEntity through FeedbackItemHolder and type
 * 2 rows bind a CustomerServiceEntity through FeedbackEndHolder. Each feedback row builds a nested
 * four-column image grid from a comma-separated URL string. Tapping an image opens a picture
 * viewer, and tapping the row or its more area opens the feedback detail.
 */
package com.jd.dh.app.ui.feedback.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.Bean.CustomerServiceEntity
import com.jd.dh.app.api.Bean.FeedbackEntity
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import jd.cdyjy.inquire.ui.ActivityInquirePicturesView

class FeedbackListAdapter(recyclerView: RecyclerView,
                          data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(recyclerView, data) {
    init {
        registerItemType(ITEM_TYPE, R.layout.item_feedback_list_item, FeedbackItemHolder::class.java)
        registerItemType(END_TYPE, R.layout.item_feedback_list_end, FeedbackEndHolder::class.java)
    }


    /**
     * The key is only the type plus an underscore, so every item of one type gets the same key;
     * type 1 gives "1_".
     */
    override fun getItemKey(item: MultiItemEntity): String {
        return item.getItemType().toString() + "_"
    }

    /**
     * The returned value selects the holder registered in init: 1 selects FeedbackItemHolder and 2
     * selects FeedbackEndHolder.
     */
    override fun getViewType(item: MultiItemEntity): Int {
        return item.getItemType()
    }

    companion object {
        const val ITEM_TYPE = 1
        const val END_TYPE = 2
    }

    class FeedbackItemHolder(adapter: FeedbackListAdapter) : RecyclerViewHolder<FeedbackListAdapter,
            BaseViewHolder, FeedbackEntity>(adapter) {

        override fun convert(holder: BaseViewHolder,
                             data: FeedbackEntity,
                             position: Int,
                             isScrolling: Boolean) {
            val tvTime = holder.getView<TextView>(R.id.tv_time_feedback)
            val tvCommentFeedback = holder.getView<TextView>(R.id.tv_comment_feedback)
            val tvDoctorFeedback = holder.getView<TextView>(R.id.tv_doctor_name_feedback)
            val rvImgFeedback = holder.getView<RecyclerView>(R.id.rv_img_feedback)

            tvTime.text = data.feedbackTime
            tvCommentFeedback.text = data.feedbackOpinion
            // The name text is set on every bind either way, but the view is visible only when a
            // non-empty doctor name exists.
            if (data.doctorName.isNullOrEmpty()) {
                ViewUtils.hide(tvDoctorFeedback)
            } else {
                ViewUtils.show(tvDoctorFeedback)
            }
            tvDoctorFeedback.text = "医生姓名：${data.doctorName}"
            // A fresh layout manager and image adapter are attached on each bind, so a recycled
            // row never keeps the previous entry's images.
            val gridLayoutManager = GridLayoutManager(holder.getContext(), 4)
            rvImgFeedback.setLayoutManager(gridLayoutManager)
            // Null becomes empty, and the emptiness check skips the split because splitting ""
            // would yield one empty URL. "a,b" gives two images.
            var img = data.imageUrls ?: ""
            val list = ArrayList<String>()
            if (!TextUtils.isEmpty(img)) {
                val split = img.split(",".toRegex()).toTypedArray()

                for (url in split) {
                    list.add(url)
                }
            }
            val feedImageAdapter = FeedImageAdapter(rvImgFeedback, list)
            feedImageAdapter.setClickListener(object : FeedImageAdapter.FeedClickListener {
                override fun addImage() {

                }

                // The viewer receives the tapped index and the whole URL list under the "position"
                // and "pictures" extras.
                override fun startPreView(position: Int) {
                    val intent = Intent(holder.getContext(), ActivityInquirePicturesView::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("pictures", list)
                    holder.getContext().startActivity(intent)
                }

                override fun deleteImage(postion: Int) {

                }
            })
            rvImgFeedback.setAdapter(feedImageAdapter)
            // The whole row and the more area both open the detail screen for this entry's id.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Navigater.openFeedbackDetail(holder.getContext(), data.id)
                }
            })
            val flMoreFeedback = holder.getView<FrameLayout>(R.id.fl_more_feedback)
            flMoreFeedback.setOnClickListener {
                Navigater.openFeedbackDetail(holder.getContext(), data.id)
            }
        }
    }

    class FeedbackEndHolder(adapter: FeedbackListAdapter) :
            RecyclerViewHolder<FeedbackListAdapter, BaseViewHolder, CustomerServiceEntity>(adapter) {

        override fun convert(holder: BaseViewHolder,
                             data: CustomerServiceEntity,
                             position: Int,
                             isScrolling: Boolean) {
            // The end row only shows the entity's confValue text.
            holder.setText(R.id.tv_feedback_end, data.confValue)
        }
    }
}
