/*
 * Turns hex strings or color resource ids into ARGB ints and holds a few colors that are parsed
 * once, when Colors is first used.
 */
package com.jd.dh.app.utils

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.jd.dh.app.DoctorHelperApplication

/**
 * 颜色
 */
object Colors {
    @JvmStatic
    fun color(c: String): Int {
        return Color.parseColor(c)
    }

    @JvmStatic
    fun color(res: Int): Int {
        // Resolves the resource through the application instance, so it depends on
        // DoctorHelperApplication.instance being set.
        return ContextCompat.getColor(DoctorHelperApplication.instance, res)
    }

    val _333 = Color.parseColor("#333333")
    val _999 = Color.parseColor("#999999")
    val orange = Color.parseColor("#FF8A16")
    val f0 = Color.parseColor("#F0F0F0")
}
