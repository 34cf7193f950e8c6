/*
 * String validation and parsing helpers that return false or a default on null or empty input.
 * Each check compiles a java.util.regex Pattern on every call and requires the whole string to
 * match.
 */
package com.jd.dh.base.utils

import java.util.regex.Pattern

/**
 * 正则判定 是否是手机号
 */
fun String?.isMobile(): Boolean {
    if (this == null || this.isEmpty()) return false
    // The pattern accepts exactly 11 ASCII digits starting with 1, with no spaces, separators or
    // country prefix.
    val mobileRegex = "^1[0-9]{10}$"
    val p = Pattern.compile(mobileRegex)
    val m = p.matcher(this)
    return m.matches()
}



/**
 * 正则判定 新密码是否正确
 */
fun String?.isPwdCorrect(): Boolean {
    if (this == null || this.isEmpty()) return false
    //不含空白字符,6-20位，不能只由数字、字母或其他字符中的一种组成
    val mobileRegex = "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^0-9a-zA-Z])+\$)[\\S]{6,20}\$"
    val p = Pattern.compile(mobileRegex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 正则判定 密码是否合法时候是否正确
 */
fun String?.isPwdValid(): Boolean {
    if (this == null || this.isEmpty()) return false
    //不含空白字符,6-16位，不能只由数字、字母或其他字符中的一种组成
    val mobileRegex = "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^0-9a-zA-Z])+\$)[\\S]{6,16}\$"
    // This differs from isPwdCorrect only in its upper length limit, 16 instead of 20.
    val p = Pattern.compile(mobileRegex)
    val m = p.matcher(this)
    return m.matches()
}

/**
 * 将类型转成int
 */
fun String?.getInt(defaultValue:Int = 0): Int {
    if (this == null || this.isBlank()){
        return defaultValue
    }else {
        // Any non-digit, including a leading minus or plus sign, returns the default, so negative
        // numbers are never parsed.
        for (c in this) {
            if (!c.isDigit()) {
                return defaultValue
            }
        }
        // The catch covers all-digit strings too large for Int; for example, 9999999999 overflows
        // and yields the default.
        return try {
            this.toInt()
        } catch (ex: Exception) {
            defaultValue
        }
    }

}
