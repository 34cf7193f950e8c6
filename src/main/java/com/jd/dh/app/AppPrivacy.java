package com.jd.dh.app;

/**
 * Whether the privacy consent dialog still has to be shown (kept in Settings until agreed).
 */
public class AppPrivacy {

    /**
     * True while consent is pending. DoctorHelperApplication.onCreate starts the SDKs only when
     * this is false.
     */
    public static boolean isPrivacyDialogNeeded() {
        return Settings.willShowPrivacy();
    }

    public static void setPrivacyDialogNeeded(boolean needed) {
        Settings.setShowPrivacy(needed);
    }
}
