package com.jd.dh.app.utils;

import android.util.TypedValue;

import com.jd.dh.app.DoctorHelperApplication;

/**
 * Dpi utils
 */
public class DpiUtils {

    /**
     * Dp to px
     *
     * @param dpValue dp value
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10.6 px becomes 11.
        return (int) (TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, DoctorHelperApplication.resources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Px to dp
     *
     * @param pxValue px value
     */
    public static float pxToDp(int pxValue) {
        final float scale = DoctorHelperApplication.resources().getDisplayMetrics().density;
        // Example: 30 px at density 3.0 gives 10 dp.
        return pxValue / scale;
    }

}
