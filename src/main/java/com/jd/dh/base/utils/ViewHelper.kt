/*
 * Batch helpers that apply visibility, enabled state or text checks to several views at once. The
 * visibility methods delegate to the View extensions visible, invisible, gone and visibleOrGone.
 * The vararg methods forward their arrays with the spread operator, so the allVisileOr methods are
 * thin switches over allVisible, allGone and allInvisible.
 */
package com.jd.dh.base.utils

import android.view.View
import android.widget.TextView

/**
 * 操作 View 实用工具类
 */
object ViewHelper {

    fun allVisible(vararg views: View?) {
        views.forEach { it.visible() }
    }

    fun allInvisible(vararg views: View?) {
        views.forEach { it.invisible() }
    }

    fun allGone(vararg views: View?) {
        views.forEach { it.gone() }
    }

    fun visibleAndGone(v1: View?, v2: View?) {
        v1.visible()
        v2.gone()
    }

    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        // The two views receive opposite flags, so they are set in opposite states.
        v1.visibleOrGone(visible)
        v2.visibleOrGone(!visible)
    }

    fun allVisileOrGone(visible: Boolean, vararg views: View?) {
        if (visible) {
            allVisible(*views)
        } else {
            allGone(*views)
        }
    }

    fun allVisileOrInvisible(visible: Boolean, vararg views: View?) {
        if (visible) {
            allVisible(*views)
        } else {
            allInvisible(*views)
        }
    }

    fun enable(enable: Boolean, vararg views: View?) {
        // The safe call skips null entries.
        views.forEach { it?.isEnabled = enable }
    }

    /**
     * 如果所有 text 都不为 blank ，返回 true
     */
    fun allNotBlank(vararg tvs: TextView): Boolean {
        // Stops at the first blank text; with no arguments it returns true.
        tvs.forEach { if (it.pureContent().isBlank()) return false }
        return true
    }

    /**
     * 如果所有 text 都为blank ，返回 true
     */
    fun allBlank(vararg tvs: TextView): Boolean {
        // Stops at the first non-blank text; with no arguments it returns true.
        tvs.forEach { if (!it.pureContent().isBlank()) return false }
        return true
    }

    /**
     * 如果所有字符串都为 null 或 blank ，返回 true
     */
    fun allBlank(vararg tvs: String?): Boolean {
        // Null counts as blank, and an empty argument list returns true.
        tvs.forEach { if (it != null && !it.isBlank()) return false }
        return true
    }

    fun allEquals(vararg tvs: String): Boolean {
        // 为空，返回 false
        val last = tvs.firstOrNull() ?: return false
        // Compares each string by value with the first; for example, ("a", "a", "b") returns false
        // at the third entry.
        tvs.forEach { if (it != last) return false }
        return true
    }


}
