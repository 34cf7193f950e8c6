/*
 * Shows a list of picture urls as a grid of square images. setData replaces the whole list and
 * redraws it, each holder is a bare ImageView sized from the parent, and binding hands the url at
 * that position to ImageLoader.
 */
package com.jd.dh.model_common_ui.image_view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.model_util.image_load.ImageLoader

/**
 * The pictures (by url) of a PicReviewView grid, one square image each.
 */
class PicturesAdapter : RecyclerView.Adapter<PicturesAdapter.PictureHolder>() {

    private val pics = mutableListOf<String>()

    class PictureHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun setData(data: List<String>) {
        pics.clear()
        pics.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        // A third of the parent's width, so three images fill a row: a 900 px wide parent gives
        // 300×300 images. Before layout the width is 0, and the image takes full width and
        // wrap-content height instead.
        val size = parent.width / 3
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            if (size > 0) size else ViewGroup.LayoutParams.MATCH_PARENT,
            if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PictureHolder(imageView)
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        ImageLoader.getInstance().loadImage(holder.imageView, pics[position])
    }

    override fun getItemCount(): Int = pics.size
}
