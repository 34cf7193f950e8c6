/*
 * Shows a view as a floating window over other apps and moves it by the offsets passed to
 * updatePosition. init fills an empty bounding rect with the screen size, adds the view to the
 * WindowManager, then runs DragHelper's own init. updatePosition adds each offset to the window's
 * x and y, clamped so the view stays inside the rect. release lets the parent finish first and
 * then removes the window. The attached flag pairs each add with one remove and keeps layout
 * updates from reaching a window that was never added.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * 悬浮窗的拖动：init 时把 view 作为悬浮窗加入 WindowManager，拖动时更新窗口坐标，release 时移除
 */
class WindowDragHelper(
    view: View,
    touchView: View,
    validRect: Rect,
    mListener: OnDragListener,
    autoAttachEdge: Boolean = true
) : DragHelper(view, touchView, validRect, mListener, autoAttachEdge) {

    private val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * TYPE_APPLICATION_OVERLAY is used from Android O and TYPE_PHONE before it. FLAG_NOT_FOCUSABLE
     * leaves key input to the windows behind. TOP|START gravity makes x and y offsets from the
     * top-left corner.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }
    private var attached = false

    override fun init() {
        if (validRect.isEmpty) {
            val metrics = view.resources.displayMetrics
            validRect.set(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        if (!attached) {
            windowManager.addView(view, params)
            attached = true
        }
        super.init()
    }

    /**
     * The left edge is read from the window's x, not from the view's own position, since the
     * window is what moves.
     */
    override fun currentLeft(): Int = params.x

    override fun updatePosition(x: Int, y: Int) {
        // Example: rect width 1080 and view width 300 give an x range of 0..780, so x 700 moved by
        // 200 ends at 780. max(0, …) pins x to 0 when the view is wider than the rect.
        params.x = (params.x + x).coerceIn(0, Math.max(0, validRect.width() - view.width))
        params.y = (params.y + y).coerceIn(0, Math.max(0, validRect.height() - view.height))
        // Before init, or after release, only the stored coordinates change.
        if (attached) {
            windowManager.updateViewLayout(view, params)
        }
    }

    override fun release() {
        super.release()
        if (attached) {
            windowManager.removeView(view)
            attached = false
        }
    }
}
