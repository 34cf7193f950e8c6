/*
 * Converts dp to whole pixels with the context's display density, and reads the screen and
 * navigation-bar sizes in pixels.
 */
package com.jd.andcomm.permission;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixels (rounded to whole pixels) and the screen's size.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.625 gives 26.25 + 0.5
        // = 26.75, which truncates to 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the same result as dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's own dimen; returns 0 when the system defines none.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
