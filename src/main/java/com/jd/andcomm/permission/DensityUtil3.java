package com.jd.andcomm.permission;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels (exact) and the screen's width.
 */
public class DensityUtil3 {

    public static float dpToPx(Context context, float dp) {
        // Not rounded: 10 dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Whole pixels for dp, on the system's display density.
     */
    public static int dp(int dp) {
        // Uses the system resources, so it needs no context and ignores any context's
        // configuration; it rounds like dip2px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
