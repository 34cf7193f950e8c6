/*
 * Plain-function forms of the dp, offsetScreenLeft and formatTime extensions, callable without a
 * receiver.
 */
package com.jd.dh.app.utils.video_inquire_util

import java.util.concurrent.TimeUnit

fun getDp(value: Number): Int = value.dp

fun getOffsetScreenLeft(value: Number): Int = value.offsetScreenLeft

fun formatTime(time: Int, unit: TimeUnit): String = time.formatTime(unit)
