/*
 * Two ways to get a colour int: by parsing a colour string, or by resource id through
 * ContextCompat.
 */
package com.jd.dh.model_util.res

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

object Colors {

    @JvmStatic
    fun color(c: String) = Color.parseColor(c)

    @JvmStatic
    fun color(context: Context, res: Int) = ContextCompat.getColor(context, res)
}
