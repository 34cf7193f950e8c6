/*
 * Kotlin extensions for time values and views: whole seconds or minutes from milliseconds,
 * durations as clock text, delayed hiding of a view, and dp and screen-offset helpers. goneDelay
 * keeps a map from weak view references to weak references of their pending runnables. Because of
 * this map, a new call for the same view cancels the earlier hide before scheduling its own. The
 * runnable removes its own entry when it runs. The dp helpers yield 0 when the application
 * instance is null.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.view.View
import com.jd.andcomm.permission.DensityUtil3
import com.jd.dh.app.DoctorHelperApplication
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Each key is a separate WeakReference object, so lookups scan the entries and compare the
 * referenced views.
 */
private val hideRunnableList = mutableMapOf<WeakReference<View>, WeakReference<Runnable>>()

var Long.second: Long
    get() = this / 1000
    // assigning has no effect
    set(value) {}

var Long.minute: Long
    get() = this / 1000 / 60
    // assigning has no effect
    set(value) {}

/**
 * long 72454854 ms
 * 格式化后 20:07:34
 * 如果不超过60分钟，则格式为 20:07
 */
fun Long.formatTime(unit:TimeUnit = TimeUnit.MILLISECONDS): String {
    // Sub-second remainders are dropped, and hours do not wrap at 24, so 90000000 ms gives
    // 25:00:00.
    var timeLong = unit.toMillis(this) / 1000
    val second = timeLong % 60
    timeLong /= 60
    val minute = timeLong % 60
    val hour = timeLong / 60
    if (hour > 0) {
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }
    // Under an hour, 65000 ms gives 01:05.
    return String.format("%02d:%02d", minute, second)
}

fun Int.formatTime(unit: TimeUnit = TimeUnit.MILLISECONDS): String{
    return this.toLong().formatTime(unit)
}

/**
 * 隐藏一段时间后的View
 */
fun View?.goneDelay(time:Long,unit: TimeUnit = TimeUnit.SECONDS){
    // A null receiver schedules nothing.
    val view = this ?: return
    var ref: WeakReference<View>? = null

    for (entry in hideRunnableList) {
        if (entry.key.get() == view){
            // Cancels the earlier pending hide so that only the latest delay takes effect.
            view.removeCallbacks(entry.value.get())
            ref = entry.key
            break
        }
    }
    ref?.apply{
        hideRunnableList.remove(this)
    }
    val weakReferenceRefer = WeakReference(view)
    Runnable{
        view.makeGone()
        hideRunnableList.remove(weakReferenceRefer)
    }.apply{
        // Stored so that a later call for the same view can find and cancel this runnable.
        hideRunnableList[weakReferenceRefer] = WeakReference(this)
        view.postDelayed(this,unit.toMillis(time))
    }


}

val Number.dp
get() = DoctorHelperApplication.instance?.let{DensityUtil3.dp(this.toInt())}?:0
val Number.offsetScreenLeft
    get() = DoctorHelperApplication.instance?.let{
        // Screen width minus the value, which goes negative when the value exceeds the width.
        DensityUtil3.getScreenWidth(it) - this.toInt()
    }?:0
