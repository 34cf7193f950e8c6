/*
 * Shows a feedback image grid from a list of image strings, with an optional trailing add-image
 * cell. setImageList rebuilds the data and appends the ADD_IMG marker when there is room for it.
 * convert loads each cell through ImageLoader and shows or hides the delete icon. It routes taps
 * to FeedClickListener as delete, preview or add. Set the delete flag and listener before binding,
 * because convert reads them only when a row binds.
 */
package com.jd.dh.app.ui.feedback.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jd.andcomm.image_load.ImageLoader
import com.jd.dh.app.widgets.adapter.BaseQuickAdapter2
import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R

class FeedImageAdapter(recyclerView: RecyclerView, data: List<String>) : BaseQuickAdapter2<String, BaseViewHolder2>(recyclerView, R.layout.item_image_feedback_list, data) {

    /**
     * This limit only decides whether the marker is appended; setImageList does not trim longer
     * lists.
     */
    private val maxCount = 4

    companion object {
        const val ADD_IMG = "ADD_IMG"
    }

    private var deleteEnable = false

    private var clickListener :FeedClickListener? = null

    fun setClickListener(clickListener: FeedClickListener?) {
        this.clickListener = clickListener
    }

    fun setDeleteEnable(deleteEnable: Boolean) {
        this.deleteEnable = deleteEnable
    }

    fun setImageList(imageList: List<String>?) {
        clearData()
        addAllData(imageList)
        //如果图片不满最大值，那么在最后一位添加特殊标记，代表点击可以添加图片
        if (dataList.size < maxCount) {
            addData(ADD_IMG)
        }
    }

    override fun convert(helper: BaseViewHolder2, item: String, position: Int, isScrolling: Boolean) {
        val imageView = helper.getView(R.id.iv_image_feedback) as ImageView
        val deleteImage = helper.getView(R.id.iv_delete_feedback) as ImageView
        // The marker string goes to the loader like any other item, and ic_feedback_add_img is
        // passed as the error drawable.
        ImageLoader.getInstance().displayResizedWithError(helper.getContext(), imageView, item, R.drawable.ic_feedback_add_img, 5)
        if (deleteEnable) {
            //当前item是否是最后一位，如果是，那么绑定数据就是特殊标记，代表是加号，不显示删除，显示删除的话，视觉上无法区分
            if (position == getDataCount() - 1 && TextUtils.equals(ADD_IMG, item)) {
                ViewUtils.hide(deleteImage)
            } else {
                ViewUtils.show(deleteImage)
            }
        } else {
            ViewUtils.hide(deleteImage)
        }

        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        deleteImage.setOnClickListener {
            clickListener?.deleteImage(position)
        }
        imageView.setOnClickListener {
            // Both checks are needed, because a full list has a real image in its last slot, and
            // that image must open the preview.
            if (position == getDataCount() - 1 && TextUtils.equals(ADD_IMG, item)) {
                clickListener?.addImage()
            } else {
                clickListener?.startPreView(position)
            }
        }
    }

    interface FeedClickListener{
        fun deleteImage(postion :Int)
        fun startPreView(position: Int)
        fun addImage()
    }


}
