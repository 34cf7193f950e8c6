/*
 * Checks phone numbers and passwords against regular expressions, and parses strings to Int with a
 * fallback default.
 */
package com.jd.dh.base.util

import java.util.regex.Pattern

fun isMobile(mobile: String?): Boolean {
    if (mobile.isNullOrEmpty()) {
        return false
    }
    // Exactly 11 digits, the first of which is 1.
    return Pattern.compile("^1[0-9]{10}$").matcher(mobile).matches()
}

fun isPwdValid(pwd: String?): Boolean {
    if (pwd.isNullOrEmpty()) {
        return false
    }
    // Requires 6 to 20 non-whitespace characters that are not all digits, not all letters and not
    // all symbols: abc123 passes, 123456 fails.
    return Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^0-9a-zA-Z])+\$)[\\S]{6,20}$").matcher(pwd).matches()
}

fun isPwdCorrect(pwd: String?): Boolean {
    return Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^0-9a-zA-Z])+\$)[\\S]{6,16}$").matcher(pwd).matches()
}

@JvmName("getIntOf")
fun getInt(s: String?, defaultValue: Int = 0): Int = s.getInt(defaultValue)

/**
 * The number in the field, 0 when it holds none.
 */
fun android.widget.TextView.getInt(): Int = text?.toString().getInt(0)

/**
 * Any non-digit character, including a leading sign, returns the default, so "-5" gives 0. A digit
 * string too large for Int makes parseInt throw, which also yields the default.
 */
fun String?.getInt(defaultValue: Int = 0): Int {
    var result = defaultValue
    if (this == null || this.isBlank()) {
        return result
    }
    for (i in 0 until length) {
        if (!Character.isDigit(this[i])) {
            return result
        }
    }
    try {
        result = Integer.parseInt(this)
    } catch (e: Exception) {
    }
    return result
}
