/*
 * Reads the system's memory figures through ActivityManager; each getter takes a fresh snapshot,
 * so total and available come from separate calls.
 */
package jd.cdyjy.jimcore.core.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures for crash reports, in bytes.
 */
public class MemoryInfoUtils {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills the passed MemoryInfo in place.
        am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }
}
