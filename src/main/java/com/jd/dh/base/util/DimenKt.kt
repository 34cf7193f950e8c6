/*
 * Converts dp and sp sizes to pixels and resolves color resources, using either a given Context,
 * the application instance, or the system display metrics.
 */
package com.jd.dh.base.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.jd.dh.app.DoctorHelperApplication

fun getColor(context: Context?, colorResId: Int): Int {
    return if (context == null) {
        0
    } else ContextCompat.getColor(context, colorResId)
}

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 +
 * 0.5 = 28. A null context gives 0.
 */
fun dp2px(context: Context?, dp: Int): Int {
    return if (context == null) {
        0
    } else {
        val density = context.resources.displayMetrics.density
        (dp.toFloat() * density + 0.5f).toInt()
    }
}

fun sp2px(context: Context?, sp: Int): Int {
    return if (context == null) {
        0
    } else {
        val scaleDensity = context.resources.displayMetrics.scaledDensity
        (sp.toFloat() * scaleDensity + 0.5f).toInt()
    }
}

/**
 * Uses the application instance as the context, and gives 0 when that instance is null.
 */
fun dp2px(dp: Int): Int  = DoctorHelperApplication.instance?.let { dp2px(it, dp) } ?: 0

fun sp2px(sp: Int): Int = DoctorHelperApplication.instance?.let { sp2px(it, sp) } ?: 0

/**
 * These read Resources.getSystem() display metrics rather than a Context's. The Int results
 * truncate instead of rounding, so 10 dp at density 2.75 gives 27 here where dp2px gives 28.
 */
fun dpToPxFloat(dp: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

fun dpToPxInt(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun spToPxFloat(sp: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics)

fun dpToPxFloat(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

fun dpToPxInt(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

fun spToPxFloat(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)

fun pxToSp(px: Float): Float = px / Resources.getSystem().displayMetrics.scaledDensity

fun Float.toInt(): Int = this.toInt()

fun Int.toFloat(): Float = this.toFloat()
