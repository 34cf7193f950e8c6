/*
 * Sets up a title bar found inside the given view through chained calls. Each method looks up one
 * child by id, changes it and returns this, so calls can be joined in one expression. Lookups are
 * null-checked, so a view without that child is skipped without error. A resId or color of 0 means
 * "leave as is", except that background always clears the bar's own background first.
 * titleViewGone returns nothing, so it has to end a chain.
 */
package com.jd.dh.model_base_core.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jd.dh.model_base_core.R

class TitleConfig(private val view: View) {

    //***background
    fun background(@DrawableRes resId: Int = 0, color: Int = 0): TitleConfig {
        val flTitleBar = view.findViewById<RelativeLayout>(R.id.flTitleBar)
        // Cleared on every call, even when both arguments are 0.
        flTitleBar?.setBackgroundResource(0)
        val backgroundFl = view.findViewById<View>(R.id.layout_title_base_background)
        backgroundFl?.run {
            // resId wins over color: with both nonzero only resId is applied, and with both 0 the
            // background view keeps what it had.
            if (resId != 0) {
                setBackgroundResource(resId)
            } else if (color != 0) {
                setBackgroundColor(color)
            }
        }
        return this
    }

    //***backIcon

    fun backIcon(backListener: () -> Unit, @DrawableRes resId: Int = 0): TitleConfig {
        val backImageView = view.findViewById<ImageView>(R.id.title_back_iv)
        backImageView?.let {
            if (resId != 0) {
                it.setImageResource(resId)
            }
            // Shown even when resId is 0, so the image already in the layout stays.
            it.visibility = View.VISIBLE
            it.setOnClickListener { backListener.invoke() }
        }
        return this
    }

    //***leftIcon

    fun leftIcon(backListener: () -> Unit, @DrawableRes resId: Int = 0): TitleConfig {
        val backImageView = view.findViewById<ImageView>(R.id.title_left2_iv)
        backImageView?.let {
            if (resId != 0) {
                // Unlike backIcon, this view is only shown when an image is given, but the click
                // listener is attached either way.
                it.visibility = View.VISIBLE
                it.setImageResource(resId)
            }
            it.setOnClickListener { backListener.invoke() }
        }
        return this
    }

    //***title
    fun title(title: String?, titleColor: Int = 0): TitleConfig {
        val titleTextView = view.findViewById<TextView>(R.id.title_tv)
        titleTextView?.run {
            // A null title keeps the current text.
            title?.let { setText(it) }
            // 0 counts as "no color", so fully transparent black cannot be set here.
            if (titleColor != 0) {
                setTextColor(titleColor)
            }
        }
        return this
    }

    //**right icon
    fun rightIcon(@DrawableRes resId: Int = 0, backListener: () -> Unit): TitleConfig {
        val rightImageView = view.findViewById<ImageView>(R.id.title_right_iv)
        rightImageView?.run {
            // Same rule as leftIcon: shown only with an image, clickable either way.
            if (resId != 0) {
                visibility = View.VISIBLE
                setImageResource(resId)
            }
            setOnClickListener { backListener.invoke() }
        }
        return this
    }

    /**
     * 修改隐藏右上角
     */
    fun rightIconGone(gone: Boolean): TitleConfig {
        val rightImageView = view.findViewById<ImageView>(R.id.title_right_iv)
        rightImageView?.run {
                // GONE takes the icon out of layout instead of only hiding it.
                visibility = if (gone) View.GONE else View.VISIBLE
        }
        return this
    }

    //**right TEXT
    fun rightTitle(backListener: () -> Unit, title: String, titleColor: Int = 0): TitleConfig {
        val rightTextView = view.findViewById<TextView>(R.id.title_right_tv)
        rightTextView?.run {
            if (titleColor != 0) {
                setTextColor(titleColor)
            }
            // Always shown, and a titleColor of 0 keeps the current text color.
            visibility = View.VISIBLE
            text = title
            setOnClickListener { backListener.invoke() }
        }
        return this
    }

    /**
     * 修改隐藏标题栏
     */
    fun titleViewGone(gone: Boolean) {
        // Shows or hides the same background view that background() paints.
        val backgroundFl = view.findViewById<FrameLayout>(R.id.layout_title_base_background)
        backgroundFl?.run {
            if (gone) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }
}
