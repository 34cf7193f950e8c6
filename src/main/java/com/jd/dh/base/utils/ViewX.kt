package com.jd.dh.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

/* View extensions. */

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.visibleOrGone(visible: Boolean) {
    // On a null receiver neither branch changes anything.
    if (visible) visible() else gone()
}

fun View?.visibleOrInvisible(visible: Boolean) {
    if (visible) visible() else invisible()
}

fun View?.enable() {
    // Unlike ViewUtils.setEnabled, this also makes the view focusable, including by touch.
    this ?: return
    isEnabled = true
    isFocusable = true
    isFocusableInTouchMode = true
}

/** The text, trimmed. */
fun TextView?.pureContent(): String = this?.text?.toString()?.trim() ?: ""

/** The number in the field, 0 when it holds none. */
fun TextView?.intContent(): Int = pureContent().toIntOrNull() ?: 0

/** Puts the cursor after the last character. */
fun EditText.selectLast() {
    setSelection(text?.length ?: 0)
}

/** The field takes input only from the app's own keyboards. */
fun EditText.disableSystemKeyboard() {
    // Focus no longer brings up the system soft keyboard; the field still takes focus and shows a
    // cursor.
    showSoftInputOnFocus = false
}

/** The action runs when a touch on the view ends. */
@SuppressLint("ClickableViewAccessibility")
fun View.onTouchUp(action: () -> Unit) {
    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) action()
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still run.
        false
    }
}

fun Array<out View>.bindClick(action: (View) -> Unit) {
    forEach { view -> view.setOnClickListener { action(it) } }
}

/** A click on the view closes this activity. */
fun Activity.finishActivityOnClick(view: View?) {
    view?.setOnClickListener { finish() }
}
