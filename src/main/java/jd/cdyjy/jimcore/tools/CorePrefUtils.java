package jd.cdyjy.jimcore.tools;

/**
 * "At most once per period" checks of the core, on times kept in its preferences.
 */
public class CorePrefUtils {

    private static final String PREFIX = "time.";

    public static void rememberTimeNow(String key) {
        // Stores wall-clock milliseconds, so changing the device clock shifts later checks.
        GlobalUtils.getPref().put(PREFIX + key, System.currentTimeMillis());
    }

    /**
     * True when key was never remembered or periodMillis have passed since.
     */
    public static boolean checkExpired(String key, long periodMillis) {
        long saved = GlobalUtils.getPref().getLong(PREFIX + key, -1);
        // -1 marks a key that was never remembered. A clock set back gives a negative gap: saved
        // 1000, now 500, gap -500, which is not expired.
        return saved < 0 || System.currentTimeMillis() - saved >= periodMillis;
    }

    public static boolean checkExpiredAndRememberTime(String key, long periodMillis) {
        // The time is remembered only on a true answer, so the period counts from the last expiry,
        // not from the last check.
        boolean expired = checkExpired(key, periodMillis);
        if (expired) {
            rememberTimeNow(key);
        }
        return expired;
    }
}
