/*
 * Wraps color-string parsing and the compat color-resource lookup as static calls usable from
 * Java.
 */
package com.jd.dh.model_util

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

object ColorUtils {
    @JvmStatic
    fun parseColor(colorString: String): Int = Color.parseColor(colorString)

    @JvmStatic
    fun getColor(context: Context, res: Int): Int = ContextCompat.getColor(context, res)
}
