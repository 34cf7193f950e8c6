/*
 * Reads the context's display metrics to convert dp to pixels and to report the window's width and
 * height in pixels.
 */
package com.jd.andcomm.utils;

import android.content.Context;

/**
 * dp to pixels and the window's size.
 */
public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        // At density 2.0, 10dp gives 20.0px; the float is returned unrounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
