package jd.cdyjy.inquire.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View calls that differ between Android versions.
 */
public class APICompatUtil {

    public static void setBackground(View view, Drawable drawable) {
        // Calls View.setBackground directly, which is available from API 16.
        view.setBackground(drawable);
    }
}
