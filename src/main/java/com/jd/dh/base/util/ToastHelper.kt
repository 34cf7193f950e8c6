package com.jd.dh.base.util

import android.content.Context
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.jd.yz.R

/**
 * Shows messages through one shared Toast whose custom layout holds a text view and an optional
 * image. init must run first: it inflates the layout, keeps its views and builds the centered
 * Toast. Every show call reuses these, changing only the text, image and duration. It also uses
 * the remembered last message and time to suppress quick repeats of the same text.
 */
object ToastHelper {
    private var appContext: Context? = null
    private var toast: Toast? = null
    private var messageView: TextView? = null
    private var lastShowTime: Long = 0
    private var lastMessage = ""
    private var imageView: ImageView? = null

    @JvmStatic
    fun init(application: Context?) {
        appContext = application
        val layoutInflater = appContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val toastLayout = layoutInflater.inflate(R.layout.toast, null)

        messageView = toastLayout.findViewById(R.id.message)
        imageView = toastLayout.findViewById(R.id.image)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageView!!.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
        toast = Toast(application)
        toast?.let {
            it.setGravity(Gravity.CENTER, 0, 0)
            it.setDuration(Toast.LENGTH_SHORT)
            it.setView(toastLayout)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun show(strId: Int, duration: Int = Toast.LENGTH_SHORT, imageId: Int = 0) {
        // The string is resolved before the null check in the String overload runs, so calling
        // this before init fails with a NullPointerException rather than the RuntimeException
        // below.
        show(appContext!!.getString(strId), duration, imageId)
    }

    @JvmStatic
    @JvmOverloads
    fun show(text: String, duration: Int = Toast.LENGTH_SHORT, imageId: Int = 0) {
        if (appContext == null) {
            throw RuntimeException("toast 没有在application中初始化")
        }
        toast?.setDuration(duration)
        // Ids that are zero or negative hide the image, so a picture set by an earlier call does
        // not stay on the reused view.
        if (imageId > 0) {
            ViewUtils.show(imageView)
            imageView!!.background = ContextCompat.getDrawable(appContext!!, imageId)
        } else {
            ViewUtils.hide(imageView)
        }
        messageView?.text = text
        val now = System.currentTimeMillis()
        // the same message is shown again only after the time gap exceeds the duration value
        if (text == lastMessage) {
            if (now - lastShowTime > duration) {
                toast?.show()

            }
        } else {
            lastMessage = text
            toast?.show()

        }
        // Updated on every call, including suppressed ones, so the gap is measured from the last
        // request rather than the last display.
        lastShowTime = now
    }
}
