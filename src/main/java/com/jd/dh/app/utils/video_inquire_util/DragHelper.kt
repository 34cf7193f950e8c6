/*
 * Turns touches on touchView into movement deltas for the subclass's updatePosition, then can snap
 * the view to the left or right edge of validRect on release. init or enable installs the touch
 * listener, and disable or release removes it. If the listener's onDrag or onDragEnd returns true,
 * it replaces the default move or snap; onDragStart's result is ignored.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * 拖动 view：在 touchView 上拖动时按位移移动 view（由子类的 updatePosition 落实），
 * 松手后可吸附到 validRect 的左右边缘。监听器返回 true 时跳过本类的默认处理。
 */
abstract class DragHelper(
    val view: View,
    val touchView: View,
    val validRect: Rect,
    val mListener: OnDragListener,
    val autoAttachEdge: Boolean = true
) {

    interface OnDragListener {
        fun onDragStart(view: View, helper: DragHelper): Boolean = false
        fun onDrag(view: View, helper: DragHelper): Boolean = false
        fun onDragEnd(view: View, helper: DragHelper): Boolean = false
    }

    private val touchSlop = ViewConfiguration.get(touchView.context).scaledTouchSlop
    /**
     * Raw screen coordinates keep the deltas correct while the view moves under the finger.
     */
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    /**
     * x、y 为本次移动的位移
     */
    abstract fun updatePosition(x: Int, y: Int)

    /**
     * view 当前在 validRect 中的横向位置
     */
    protected open fun currentLeft(): Int = view.left

    open fun init() {
        enable()
    }

    fun enable() {
        touchView.setOnTouchListener { _, event -> onTouch(event) }
    }

    fun disable() {
        touchView.setOnTouchListener(null)
        dragging = false
    }

    open fun release() {
        disable()
    }

    private fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                dragging = false
                // Leaving DOWN unconsumed hands it to touchView; later events reach this listener
                // only if touchView consumes DOWN, for example by being clickable.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    // Movement under touchSlop on both axes stays a tap and is not consumed.
                    if (Math.abs(event.rawX - downX) < touchSlop && Math.abs(event.rawY - downY) < touchSlop) {
                        return false
                    }
                    dragging = true
                    // Clears the pressed highlight; because UP is consumed after a drag, no click
                    // fires.
                    touchView.isPressed = false
                    mListener.onDragStart(view, this)
                }
                if (!mListener.onDrag(view, this)) {
                    updatePosition((event.rawX - lastX).toInt(), (event.rawY - lastY).toInt())
                }
                // Updated even when the listener handled onDrag, so the next delta starts from
                // here.
                lastX = event.rawX
                lastY = event.rawY
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) {
                    return false
                }
                dragging = false
                if (!mListener.onDragEnd(view, this) && autoAttachEdge) {
                    attachToEdge()
                }
                return true
            }
        }
        return false
    }

    private fun attachToEdge() {
        val left = currentLeft()
        // Compares the view's centre with the middle of validRect: for width 1080, a view 300 wide
        // at left 200 has centre 350 < 540, so the target is 0 and the call is
        // updatePosition(-200, 0).
        val target = if (left + view.width / 2 < validRect.width() / 2) 0 else validRect.width() - view.width
        updatePosition(target - left, 0)
    }
}
