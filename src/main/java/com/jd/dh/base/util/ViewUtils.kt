/*
 * Static helpers, callable from Java through @JvmStatic, that act on views which may be null and
 * do nothing when the view is null. The many aliases all lead into a few base methods: visible,
 * gone, setEnabled, enableAndAlpha and text. The text getters return an empty string when the view
 * or its text is null.
 */
package com.jd.dh.base.util

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * Null-safe view helpers: visibility, enabled state and text.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View?) = visible(view)

    @JvmStatic
    fun hide(view: View?) = gone(view)

    @JvmStatic
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    /** Visible if true, else gone. */
    @JvmStatic
    fun setVisibleOrGone(view: View?, visible: Boolean) {
        // Hiding uses GONE, so the view also gives up its layout space, unlike invisible.
        if (visible) visible(view) else gone(view)
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) = setVisibleOrGone(view, visible)

    @JvmStatic
    fun setEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    @JvmStatic
    fun setEnable(view: View?) = setEnabled(view, true)

    /** Disabled views are dimmed to the given alpha. */
    @JvmStatic
    fun enableAndAlpha(view: View?, enable: Boolean, alpha: Float) {
        view ?: return
        view.isEnabled = enable
        // Enabling always restores full opacity. For example, enable=false with alpha 0.5 shows
        // the view at half opacity, and a later enable=true brings it back to 1.
        view.alpha = if (enable) 1f else alpha
    }

    @JvmStatic
    fun setEnabledWithAlpha(view: View?, enable: Boolean) = enableAndAlpha(view, enable, 0.5f)

    @JvmStatic
    fun text(tv: TextView?): String = tv?.text?.toString() ?: ""

    @JvmStatic
    fun getText(tv: TextView?): String = text(tv)

    /**
     * Only this getter trims, so "  12 " gives "12" here but stays "  12 " from text and
     * getInputText.
     */
    @JvmStatic
    fun textOf(tv: TextView?): String = text(tv).trim()

    @JvmStatic
    fun getInputText(et: EditText?): String = text(et)

    /**
     * Text made only of spaces counts as no text.
     */
    @JvmStatic
    fun hasText(tv: TextView?): Boolean = text(tv).isNotBlank()

    @JvmStatic
    fun setTextSelected(tv: TextView?, selected: Boolean) {
        tv?.isSelected = selected
    }

    @JvmStatic
    fun setImageChecked(iv: ImageView?, checked: Boolean) {
        iv?.isSelected = checked
    }

    /** A click on the view closes the activity it sits in. */
    @JvmStatic
    fun setBackButton(view: View?) {
        // When the context is not an Activity, the safe cast gives null and the click does
        // nothing.
        view?.setOnClickListener { (it.context as? Activity)?.finish() }
    }

    /** A click on the eye icon shows or hides the password in the field. */
    @JvmStatic
    fun bindPasswordVisibility(eye: ImageView?, et: EditText?) {
        eye ?: return
        et ?: return
        eye.setOnClickListener {
            // The eye's selected state is the toggle: selected shows the password as plain text
            // and unselected masks it. After the switch the cursor is put after the last
            // character.
            eye.isSelected = !eye.isSelected
            et.transformationMethod = if (eye.isSelected) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
            et.setSelection(et.text.length)
        }
    }

    @JvmStatic
    fun forEachChild(group: ViewGroup?, action: (View) -> Unit) {
        group ?: return
        for (i in 0 until group.childCount) action(group.getChildAt(i))
    }
}
