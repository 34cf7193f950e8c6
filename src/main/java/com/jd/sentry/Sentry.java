/*
 * Static entry point that holds the Application and the active SentryConfig, wires lifecycle
 * observers and starts block and performance collection. initialize(SentryConfig) stores the
 * application and config, calls initLifecycle, optionally installs the socket hook, then starts
 * BlockDetector and PerformanceManager. The static hasInitilize flag makes later initialize calls
 * return without doing anything. The two-argument initialize builds its config first, so the
 * builder and SentryConfig constructor work runs even when Sentry is already initialized. The
 * log-switch getters and setters read and write static flags on com.jd.sentry.util.Log.
 */
package com.jd.sentry;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.lifecycle.LifecycleMonitor;
import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.block.BlockDetector;
import com.jd.sentry.performance.common.PerformanceManager;
import com.jd.sentry.performance.foreground.ForegroundMonitor;
import com.jd.sentry.performance.network.SocketHook;

public class Sentry {

    /**
     * Set only as the last step of initialize(SentryConfig), so if an earlier step throws, a later
     * call starts over.
     */
    private static boolean hasInitilize = false;
    /**
     * Set only after all three observers are registered on the main thread, so a rejected
     * off-thread call can be retried later.
     */
    private static boolean hasInitLifecycle = false;

    private static Application sApplication;

    private static SentryConfig sentryConfig;
    private static boolean isDebug;

    public static Application getApplication() {
        return sApplication;
    }

    public static SentryConfig getSentryConfig() {
        // Before initialize, a default config with no application is created and cached;
        // initialize later replaces it with the supplied config.
        if (sentryConfig == null) {
            sentryConfig = SentryConfig.getDefault();
        }
        return sentryConfig;
    }

    public static boolean hasInitilize() {
        return hasInitilize;
    }

    /**
     * 初始化生命周期回调,请在app初始化阶段提前调用。用于监听前后台切换以及当期Activity相关数据收集。
     * (注意请不要放于异步加载，否则将无法统计到首个界面数据)
     * @param app Application
     */
    public static void initLifecycle(Application app) {
        if (!hasInitLifecycle) {
            // Off the main thread the call only logs and returns with hasInitLifecycle still
            // false, so lifecycle registration has not happened yet.
            if (isMainThread()) {
                LifecycleMonitor.init(app);
                LifecycleMonitor.getInstance().addObserver(BlockDetector.getInstance());
                LifecycleMonitor.getInstance().addObserver(ActivityPerfMonitor.getInstance());
                LifecycleMonitor.getInstance().addObserver(ForegroundMonitor.getInstance());
                hasInitLifecycle = true;
            } else {
                Log.e("Shooter", "Shooter生命周期回调初始化异常，请使用'Sentry.initLifecycle()'方法在Application初始化流程中调用，并保证主线程中执行。");
                return;
            }
        }
    }

    /**
     * 初始化
     * @param app          全局Application
     * @param appId        监控平台分配AppId
     */
    public static void initialize(Application app, String appId) {
        // Only appId is set; the other builder fields keep their defaults, such as debug off, no
        // socket hook and no real-time reporting.
        initialize(SentryConfig.newBuilder(app).setAppId(appId).build());
    }

    public static void initialize(SentryConfig config) {
        // A config from getDefault() has a null application and is rejected here.
        if (config == null || hasInitilize || config.getApplication() == null) {
            return;
        }
        sApplication = config.getApplication();
        sentryConfig = config;
        // When initLifecycle was already called from the Application, it does nothing here; if
        // this runs off the main thread, lifecycle registration is skipped but collection still
        // starts and hasInitilize still becomes true.
        Sentry.initLifecycle(sApplication);

        // Off by default; only a builder with setIsHookSocket(true) installs the hook.
        if (config.isHookSocket()) {
            SocketHook.install();
        }

        //启动卡顿收集器
        BlockDetector.getInstance().start();
        //启动性能收集器
        PerformanceManager.start();

        hasInitilize = true;
    }

    public static boolean isActivityLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_ACTIVITY;
    }

    public static boolean isBlockLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_BLOCK;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isNetworkLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_NETWORK;
    }

    public static boolean isReportStrategyLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_REPORT_STRATEGY;
    }

    public static boolean isSocketHookLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_SOCKET;
    }

    public static boolean isStartUpLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_START_UP;
    }

    public static boolean isWebviewLogSwitchOpen() {
        return com.jd.sentry.util.Log.LOGSWICTH_WEBVIEW;
    }

    public static void setActivityLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_ACTIVITY = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[Activity] 当前日志开关状态" + isOpen);
        }
    }

    /**
     * Replaces what getApplication returns without touching sentryConfig; the SentryConfig.Builder
     * constructor calls this.
     */
    public static void setApplication(Application application) {
        Sentry.sApplication = application;
    }

    public static void setBlockLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_BLOCK = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[Block] 当前日志开关状态" + isOpen);
        }
    }

    /**
     * Also sets the general Log.LOGSWITCH, which gates the confirmation messages of every
     * set*LogSwitch method; building a SentryConfig calls this with the builder's debug flag and
     * overrides earlier calls.
     */
    public static void setIsDebug(boolean isDebug) {
        Sentry.isDebug = isDebug;
        com.jd.sentry.util.Log.LOGSWITCH = isDebug;
    }

    public static void setNetworkLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_NETWORK = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[NetWork] 当前日志开关状态" + isOpen);
        }
    }

    public static void setReportStrategyLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_REPORT_STRATEGY = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[ReportStrategy] 当前日志开关状态" + isOpen);
        }
    }

    public static void setSocketHookLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_SOCKET = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[Socket] 当前日志开关状态" + isOpen);
        }
    }

    public static void setStartUpLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_START_UP = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[StartUp] 当前日志开关状态" + isOpen);
        }
    }

    public static void setWebviewLogSwitch(boolean isOpen) {
        com.jd.sentry.util.Log.LOGSWICTH_WEBVIEW = isOpen;
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.i("[WebView] 当前日志开关状态" + isOpen);
        }
    }

    public static void updateAccountId(final String accountId) {
        // Forwards straight to the shared JdReporter instance; nothing is stored in Sentry.
        JdReporter.getInstance().updateAccountId(accountId);
    }

    public static void updateUUID(final String uuid) {
        JdReporter.getInstance().updateUUID(uuid);
    }
}
