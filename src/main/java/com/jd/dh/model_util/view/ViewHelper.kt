/*
 * Batch helpers for groups of views. They set visibility or enabled state on several views that
 * may be null, test TextViews or strings for blank or equal text, and copy or swap size, margins
 * and x/y between two views. Visibility changes are passed to ViewUtils one view at a time. The
 * layout helpers change the views' existing LayoutParams objects in place and then assign them
 * back so the views pick up the change.
 */
package com.jd.dh.model_util.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewHelper {
    fun allGone(vararg views: View?) {
        for (view in views) {
            ViewUtils.gone(view)
        }
    }

    fun allInvisible(vararg views: View?) {
        for (view in views) {
            ViewUtils.invisible(view)
        }
    }

    fun allVisible(vararg views: View?) {
        for (view in views) {
            ViewUtils.visible(view)
        }
    }

    fun visibleAndGone(v1: View?, v2: View?) {
        ViewUtils.visible(v1)
        ViewUtils.gone(v2)
    }

    /**
     * v1 is passed visible and v2 is passed !visible, so the two views always get opposite flags.
     */
    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        ViewUtils.visibleOrGone(v1, visible)
        ViewUtils.visibleOrGone(v2, !visible)
    }

    fun allVisibleOrGone(visible: Boolean, vararg views: View?) {
        if (visible) {
            allVisible(*views)
        } else {
            allGone(*views)
        }
    }

    /**
     * Unlike allVisibleOrGone, the false branch calls allInvisible rather than allGone.
     */
    fun allVisileOrInvisible(visible: Boolean, vararg views: View?) {
        if (visible) {
            allVisible(*views)
        } else {
            allInvisible(*views)
        }
    }

    fun enable(enable: Boolean, vararg views: View?) {
        for (view in views) {
            // Null entries are skipped by the safe call.
            view?.isEnabled = enable
        }
    }

    /**
     * 所有都为空
     */
    fun allBlank(vararg tvs: TextView?): Boolean {
        // The loop stops at the first TextView whose text is not blank. An empty argument list
        // returns true.
        for (tv in tvs) {
            val text = ViewUtils.text(tv)
            if (text.isNotBlank()) {
                return false
            }
        }
        return true
    }

    /**
     * 所有都不为空
     */
    fun allNotBlank(vararg tvs: TextView?): Boolean {
        // This returns false at the first blank text. An empty argument list still returns true.
        for (tv in tvs) {
            val text = ViewUtils.text(tv)
            if (text.isBlank()) {
                return false
            }
        }
        return true
    }

    fun allBlank(vararg tvs: String?): Boolean {
        for (s in tvs) {
            // A null string counts as blank and is skipped, so allBlank(null, " ") is true.
            s ?: continue
            if (s.isNotBlank()) {
                return false
            }
        }
        return true
    }

    fun allEquals(vararg tvs: String?): Boolean {
        // An empty list returns false here, while both allBlank overloads return true. Nulls are
        // equal to each other, so allEquals(null, null) is true.
        if (tvs.isEmpty()) return false
        val first = tvs.first()
        for (s in tvs) {
            if (s != first) {
                return false
            }
        }
        return true
    }

    /**
     * 复制宽高、x、y到新的view的布局参数
     */
    fun copyLpAndPositon(from: View, to: View) {
        val lp = from.layoutParams
        val toLp = to.layoutParams

        toLp.width = lp.width
        toLp.height = lp.height
        // Margins are copied only when both views have MarginLayoutParams. Otherwise only width,
        // height and x/y are copied.
        if (lp is ViewGroup.MarginLayoutParams && toLp is ViewGroup.MarginLayoutParams) {
            val l = lp.leftMargin
            val t = lp.topMargin
            val r = lp.rightMargin
            val b = lp.bottomMargin
            toLp.leftMargin = l
            toLp.topMargin = t
            toLp.rightMargin = r
            toLp.bottomMargin = b
        }
        // View.x and View.y include translation, so the target's translation is set so that it
        // lands at the source's drawn position.
        val x = from.x
        val y = from.y
        to.x = x
        to.y = y
        // Assigning layoutParams back is what makes the view apply the changed width, height and
        // margins.
        to.layoutParams = toLp
    }

    fun swapMargin(v1: View, v2: View) {
        val lp1 = v1.layoutParams
        val lp2 = v2.layoutParams

        // If either view lacks MarginLayoutParams, nothing is changed and neither view is re-laid
        // out.
        if (lp1 is ViewGroup.MarginLayoutParams && lp2 is ViewGroup.MarginLayoutParams) {
            val l = lp1.leftMargin
            val t = lp1.topMargin
            val r = lp1.rightMargin
            val b = lp1.bottomMargin
            lp1.leftMargin = lp2.leftMargin
            lp1.topMargin = lp2.topMargin
            lp1.rightMargin = lp2.rightMargin
            lp1.bottomMargin = lp2.bottomMargin
            lp2.leftMargin = l
            lp2.topMargin = t
            lp2.rightMargin = r
            lp2.bottomMargin = b

            v1.layoutParams = lp1
            v2.layoutParams = lp2
        }
    }

    /**
     * 交换布局参数
     */
    fun swapLpAndPosition(v1: View, v2: View) {
        val lp1 = v1.layoutParams
        val lp2 = v2.layoutParams
        // Width and height are always swapped. Margins are swapped only when both views have
        // MarginLayoutParams.
        val w = lp1.width
        val h = lp1.height
        lp1.width = lp2.width
        lp1.height = lp2.height
        lp2.width = w
        lp2.height = h

        if (lp1 is ViewGroup.MarginLayoutParams && lp2 is ViewGroup.MarginLayoutParams) {
            val l = lp1.leftMargin
            val t = lp1.topMargin
            val r = lp1.rightMargin
            val b = lp1.bottomMargin
            lp1.leftMargin = lp2.leftMargin
            lp1.topMargin = lp2.topMargin
            lp1.rightMargin = lp2.rightMargin
            lp1.bottomMargin = lp2.bottomMargin
            lp2.leftMargin = l
            lp2.topMargin = t
            lp2.rightMargin = r
            lp2.bottomMargin = b
        }

        // Both params objects are assigned back so that each view applies the swapped values.
        v1.layoutParams = lp1
        v2.layoutParams = lp2
    }
}
