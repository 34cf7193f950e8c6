/*
 * Moves a dragged view by shifting its margins, keeping it inside an area the size of validRect.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

class ViewDragHelper(view: View, touchView: View, validRect: Rect, mListener: DragHelper.OnDragListener, autoAttachEdge: Boolean = true) : DragHelper(view, touchView, validRect, mListener, autoAttachEdge) {

    /**
     * x and y are offsets added to the current margins, not absolute positions.
     */
    override fun updatePosition(x: Int, y: Int) {
        val layoutParams = view.layoutParams
        // Views without margin layout params are left unmoved.
        if(layoutParams is ViewGroup.MarginLayoutParams) {
            val calculatedX = layoutParams.leftMargin + x
            val calculatedY = layoutParams.topMargin + y
            // One out-of-range axis cancels the whole move: with width 1000, view width 200 and
            // leftMargin 790, x = 20 gives 810 > 800, so y is ignored too.
            if (calculatedX < 0 || calculatedX > (validRect.width() - view.width) || calculatedY < 0 || calculatedY > (validRect.height() - view.height)) {
                return
            }

            layoutParams.leftMargin = calculatedX
            layoutParams.topMargin = calculatedY
            view.layoutParams = layoutParams
        }
    }
}
