/*
 * with() builds a config whose setters store values and return this. apply() writes them to the
 * window, the decor view's flags and the first child of the content view. Before Android M, where
 * this class sets no light-status flag, a dark-font request darkens the bar colour with blend
 * instead. After destroy() drops the activity, apply() does nothing.
 */
package com.jd.dh.base.bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings of one activity: colours, font darkness and whether the content fits below
 * the bar. The settings are collected first and take effect on apply().
 */
public class StatusBarConfig {

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    /**
     * Null leaves the navigation bar colour as it is; only barColor sets it.
     */
    private Integer navigationBarColor;
    private boolean darkFont;
    private float statusAlpha;
    private boolean fitsSystemWindows = true;

    private StatusBarConfig(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarConfig with(Activity activity) {
        return new StatusBarConfig(activity);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public StatusBarConfig statusBarColor(String color) {
        statusBarColor = Color.parseColor(color);
        return this;
    }

    /**
     * Colours the status bar and the navigation bar.
     */
    public StatusBarConfig barColor(String color) {
        statusBarColor = Color.parseColor(color);
        navigationBarColor = statusBarColor;
        return this;
    }

    public StatusBarConfig transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public StatusBarConfig darkText(boolean dark) {
        // With alpha 0, blend keeps every channel, so before M a dark-text request leaves the
        // colour unchanged.
        return darkFont(dark, 0f);
    }

    /**
     * @param statusAlpha how much the bar colour is darkened where dark icons can't be drawn
     */
    public StatusBarConfig darkFont(boolean dark, float statusAlpha) {
        this.darkFont = dark;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public StatusBarConfig fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the bar backgrounds and is not
        // translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor;
        if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            color = blend(color, statusAlpha);
        }
        window.setStatusBarColor(color);
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        // These flags replace the decor view's whole system UI visibility, so flags set there
        // earlier are dropped.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Needs the layout already set; with no child yet, fitsSystemWindows is not applied.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void destroy() {
        activity = null;
    }

    private static int blend(int color, float alpha) {
        // Example: rgb 200,100,0 at alpha 255 with 0.5 gives alpha 255 and rgb 100,50,0. A fully
        // transparent colour instead takes alpha 127, a half-dark black veil.
        float keep = 1 - alpha;
        return Color.argb(Color.alpha(color) == 0 ? (int) (alpha * 255) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
