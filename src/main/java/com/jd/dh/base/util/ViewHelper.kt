/*
 * Helpers that apply one visibility or enabled state to many views at once, mostly by handing each
 * view to ViewUtils. Null views are passed through in the visibility helpers and skipped in
 * enable. It also checks whether texts are all blank or all equal.
 */
package com.jd.dh.base.util

import android.view.View
import android.widget.TextView

object ViewHelper {
    fun allVisible(vararg views: View?) {
        for (v in views) ViewUtils.visible(v)
    }

    fun allInvisible(vararg views: View?) {
        for (v in views) ViewUtils.invisible(v)
    }

    fun allGone(vararg views: View?) {
        for (v in views) ViewUtils.gone(v)
    }

    fun visibleAndGone(v1: View?, v2: View?) {
        ViewUtils.visible(v1)
        ViewUtils.gone(v2)
    }

    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        ViewUtils.setVisibleOrGone(v1, visible)
        // v2 always gets the opposite of v1, e.g. visible=false hides v1 and shows v2.
        ViewUtils.setVisibleOrGone(v2, !visible)
    }

    //Visible if true, else gone
    fun allVisileOrGone(visible: Boolean, vararg views: View?) {
        if (visible) allVisible(*views) else allGone(*views)
    }

    fun allVisileOrInvisible(visible: Boolean, vararg views: View?) {
        if (visible) allVisible(*views) else allInvisible(*views)
    }

    fun enable(enable: Boolean, vararg views: View?) {
        // Null entries are skipped.
        for (v in views) if (v != null) v.isEnabled = enable
    }

    fun allBlank(vararg tvs: TextView?): Boolean {
        // With no views, both this and allNotBlank return true, since all is true on an empty
        // array.
        return tvs.all { ViewUtils.text(it).isBlank() }
    }

    fun allNotBlank(vararg tvs: TextView?): Boolean {
        return tvs.all { !ViewUtils.text(it).isBlank() }
    }

    fun allBlank(vararg tvs: String?): Boolean {
        // A null string counts as blank.
        return tvs.all { it == null || it.isBlank() }
    }

    fun allEquals(vararg tvs: String?): Boolean {
        // No arguments give false; nulls compare equal, so (null, null) is true and ("a", null) is
        // false.
        if (tvs.isEmpty()) return false
        val first = tvs.first()
        return tvs.all { it == first }
    }

    fun enableAndAlpha(view: View?, enable: Boolean = true, alpha: Float = 0.5f) {
        ViewUtils.enableAndAlpha(view, enable, alpha)
    }

}
