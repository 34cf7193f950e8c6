/*
 * Extension helpers that shift, inspect and format java.util.Date values, treating a null receiver
 * as empty input and returning null, false or an empty string. The shifting functions load the
 * date into a new Calendar in the default time zone, add the offset to one field and return the
 * resulting Date, so Calendar handles month and year rollover. Formatting shares the top-level
 * map, which holds one SimpleDateFormat per pattern string.
 */
package com.jd.dh.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Cache keyed by pattern text that format fills lazily, so each distinct pattern is built once and
 * reused by later calls.
 */
val map = mutableMapOf<String, SimpleDateFormat>()

/**
 * 向后增加固定天数
 */
fun Date?.next(days: Int): Date? {
    if (this == null) return null
    // A zero offset returns the receiver itself rather than a new Date, so the caller gets back
    // the same mutable object.
    if (days == 0) return this
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Adding to DAY_OF_YEAR rolls into later months and years; for example, December 31 plus 1
    // gives January 1 of the next year.
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return calendar.time
}


/**
 * 向后增加固定小时
 */
fun Date?.nextHour(hours: Int): Date? {
    if (this == null) return null
    if (hours == 0) return this
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.HOUR_OF_DAY, hours)
    return calendar.time
}

/**
 * 向后增加固定分钟
 */
fun Date?.nextMinute(minutes: Int): Date? {
    if (this == null) return null
    if (minutes == 0) return this
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.MINUTE, minutes)
    return calendar.time
}

/**
 * 是否是闰年
 */
fun Int.isLeapYear() = this % 4 == 0 && this % 100 != 0 || this % 400 == 0

/**
 * 是否是闰年
 */
fun Date?.isLeap(): Boolean {
    if (this == null) return false
    val calendar = Calendar.getInstance()
    calendar.time = this
    val year = calendar.get(Calendar.YEAR)
    return year.isLeapYear()
}


fun Date?.weekStr(): String {
    if (this == null) return ""
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar numbers DAY_OF_WEEK from SUNDAY (1) to SATURDAY (7), and each value maps to a short
    // weekday label.
    val week = calendar.get(Calendar.DAY_OF_WEEK)
    return when (week) {
        Calendar.SUNDAY -> "周日"
        Calendar.MONDAY -> "周一"
        Calendar.TUESDAY -> "周二"
        Calendar.WEDNESDAY -> "周三"
        Calendar.THURSDAY -> "周四"
        Calendar.FRIDAY -> "周五"
        Calendar.SATURDAY -> "周六"
        else -> ""
    }
}

/**
 * The default pattern yields only month and day; for example, March 5 becomes 03月05日. The cached
 * formatter keeps the default locale and time zone from the moment it was first created.
 */
fun Date?.format(pattern: String = "MM月dd日"): String {
    if (this == null) return ""
    return map.getOrPut(pattern) {
        SimpleDateFormat(pattern)
    }.format(this)
}
