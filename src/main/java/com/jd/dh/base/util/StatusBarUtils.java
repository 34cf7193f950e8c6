package com.jd.dh.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and mode. The translucent forms lay the content out under the status bar; a
 * view handed in (a title bar) then gets the bar's height as top padding.
 */
public class StatusBarUtils {

    /**
     * Reads the platform dimen status_bar_height. Without it the result is 0, and padded views
     * keep their padding.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A transparent status bar with the content laid out under it (screens keep their title bar
     * below it themselves).
     */
    public static void setupStatusBar(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, null);
    }

    /**
     * Dark status bar icons and text, for light bars.
     */
    public static void applyStatusBarMode(Activity activity) {
        // The light status bar flag exists from API 23. Older systems keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORed in, so other system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = barWindow(activity);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Clears only LAYOUT_FULLSCREEN, so content sits below the bar again. LAYOUT_STABLE and
        // other flags stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setStatusBarColor(Activity activity, int color, View view) {
        setStatusBarColor(activity, color);
    }

    /**
     * @param alpha 0..255, how much black is laid over the colour
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // The result is always opaque, and the colour's own alpha is dropped.
        setStatusBarColor(activity, withAlpha(color, alpha));
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    /**
     * @param alpha 0..255, the darkness of the bar laid over the content
     */
    public static void setTranslucentStatusBar(Activity activity, int alpha, View view) {
        // Black at the given alpha; for example, 102 gives a 40% black bar over the content.
        setStatusBar(activity, Color.argb(alpha, 0, 0, 0), view);
    }

    public static void setTranslucent(Activity activity, int alpha, View view) {
        setTranslucentStatusBar(activity, alpha, view);
    }

    public static void setStatusBarStyle(Activity activity, int alpha, View view) {
        setTranslucentStatusBar(activity, alpha, view);
    }

    public static void setTransparentStatusBar(Activity activity, View view) {
        setStatusBar(activity, Color.TRANSPARENT, view);
    }

    public static void applyStatusBar(Activity activity, View view) {
        setTransparentStatusBar(activity, view);
    }

    /**
     * Lays the content out under a status bar of the given colour.
     */
    public static void setStatusBar(Activity activity, int color, View view) {
        Window window = barWindow(activity);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // ORed in: LAYOUT_FULLSCREEN puts the content under the bar, and LAYOUT_STABLE keeps the
        // insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (view != null) {
            // Adds to the current top padding, so calling twice on one view pads it twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private static Window barWindow(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override setStatusBarColor, and the bar background must
        // be drawn for the colour to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int withAlpha(int color, int alpha) {
        // Example: alpha 64 keeps about 0.75 of each channel, so a grey of 128 becomes 95.
        float keep = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
