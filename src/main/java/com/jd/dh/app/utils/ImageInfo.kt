/*
 * Image resource with left and right margins and an optional click callback.
 */
package com.jd.dh.app.utils

class ImageInfo(val imgResId: Int, val leftMargin: Float, val rightMargin: Float, val clickRunnable:(()->Unit)?=null)
