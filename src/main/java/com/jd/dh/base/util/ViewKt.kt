package com.jd.dh.base.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/* View helpers as extension and top-level functions. */

fun View?.show() {
    // A null receiver is ignored, so these can be called on optional views.
    this?.visibility = View.VISIBLE
}

fun View?.hide() {
    // GONE frees the view's layout space, unlike INVISIBLE.
    this?.visibility = View.GONE
}

/** Visible with true (the default), gone with false. */
fun View?.visible(visible: Boolean = true) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View?.setVisible(visible: Boolean) = visible(visible)

fun showView(view: View?) = view.show()

fun hideView(view: View?) = view.hide()

/**
 * A null view or null text gives an empty string.
 */
fun getText(tv: TextView?): String = tv?.text?.toString() ?: ""

fun TextView.getTextString(): String = text?.toString() ?: ""

/** The number in the field, 0 when it holds none. */
fun TextView.getIntValue(): Int = getTextString().trim().toIntOrNull() ?: 0

/** Lets the field take focus and input. */
fun EditText.setInputEnabled() {
    isFocusable = true
    isFocusableInTouchMode = true
}

fun EditText?.setEditable(editable: Boolean) {
    // A null field is ignored. A field that is not editable also hides its cursor.
    this ?: return
    isFocusable = editable
    isFocusableInTouchMode = editable
    isCursorVisible = editable
}

/** Focuses the field and opens the system keyboard on it. */
fun showKeyboard(et: EditText?) {
    et ?: return
    et.setInputEnabled()
    // showSoftInput acts on the focused view, so focus comes first.
    et.requestFocus()
    (et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
}

fun showSoftKeyboard(et: EditText?) = showKeyboard(et)

/** Closes the system keyboard opened for the view's window. */
fun hideKeyboard(view: View?) {
    view ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The field takes no focus by itself: a tap makes it editable and runs the action.
 */
fun EditText.focusThen(action: () -> Unit) {
    // The field is not focusable, so a tap reaches the click listener instead of opening input.
    // The listener stays, so later taps run the action again.
    isFocusable = false
    isFocusableInTouchMode = false
    setOnClickListener {
        setInputEnabled()
        action()
    }
}

fun EditText.setFocusAction(action: () -> Unit) = focusThen(action)

/** Undoes setFocusAction: the field takes focus and input directly again. */
fun EditText.removeFocusAction() {
    setOnClickListener(null)
    // setOnClickListener(null) still makes the view clickable, so clickable is cleared after it.
    isClickable = false
    setInputEnabled()
}

/** The action runs when the keyboard's action key (done, next ...) ends the input. */
fun EditText.setOnEditAction(action: () -> Unit) {
    setOnEditorActionListener { _, _, _ ->
        action()
        // Returning false lets the system's own handling of the action key run too.
        false
    }
}

/** The action runs whenever the field gains focus. */
fun EditText.bindFocusKeyboard(onFocus: () -> Unit) {
    // Replaces any earlier focus listener. Losing focus does nothing.
    setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) onFocus()
    }
}

fun Array<out View>.setOnClickListener(action: (View) -> Unit) {
    // The action receives the view that was tapped.
    forEach { view -> view.setOnClickListener { action(it) } }
}

fun setListVisible(list: View?, visible: Boolean) = list.visible(visible)

/** Back to the top, and hidden until it has items again. */
fun resetList(list: RecyclerView?) {
    list ?: return
    list.scrollToPosition(0)
    // Hidden as GONE. Showing the list again is left to the caller.
    list.hide()
}

fun <T : View> T.modifyLayoutParams(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    // Throws ClassCastException when the parent's layout params are not margin params. Assigning
    // them back makes the view take the change.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.block()
    layoutParams = params
}
