/*
 * Gives the screen width in the current orientation and converts dp through DpiUtils; unlike
 * DisplayUtils, the width changes on rotation.
 */
package com.jd.dh.app.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dpValue) {
        return DpiUtils.dpToPx(dpValue);
    }
}
