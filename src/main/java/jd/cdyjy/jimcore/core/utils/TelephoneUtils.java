package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

/**
 * Device helpers of the IM core: the partial wake lock held while logging in, and the app version.
 */
public class TelephoneUtils {

    private static final String TAG = "TelephoneUtils";

    /**
     * One lock for the whole process, created on the first acquire.
     */
    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        try {
            if (sWakeLock == null) {
                PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jimcore:core");
                // Not reference-counted: one release undoes any number of acquires, and acquiring
                // again while held restarts the 60 s timeout.
                sWakeLock.setReferenceCounted(false);
            }
            // bounded, so a login that never ends can't keep the device awake
            sWakeLock.acquire(60 * 1000L);
        } catch (Exception e) {
            LogUtils.e(TAG, "acquireWakeLock:" + e.toString());
        }
    }

    public static synchronized void releaseWakeLock() {
        try {
            // There is nothing to release before the first acquire, or once the timeout has let
            // the lock go.
            if (sWakeLock != null && sWakeLock.isHeld()) {
                sWakeLock.release();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "releaseWakeLock:" + e.toString());
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Empty, not null, when the package info can't be read.
            return "";
        }
    }
}
