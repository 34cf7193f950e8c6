/*
 * Shows picture strings in a three-column grid inside this frame. The grid view is made once
 * inflation finishes. Each non-empty call attaches it, gives it a fresh adapter and loads the
 * data. An empty list clears the frame.
 */
package com.jd.dh.model_common_ui.image_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PicReviewView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = RecyclerView(context)

    }

    fun setPicData(pics: List<String>) {
        if (pics.isNotEmpty()) {
            // The parent check keeps repeated calls from adding the grid twice, yet lets it return
            // after an empty list removed it.
            if (recyclerView?.parent == null) addView(recyclerView)
            recyclerView?.layoutManager = GridLayoutManager(context, 3)
            val picturesAdapter = PicturesAdapter()
            recyclerView?.adapter = picturesAdapter
            picturesAdapter.setData(pics)

        } else {
            removeAllViews()
        }
    }
}
