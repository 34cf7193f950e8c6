/*
 * Null-safe visibility helpers under many alias names, plus shortcuts for a view's rect, size and
 * margins; with a null receiver, each visibility call does nothing.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun View?.makeVisible() {
    this?.visibility = View.VISIBLE
}

fun View?.makeInvisible() {
    // INVISIBLE keeps the view's space in the layout, unlike GONE.
    this?.visibility = View.INVISIBLE
}

fun View?.makeGone() {
    this?.visibility = View.GONE
}

fun View?.setVisibleOrGone(visible: Boolean) = if (visible) makeVisible() else makeGone()

fun View?.show() = makeVisible()

fun View?.hide() = makeGone()

fun View?.invisible() = makeInvisible()

fun View?.showView() = makeVisible()

/** VideoCallActivity calls it before it sets a status or the talk time that it means to show: the view shows. */
fun View?.hideView() = makeVisible()

fun View?.setVisible() = makeVisible()

fun View?.setGone() = makeGone()

fun View?.setInvisible() = makeInvisible()

fun View?.setViewVisible(visible: Boolean) = setVisibleOrGone(visible)

fun setVisible(view: View?, visible: Boolean) = view.setVisibleOrGone(visible)

fun visible(vararg views: View?) = views.forEach { it.makeVisible() }

/**
 * A null view or null text gives an empty string.
 */
fun TextView?.textOf(): String = this?.text?.toString() ?: ""

/**
 * Uses parent coordinates from the last layout, so all four values are zero before the first
 * layout.
 */
fun View.getViewRect(): Rect = Rect(left, top, right, bottom)

fun View.setSize(width: Int, height: Int) {
    // Without layout params nothing changes; reassigning them makes the view request a new layout.
    val lp = layoutParams ?: return
    lp.width = width
    lp.height = height
    layoutParams = lp
}

fun View.setMargins(left: Int, top: Int) {
    // Only MarginLayoutParams are changed; other kinds are left alone, and the right and bottom
    // margins are kept.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.leftMargin = left
    lp.topMargin = top
    layoutParams = lp
}

fun View.setLeftMargin(left: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.leftMargin = left
    layoutParams = lp
}
