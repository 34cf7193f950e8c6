/*
 * Shows short toasts from text or string resources under many alias names, all ending in the
 * private showToast with LENGTH_SHORT. One static toast is kept, so a new message cancels the one
 * still showing instead of queuing behind it.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    /**
     * The last toast shown, held only so the next call can cancel it.
     */
    private static Toast sToast;

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // Checked before getString, which would throw on a null context.
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void makeToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void makeToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showText(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }

    private static void showToast(Context context, CharSequence msg, int duration) {
        // A null context or empty text shows nothing and leaves the current toast up.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static field from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
