package com.jd.dh.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Which process of the app this code runs in.
 */
public class ProcessUtils {

    /**
     * The main process is the one named after the package; push and IM services run in others.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // Secondary processes are named like package:name, so they fail this equality.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also true when the process list is unavailable or lacks this pid, so main-process setup
        // still runs.
        return true;
    }
}
