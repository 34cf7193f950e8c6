/*
 * Static toast calls that forward to ToastUtil: CharSequence overloads turn the text into a
 * String, resource-id overloads pass the id on unchanged, and the Context overload ignores its
 * context.
 */
package com.jd.dh.base.util;

import android.content.Context;

import com.jd.dh.base.utils.ToastUtil;

/**
 * Toasts in the app's own toast layout, shown from the application context.
 */
public class ToastUtils {

    public static void show(CharSequence msg) {
        showToast(msg);
    }

    public static void show(int msgId) {
        ToastUtil.show(msgId);
    }

    public static void showToast(CharSequence msg) {
        // A null message returns here, so these overloads never hand ToastUtil a null string.
        if (msg == null) {
            return;
        }
        ToastUtil.show(msg.toString());
    }

    public static void showToast(int msgId) {
        ToastUtil.show(msgId);
    }

    public static void showToast(Context context, CharSequence msg) {
        showToast(msg);
    }

    public static void showToast(CharSequence msg, int imgRes) {
        if (msg == null) {
            return;
        }
        ToastUtil.show(msg.toString(), imgRes);
    }

    public static void showWithIcon(CharSequence msg, int imgRes) {
        showToast(msg, imgRes);
    }
}
