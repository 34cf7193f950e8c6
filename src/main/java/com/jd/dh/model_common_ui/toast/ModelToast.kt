/*
 * Shows short messages, optionally with an icon, through one centered Toast whose custom view is
 * inflated once by init. init must run before any show call. After that, each show rewrites the
 * shared message and image views and reuses the same Toast. A new message is always shown, while a
 * repeat of the last message is shown only if enough time has passed.
 */
package com.jd.dh.model_common_ui.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.jd.dh.model_common_ui.R

@SuppressLint("StaticFieldLeak")
object ModelToast {

    /**
     * Kept statically after init and used to look up strings and drawables.
     */
    private var mContext: Context? = null
    private var mToast: Toast? = null
    // last time being show
    private var oneTime: Long = 0

    private var messageView: TextView? = null

    private var imageView: ImageView? = null
    // last messsage being shown
    private var oldMsg: String = ""

    @JvmStatic
    @SuppressLint("WrongConstant", "StaticFieldLeak")
    fun init(context: Context) {
        mContext = context
        val inflate = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflate.inflate(R.layout.common_toast, null)
        messageView = view.findViewById<TextView>(R.id.common_toast_message)
        imageView = view.findViewById<ImageView>(R.id.common_toast_image)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageView!!.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
        mToast = Toast(context)
        mToast?.setGravity(Gravity.CENTER, 0, 0)
        mToast?.setDuration(Toast.LENGTH_SHORT)
        mToast?.setView(view)
    }

    @JvmStatic
    @JvmOverloads
    fun show(resId: Int, duration: Int = Toast.LENGTH_SHORT, @DrawableRes imageRes: Int = 0) {
        val message = mContext!!.getString(resId)
        show(message, duration, imageRes)
    }

    /**
     * [duration] is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @JvmStatic
    @JvmOverloads
    fun show(s: String, duration: Int = Toast.LENGTH_SHORT, @DrawableRes imageRes: Int = 0) {
        if (mContext == null) {
            throw RuntimeException("toast 没有在application中初始化")
        }
        mToast?.setDuration(duration)
        // Any positive drawable id is set as the icon view's background. 0, the default, hides the
        // icon.
        if (imageRes > 0) {
            imageView!!.visibility = View.VISIBLE
            imageView!!.background = ContextCompat.getDrawable(mContext!!, imageRes)
        } else {
            imageView!!.visibility = View.GONE
        }
        messageView?.setText(s)
        val currentTimeMillis = System.currentTimeMillis()
        if (s == oldMsg) {
            // Elapsed milliseconds are compared with the duration argument itself, the same value
            // that was passed to setDuration above.
            if (currentTimeMillis - oneTime > duration) {
                mToast?.show()
            }
        } else {
            oldMsg = s
            mToast?.show()
        }
        // The timestamp is updated even when a repeat was not shown, so the gap is always measured
        // from the latest call.
        oneTime = currentTimeMillis
    }

}
