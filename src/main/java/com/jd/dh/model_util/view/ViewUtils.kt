/*
 * Visibility and text helpers that do nothing, or return an empty string, when the view is null.
 */
package com.jd.dh.model_util.view

import android.view.View
import android.widget.TextView

/**
 * Null-safe visibility and text helpers.
 */
object ViewUtils {

    @JvmStatic
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun invisible(view: View?) {
        // Hidden, but still taking its space, unlike gone.
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    /** Visible if true, else gone. */
    @JvmStatic
    fun visibleOrGone(view: View?, visible: Boolean) {
        if (visible) visible(view) else gone(view)
    }

    /**
     * Empty string for a null view or null text.
     */
    @JvmStatic
    fun text(tv: TextView?): String = tv?.text?.toString() ?: ""
}
