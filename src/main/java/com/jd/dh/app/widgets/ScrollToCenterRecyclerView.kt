/*
 * Snaps a vertical list so one child sits on its center line, and styles children by their
 * distance from it. A scroll listener added at construction rebuilds a band of height
 * centerFrameHeight around the list's center on each callback. When a drag settles to idle, it
 * scrolls the child straddling the band's middle into place and records that child's adapter
 * position in currentCenterPosition. While scrolling, it fades and shrinks children away from the
 * center and bolds the one at it.
 */
package com.jd.dh.app.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.base.util.spToPxFloat
import kotlin.math.abs

/**
 * 滚动居中的RecyclerView
 */
class ScrollToCenterRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 当前居中位置
     */
    var currentCenterPosition = -1

    /**
     * 是否拖过
     */
    private var everDrag = false

    /**
     * RecyclerView的全局位置
     */
    private val rvRect = Rect()

    /**
     * View的全局位置
     */
    private val locationWhenScrollOfCenter = Rect()

    /**
     * View在idle时刻的全局位置
     */
    private val itemLocationWhenIdle = Rect()

    /**
     * View在scroll时刻的全局位置
     */
    private val itemLocationWhenScroll = Rect()

    /**
     * 中心参照系
     */
    private val centerFrameRect = Rect()

    /**
     * 中心参照系高度
     */
    var centerFrameHeight = 0

    init {
        addScrollListener()
    }

    /**
     * 滚动到某一位置，使其居中
     */
    fun smoothScrollToCenterPosition(position: Int) {
        (0 until childCount).forEach {
            // Only attached children are searched, so an off-screen position does nothing and
            // leaves currentCenterPosition unchanged.
            if (layoutManager!!.getPosition(getChildAt(it)) == position) {
                val child = getChildAt(it)
                val rect = Rect()
                child.getGlobalVisibleRect(rect)
                getGlobalVisibleRect(rvRect)
                // Scrolls by the gap between the two centers in screen coordinates; for example, a
                // child centered at 700 in a list centered at 500 scrolls 200 pixels down.
                smoothScrollBy(0, rect.centerY() - rvRect.centerY())
                currentCenterPosition = position
                return
            }
        }
    }

    private fun addScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            /**
             * 更新中心的参照系
             */
            private fun updateCenterFrame() {
                this@ScrollToCenterRecyclerView.getGlobalVisibleRect(rvRect)
                centerFrameRect.left = rvRect.left
                // The band is centered vertically on the list and spans its full width; its center
                // line is the test point for which child is current.
                centerFrameRect.top = rvRect.centerY() - centerFrameHeight / 2
                centerFrameRect.right = rvRect.right
                centerFrameRect.bottom = rvRect.centerY() + centerFrameHeight / 2
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                updateCenterFrame()
                // Snapping only follows a user drag, so the snap's own smooth scroll reaching idle
                // does not trigger another snap.
                if (newState == SCROLL_STATE_IDLE && everDrag) {
                    everDrag = false
                    (0 until recyclerView.childCount).forEach {
                        val childAt = recyclerView.getChildAt(it)
                        childAt.getGlobalVisibleRect(itemLocationWhenIdle)
                        if (itemLocationWhenIdle.top <= centerFrameRect.centerY()
                                && itemLocationWhenIdle.bottom > centerFrameRect.centerY()
                        ) {
                            // Moves the child's top onto the band's top, which centers the child
                            // when centerFrameHeight equals its height.
                            recyclerView.smoothScrollBy(0, itemLocationWhenIdle.top - centerFrameRect.top)
                            currentCenterPosition = recyclerView.layoutManager!!.getPosition(childAt)
                            return
                        }
                    }
                }
                // Set after the idle check so the flag outlives the settling state and is seen at
                // the next idle.
                everDrag = everDrag || newState == SCROLL_STATE_DRAGGING
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateCenterFrame()
                var centerPos = -1
                // Half the list height, used as the distance at which fading reaches its 0.7
                // maximum.
                val height = recyclerView.height / 2

                for (i in 0 until recyclerView.childCount) {
                    recyclerView.getChildAt(i).getGlobalVisibleRect(itemLocationWhenScroll)
                    if (itemLocationWhenScroll.top <= centerFrameRect.centerY()
                            && itemLocationWhenScroll.bottom > centerFrameRect.centerY()
                    ) {
                        // Holds a child index, not an adapter position, matching the indices used
                        // in the styling loop below.
                        centerPos = i
                        break
                    }
                }

                (0 until recyclerView.childCount).forEach { i ->
                    val childAt = recyclerView.getChildAt(i) as TextView
                    childAt.getGlobalVisibleRect(locationWhenScrollOfCenter)
                    // rvRect was refreshed by updateCenterFrame at the top of this callback.
                    val distance = abs(locationWhenScrollOfCenter.centerY().toFloat() - rvRect.centerY())
                    // With height 400, a child 200 pixels off center gets 1 - 0.5 * 0.7 = 0.65,
                    // and one 400 pixels off gets 0.3.
                    var ratio = 1f - distance / height.toFloat() * 0.7f
                    if (i == centerPos) {
                        ratio = 1f
                    }
                    childAt.alpha = ratio
                    val paint = childAt.paint
                    paint.isFakeBoldText = i == centerPos
                    // Text size runs from 14sp at ratio 0 to 16sp at ratio 1, so the centered
                    // child is always 16sp.
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPxFloat(14) + spToPxFloat(2) * ratio)
                }
            }
        })
    }
}
