/*
 * Shifts Date values by days, hours or minutes through a Calendar in the default time zone, tests
 * leap years, maps a date to a Chinese weekday label, and formats dates with SimpleDateFormat
 * instances cached per pattern. A null date comes back as null from the shift functions and as an
 * empty string from the text functions.
 */
package com.jd.dh.base.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Keyed by pattern string: format2 creates a formatter the first time it sees a pattern and reuses
 * that same instance afterward.
 */
val formatCache: MutableMap<String, SimpleDateFormat> = LinkedHashMap()

/**
 * A zero shift returns the same Date instance, and any other shift returns a new one. Calendar.add
 * carries over month and year boundaries, so adding one day to the last day of a month lands on
 * the 1st of the next month.
 */
fun addDays(date: Date?, days: Int): Date? {
    if (date == null) {
        return date
    }
    if (days == 0) {
        return date
    }
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return calendar.time
}

fun addHours(date: Date?, hours: Int): Date? {
    if (date == null) {
        return date
    }
    if (hours == 0) {
        return date
    }
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.HOUR_OF_DAY, hours)
    return calendar.time
}

fun addMinutes(date: Date?, minutes: Int): Date? {
    if (date == null) {
        return date
    }
    if (minutes == 0) {
        return date
    }
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.MINUTE, minutes)
    return calendar.time
}

fun isLeapYear(year: Int): Boolean {
    return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
}

fun isLeapYear(date: Date?): Boolean {
    if (date == null) {
        return false
    } else {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }
}

fun weekStr(date: Date?): String {
    if (date == null) {
        return ""
    }
    val calendar = Calendar.getInstance()
    calendar.time = date
    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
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

fun Date?.format2(pattern: String = "MM月dd日"): String {
    if (this == null) {
        return ""
    }
    val format = formatCache.getOrPut(pattern) {
        SimpleDateFormat(pattern)
    }
    return format.format(this)

}
