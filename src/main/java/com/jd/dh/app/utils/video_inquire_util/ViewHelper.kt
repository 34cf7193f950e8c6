/*
 * Batch helpers for Android views: they set visibility or enabled state on several views at once,
 * test groups of text fields or strings for blankness or equality, and copy or exchange sizes,
 * margins and positions between two views. The layout helpers change the views' existing
 * LayoutParams objects and then assign them back so the change takes effect, and they touch
 * margins only when both views carry MarginLayoutParams.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewHelper {

    fun allVisible(vararg views: View?) = views.forEach { it.makeVisible() }
    fun allInvisible(vararg views: View?) = views.forEach { it.makeInvisible() }
    fun allGone(vararg views: View?) = views.forEach { it.makeGone() }
    /**
     * visibleAndGone always shows v1 and hides v2, while visibleOrGone keeps the pair opposite:
     * true shows v1 and hides v2, and false does the reverse.
     */
    fun visibleAndGone(v1: View?, v2: View?) { v1.makeVisible(); v2.makeGone() }
    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        v1.setVisibleOrGone(visible); v2.setVisibleOrGone(!visible)
    }

    fun allVisibleOrGone(visible: Boolean, vararg views: View?) =
        if (visible) allVisible(*views) else allGone(*views)

    fun allVisileOrInvisible(visible: Boolean, vararg views: View?) =
        if (visible) allVisible(*views) else allInvisible(*views)

    fun enable(enable: Boolean, vararg views: View?) {
        // The safe call skips null entries.
        views.forEach { it?.isEnabled = enable }
    }

    /**
     * With no arguments, all() returns true, so allNotBlank() and allBlank() both report true on
     * empty input.
     */
    fun allNotBlank(vararg tvs: TextView?): Boolean = tvs.all { it.textOf().isNotBlank() }
    fun allBlank(vararg tvs: TextView?): Boolean = tvs.all { it.textOf().isBlank() }
    fun allBlank(vararg tvs: String?): Boolean = tvs.all { it.isNullOrBlank() }

    fun allEquals(vararg tvs: String?): Boolean {
        // Unlike the blank checks, empty input returns false here; nulls compare equal, so (null,
        // null) gives true and ("a", null) gives false.
        if (tvs.isEmpty()) return false
        val first = tvs.first()
        return tvs.all { it == first }
    }

    // Copies size, margins and position from one view to another
    fun copyLpAndPositon(from: View, to: View) {
        // Both views must already have layout params, since width and height are read and written
        // without a null check.
        val fl = from.layoutParams; val tl = to.layoutParams
        tl.width = fl.width; tl.height = fl.height
        if (fl is ViewGroup.MarginLayoutParams && tl is ViewGroup.MarginLayoutParams) {
            tl.leftMargin = fl.leftMargin; tl.topMargin = fl.topMargin
            tl.rightMargin = fl.rightMargin; tl.bottomMargin = fl.bottomMargin
        }
        // x and y are left plus translation, so this moves the target by changing its translation
        // rather than its layout position.
        to.x = from.x; to.y = from.y
        // Assigning the params back requests a new layout, so the copied width, height and margins
        // take effect.
        to.layoutParams = tl
    }

    // Swap margins
    fun swapMargin(v1: View, v2: View) {
        val p1 = v1.layoutParams; val p2 = v2.layoutParams
        if (p1 is ViewGroup.MarginLayoutParams && p2 is ViewGroup.MarginLayoutParams) {
            // These temporaries keep v1's margins before they are overwritten: left margins of 8
            // and 24 become 24 and 8.
            val tl=p1.leftMargin; val tt=p1.topMargin; val tr=p1.rightMargin; val tb=p1.bottomMargin
            p1.leftMargin = p2.leftMargin; p1.topMargin = p2.topMargin; p1.rightMargin = p2.rightMargin; p1.bottomMargin = p2.bottomMargin
            p2.leftMargin = tl; p2.topMargin = tt; p2.rightMargin = tr; p2.bottomMargin = tb
            v1.layoutParams = p1; v2.layoutParams = p2
        }
    }

    // Swap margins and width/height
    fun swapLpAndPosition(v1: View, v2: View) {
        val p1 = v1.layoutParams; val p2 = v2.layoutParams
        // Width and height are swapped even when the margins are not; the views' x and y are left
        // unchanged.
        val tw = p1.width; val th = p1.height
        p1.width = p2.width; p1.height = p2.height
        p2.width = tw; p2.height = th
        if (p1 is ViewGroup.MarginLayoutParams && p2 is ViewGroup.MarginLayoutParams) {
            val tl=p1.leftMargin; val tt=p1.topMargin; val tr=p1.rightMargin; val tb=p1.bottomMargin
            p1.leftMargin = p2.leftMargin; p1.topMargin = p2.topMargin; p1.rightMargin = p2.rightMargin; p1.bottomMargin = p2.bottomMargin
            p2.leftMargin = tl; p2.topMargin = tt; p2.rightMargin = tr; p2.bottomMargin = tb
        }
        v1.layoutParams = p1; v2.layoutParams = p2
    }

}
