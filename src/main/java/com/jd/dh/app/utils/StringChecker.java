/*
 * Checks strings against an email address format.
 */
package com.jd.dh.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StringChecker {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 是否为带域名后缀的邮箱地址，如 name@example.com
     */
    public static boolean checkEmailWithSuffix(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }
}
