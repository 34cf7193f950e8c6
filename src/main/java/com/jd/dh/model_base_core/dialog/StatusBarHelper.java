package com.jd.dh.model_base_core.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the base screens: colour, dark icons, and the content drawn under the bar.
 */
public class StatusBarHelper {

    /**
     * Lays the content out under a translucent status bar (alpha 0..255 of black over it); a view
     * handed in (the title bar) gets the bar's height as top padding.
     */
    public static void setTranslucentForView(Activity activity, int alpha, View view) {
        Window window = barWindow(activity);
        // Black with the given alpha in the top byte: alpha 0x80 gives 0x80000000. Only 0..255
        // fits; higher bits are shifted out.
        window.setStatusBarColor(alpha << 24);
        View decor = window.getDecorView();
        // ORed into the current flags so earlier ones stay. These flags let the content be laid
        // out under the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (view != null) {
            // The platform's dimen, read by name; 0 when it does not exist.
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
            // Added to the current top padding, so calling this twice for one view adds the height
            // twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Dark status bar icons, for light bars.
     */
    public static void setLightMode(Activity activity) {
        // The light status bar flag exists from API 23 (M) on; older versions keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setColor(Activity activity, int color) {
        barWindow(activity).setStatusBarColor(color);
    }

    private static Window barWindow(Activity activity) {
        Window window = activity.getWindow();
        // The bar colour only takes effect without FLAG_TRANSLUCENT_STATUS and with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so every colour change goes through here.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }
}
