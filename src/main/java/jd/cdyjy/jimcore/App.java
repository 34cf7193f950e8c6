package jd.cdyjy.jimcore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * IM core application base: keeps the application context for the core classes and tells whether
 * this process is the one that runs the core (the app's main process).
 */
public class App extends Application {

    /**
     * Core broadcasts go through LocalBroadcastManager when false (core and UI in one process).
     */
    public static boolean MULTI_PROCESS_MODEM = false;

    /**
     * True in the process that runs the core service and owns the database.
     */
    public static boolean RunCoreApp = true;

    private static Context sAppContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sAppContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        RunCoreApp = isCoreProcess(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * A mixed build serves both the doctor and the lite product from one app; this app is not one.
     */
    public static boolean isMixProduct() {
        return false;
    }

    private static boolean isCoreProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
