package com.jd.andcomm.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class DensityUtil {

    public static int getScreenHeight(Context context) {
        // The current height in pixels, which follows the screen's orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
