/*
 * A clickable text span that runs the LinkInfo callback when tapped and draws its text in the
 * given color with no underline or highlight.
 */
package com.jd.dh.app.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 替换字体部分的url
 *
 */
class CustomClickUrlSpan(private val info: LinkInfo) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = widget.context ?: return

        // When clickRunnable is null, a tap does nothing.
        info.clickRunnable?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = info.normalColor
        ds.isUnderlineText = false
        // A background color of 0 is fully transparent, so no highlight is drawn behind the link.
        ds.bgColor = 0
    }

}
