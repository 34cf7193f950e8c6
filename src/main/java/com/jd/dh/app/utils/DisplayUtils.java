/*
 * Gives the screen's short and long sides independent of orientation, and converts dp through
 * DpiUtils.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕长短边与 dp 换算
 */
public class DisplayUtils {

    public static int getScreenShortSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080x2340 screen returns 1080 whether the device is held upright or sideways.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenLongSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(float dpValue) {
        return DpiUtils.dpToPx(dpValue);
    }
}
