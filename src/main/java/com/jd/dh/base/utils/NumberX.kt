/*
 * Converts sizes between dp, sp and pixels and resolves colour resources. The Context extensions
 * read that context's display metrics and return 0 for a null context. The Int shortcuts route
 * through DoctorHelperApplication.instance and fall back to 0 when it is null. The dp, sp and dpi
 * properties instead use Resources.getSystem() metrics, so they need no Context but see only the
 * system display configuration.
 */
package com.jd.dh.base.utils

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import android.util.TypedValue
import com.jd.dh.app.DoctorHelperApplication

/**
 * 资源获取
 */
fun Context?.color(colorResId: Int) = if (this == null) 0 else ContextCompat.getColor(this, colorResId)

/**
 * Dp转Px
 */
fun Context?.dp2px(dp: Int): Int {

    return if (this == null) 0 else {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        val scale = this.resources.displayMetrics.density
        ((dp * scale) + 0.5f).toInt()
    }
}

/**
 * Sp转Px
 */
fun Context?.sp2px(sp: Int): Int {

    return if (this == null) 0 else {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting.
        val scale = this.resources.displayMetrics.scaledDensity
        ((sp * scale) + 0.5f).toInt()
    }
}

fun Int.dp2px() = DoctorHelperApplication.instance?.dp2px(this) ?: 0

fun Int.sp2px() = DoctorHelperApplication.instance?.sp2px(this) ?: 0

/**
 * 数字转 float 和 dp
 * dp -> dpi
 */

val Int.dp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(), Resources.getSystem().displayMetrics
    )

/**
 * This truncates instead of rounding; for example, 1 dp at density 2.75 gives 2.75, which becomes
 * 2.
 */
val Int.dpi
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

val Int.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        toFloat(), Resources.getSystem().displayMetrics
    )

val Int.f
    get() = toFloat()

val Float.dp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, Resources.getSystem().displayMetrics
    )

val Float.dpi
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, Resources.getSystem().displayMetrics
    ).toInt()

val Float.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this, Resources.getSystem().displayMetrics
    )

val Float.i
    get() = toInt()

/**
 * 获取px转成sp
 */
val Float.pxToSp
    get() = this / Resources.getSystem().displayMetrics.scaledDensity
