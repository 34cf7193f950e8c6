package com.jd.dh.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp to pixels, and the sizes of the screen and of the app's window.
 */
public class DpiUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp: 1.5 dp at
        // density 3 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width of the area the activity's window can use.
     */
    public static int getAppWidth(Activity activity) {
        Point size = new Point();
        // The display size here leaves out system decorations such as the navigation bar;
        // getHeight below includes them.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Height of the area the activity's window can use (without the navigation bar).
     */
    public static int getAppHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Read from the platform's dimen resource by name, not from the current window. Gives 0
        // when the platform defines no such dimen.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
