package com.jd.dh.base.bar;

/**
 * Tells whether this phone can take a configured (immersive) status bar.
 */
public class StatusBarGuard {

    public static boolean isUnsupported() {
        // Negates SupportPhoneUtils.isSupport(), so unsupported phones give true.
        return !SupportPhoneUtils.isSupport();
    }
}
