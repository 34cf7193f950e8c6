/*
 * Lazily loads three weights of a bundled font from the app assets and caches each one as a
 * process-wide Typeface, so every caller shares one instance per weight. Each getter uses
 * double-checked locking on the class: it reads the volatile field without a lock, then checks it
 * again inside the synchronized block, so only one thread creates the font.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.graphics.Typeface;

public class JDTypefaceHelper {
    private static volatile Typeface sTypeface45;
    private static volatile Typeface sTypeface55;
    private static volatile Typeface sTypeface70;

    public static Typeface gets45Typeface(Context context) {
        if (sTypeface45 == null) {
            synchronized (JDTypefaceHelper.class) {
                if (sTypeface45 == null) {
                    // Only the first caller's Context is used here; later calls return the cached
                    // Typeface whatever Context they pass.
                    sTypeface45 = Typeface.createFromAsset(context.getAssets(), "font/HYQiHei-45S.ttf");
                }
            }
        }
        return sTypeface45;
    }

    public static Typeface gets55Typeface(Context context) {
        if (sTypeface55 == null) {
            synchronized (JDTypefaceHelper.class) {
                if (sTypeface55 == null) {
                    sTypeface55 = Typeface.createFromAsset(context.getAssets(), "font/HYQiHei-55S.ttf");
                }
            }
        }
        return sTypeface55;
    }

    public static Typeface gets70Typeface(Context context) {
        if (sTypeface70 == null) {
            synchronized (JDTypefaceHelper.class) {
                if (sTypeface70 == null) {
                    sTypeface70 = Typeface.createFromAsset(context.getAssets(), "font/HYQiHei-70S.ttf");
                }
            }
        }
        return sTypeface70;
    }
}
