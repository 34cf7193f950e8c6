package jd.cdyjy.inquire.util;

import jd.cdyjy.inquire.AppConfig;

/**
 * IM session helpers for the app's account flows.
 */
public class IMUtils {

    /**
     * Logs the IM session out and stops its services, as when the doctor leaves the account
     * (password reset, forced logout).
     */
    public static void logout() {
        AppConfig.getInst().quitSelfWithOutBroadcast();
    }
}
