/*
 * Draws a drawable image inside text so that it sits on the vertical middle of the line's text
 * rather than on the baseline. The drawable is built and padded with the left and right margins
 * from the ImageInfo once, on first request. draw then reuses that cached drawable and only shifts
 * the canvas.
 */
package com.jd.dh.app.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 提供图片用于{@link TextView 和 {@link Spannable } 之间的居中显示
 */
class CenteredImageSpan(context: Context?, val info: ImageInfo) : ImageSpan(context!!, info.imgResId) {

    private var nowDrawable: Drawable? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // This centres the drawable on the midpoint between ascent and descent around baseline y.
        // For example, y=100, ascent=-40, descent=10 and bounds.bottom=30 give (110+60)/2-15=70.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    // 首次获取时在图片左右加上边距
    override fun getDrawable(): Drawable {
        // The result is cached so the margins are added only once, and every later call returns
        // the same bounds.
        if (nowDrawable == null) {
            nowDrawable = super.getDrawable()
            val rect = nowDrawable!!.bounds
            rect.left = (rect.left + info.leftMargin).toInt()
            // The right edge gets both margins because the left edge has already moved by
            // leftMargin. For example, bounds 0..40 with margins 4 and 6 become 4..50.
            rect.right = (rect.right + info.rightMargin + info.leftMargin).toInt()
            nowDrawable!!.bounds = rect
        }
        return nowDrawable!!
    }

}
