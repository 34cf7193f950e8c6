/*
 * Holds one Strategy object per monitored area plus process and socket-hook flags. Building
 * through the Builder also initializes the shared JdReporter and registers every strategy with it.
 * The Builder only collects values; build() passes them to the private constructor, which does all
 * the side effects. The constructor sets the debug switch, initializes the reporter if needed,
 * creates seven strategies, saves then refreshes the performance state, and adds the strategies to
 * the reporter. getDefault() yields a config with no application and no strategies. Its getters
 * create strategies lazily, while the isEnable* checks report false for any strategy never
 * created.
 */
package com.jd.sentry;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.amon.sdk.JdBaseReporter.config.ReporterConfig;
import com.jd.sentry.performance.activity.core.ActivityPerfContext;
import com.jd.sentry.performance.block.BlockContext;
import com.jd.sentry.performance.common.PerformanceConfig;
import com.jd.sentry.performance.common.PerformanceSettings;
import com.jd.sentry.performance.network.ImageContext;
import com.jd.sentry.performance.network.NetworkContext;
import com.jd.sentry.performance.network.setting.DefaultRequestIdentityResolver;
import com.jd.sentry.performance.network.setting.RequestIdentityResolver;
import com.jd.sentry.strategy.ActivityStrategy;
import com.jd.sentry.strategy.BlockDetectStrategy;
import com.jd.sentry.strategy.ForegroundStrategy;
import com.jd.sentry.strategy.ImageStrategy;
import com.jd.sentry.strategy.NetworkStrategy;
import com.jd.sentry.strategy.StartUpStrategy;
import com.jd.sentry.strategy.Strategy;
import com.jd.sentry.strategy.WebViewStrategy;
import com.jd.sentry.util.ProcessUtil;

public class SentryConfig {
    /**
     * Per-instance flag that is false whenever a constructor starts and is set true only at the
     * end of the builder constructor, so each built config runs the full setup.
     */
    private boolean hasInitilize = false;

    private Application application;

    /**
     * Assigned in the builder constructor; in a getDefault() config they stay null until the
     * matching getter creates one.
     */
    private Strategy blockDetectStrategy;
    private Strategy networkStrategy;
    private Strategy startUpStrategy;
    private Strategy webviewStrategy;
    private Strategy imageStrategy;
    private Strategy activityStrategy;
    private Strategy appForegroundStrategy;
    private RequestIdentityResolver requestIdentityResolver;

    /**
     * Computed once through ProcessUtil in the builder constructor; always false in a getDefault()
     * config.
     */
    private boolean isMainProcess;
    private boolean isHookSocket;

    /**
     * Used by Sentry.getSentryConfig as a fallback; its null application makes Sentry.initialize
     * ignore it.
     */
    public static SentryConfig getDefault() {
        return new SentryConfig();
    }

    public static SentryConfig.Builder newBuilder(Application application) {
        return new SentryConfig.Builder(application);
    }

    /**
     * 默认配置
     */
    private SentryConfig() {
    }

    public Strategy getActivityStrategy() {
        // Created on first use and cached, so later calls return the same instance.
        if (activityStrategy == null) {
            activityStrategy = new ActivityStrategy();
        }
        return activityStrategy;
    }

    public ActivityPerfContext getActivtyPerfContext() {
        // The cast holds because activityStrategy is only ever assigned an ActivityStrategy in
        // this class; the other *Context getters rely on the same rule for their own fields.
        return ((ActivityStrategy) getActivityStrategy()).getContext();
    }

    public Strategy getAppForegroudStrategy() {
        if (appForegroundStrategy == null) {
            appForegroundStrategy = new ForegroundStrategy();
        }

        return appForegroundStrategy;
    }

    public Application getApplication() {
        return application;
    }

    public BlockContext getBlockContext() {
        return ((BlockDetectStrategy) getBlockDetectStratety()).getContext();
    }

    public Strategy getBlockDetectStratety() {
        if (blockDetectStrategy == null) {
            blockDetectStrategy = new BlockDetectStrategy();
        }

        return blockDetectStrategy;
    }

    public ImageContext getImageContext() {
        return ((ImageStrategy) getImageStrategy()).getContext();
    }

    public Strategy getImageStrategy() {
        if (imageStrategy == null) {
            imageStrategy = new ImageStrategy();
        }
        return imageStrategy;
    }

    public NetworkContext getNetWorkContext() {
        return ((NetworkStrategy) getNetworkStrategy()).getContext();
    }

    public Strategy getNetworkStrategy() {
        if (networkStrategy == null) {
            networkStrategy = new NetworkStrategy();
        }
        return networkStrategy;
    }

    public RequestIdentityResolver getRequestIdentityResolver() {
        // The builder may leave this null; the default resolver is then created on the first call
        // and cached.
        if (requestIdentityResolver == null) {
            requestIdentityResolver = new DefaultRequestIdentityResolver();
        }
        return requestIdentityResolver;
    }

    public WebViewStrategy getSentryWebViewStrategy() {
        // A lazily created WebViewStrategy uses its no-argument constructor, so the builder's two
        // WebView flags apply only to configs made by build().
        return (WebViewStrategy) getWebviewStrategy();
    }

    public Strategy getStartUpStratety() {
        if (startUpStrategy == null) {
            startUpStrategy = new StartUpStrategy();
        }
        return startUpStrategy;
    }

    public Strategy getWebviewStrategy() {
        if (webviewStrategy == null) {
            webviewStrategy = new WebViewStrategy();
        }
        return webviewStrategy;
    }

    public boolean isEnableActivityInstrument() {
        // Reads the field rather than the getter, so a strategy never created reports false
        // instead of being created here; the other isEnable* methods follow the same pattern.
        return activityStrategy != null && activityStrategy.isEnabled();
    }

    public boolean isEnableAppForegroud() {
        return appForegroundStrategy != null && appForegroundStrategy.isEnabled();
    }

    public boolean isEnableBlockDetect() {
        return blockDetectStrategy != null && blockDetectStrategy.isEnabled();
    }

    public boolean isEnableImageInstrument() {
        return imageStrategy != null && imageStrategy.isEnabled();
    }

    public boolean isEnableNetworkInstrument() {
        return networkStrategy != null && networkStrategy.isEnabled();
    }

    public boolean isEnableStartUpTime() {
        return startUpStrategy != null && startUpStrategy.isEnabled();
    }

    public boolean isEnableWebViewInstrument() {
        return webviewStrategy != null && webviewStrategy.isEnabled();
    }

    public boolean isHookSocket() {
        return isHookSocket;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public static class Builder {
        private com.jd.sentry.performance.block.BlockContext blockContext;
        private String accountId;
        private ReporterConfig.AccountIdConfig accountIdConfig;
        private ReporterConfig.UuidConfig uuidConfig;
        private RequestIdentityResolver requestIdentityResolver;
        private String appId;
        private String uuid;
        private String partner;
        private String versionCode;
        private String versionName;

        private Application application;
        private boolean isDebug = false;
        private boolean isHookSocket = false;
        private boolean isReportByRealTime = false;
        private boolean webViewAllowFileAccess = false;
        private boolean webViewSavePassword = false;

        private Builder(Application application) {
            // Sentry's application is set as soon as a builder exists, even if build() is never
            // called.
            Sentry.setApplication(application);
            this.application = application;
        }

        private boolean isDebug() {
            return isDebug;
        }

        public Application application() {
            return application;
        }

        /**
         * All work happens in the private constructor, so each build() call initializes and
         * registers a fresh set of strategies.
         */
        public SentryConfig build() {
            return new SentryConfig(this);
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setAccountIdConfig(ReporterConfig.AccountIdConfig accountIdConfig) {
            this.accountIdConfig = accountIdConfig;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;

        }

        public Builder setIsHookSocket(boolean isHookSocket) {
            this.isHookSocket = isHookSocket;
            return this;
        }

        public Builder setIsReportByRealTime(boolean isReportByRealTime) {
            this.isReportByRealTime = isReportByRealTime;
            return this;
        }

        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder setRequestIdentityResolver(RequestIdentityResolver requestIdentityResolver) {
            this.requestIdentityResolver = requestIdentityResolver;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setUuidConfig(ReporterConfig.UuidConfig uuidConfig) {
            this.uuidConfig = uuidConfig;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setWebViewAllowFileAccess(boolean webViewAllowFileAccess) {
            this.webViewAllowFileAccess = webViewAllowFileAccess;
            return this;
        }

        public Builder setWebViewSavePassword(boolean webViewSavePassword) {
            this.webViewSavePassword = webViewSavePassword;
            return this;
        }
    }

    private SentryConfig(SentryConfig.Builder builder) {
        if (hasInitilize) {
            return;
        }
        application = builder.application();
        isMainProcess = ProcessUtil.isMainProcess(application);
        isHookSocket = builder.isHookSocket;
        // Through Sentry.setIsDebug this also drives the general log switch for the whole SDK.
        Sentry.setIsDebug(builder.isDebug());

        // The reporter is set up only once; if it is already initialized, this builder's appId,
        // uuid, accountId, version and partner values are not applied.
        if (!JdReporter.getInstance().isInitialized()) {
            ReporterConfig reporterConfig = new ReporterConfig(builder.appId);
            reporterConfig.setUuid(builder.uuid);
            reporterConfig.setAccountId(builder.accountId);
            reporterConfig.setAccountIdConfig(builder.accountIdConfig);
            reporterConfig.setUuidConfig(builder.uuidConfig);
            reporterConfig.setVersionName(builder.versionName);
            reporterConfig.setVersionCode(builder.versionCode);
            // Fixed SDK version string sent with reports; it does not come from the builder.
            reporterConfig.setSdkVersion("2.0.9");
            reporterConfig.setPartner(builder.partner);
            reporterConfig.setReportByRealTime(builder.isReportByRealTime);
            JdReporter.getInstance().init(application, reporterConfig, builder.isDebug());
        }

        blockDetectStrategy = new BlockDetectStrategy();
        networkStrategy = new NetworkStrategy();
        imageStrategy = new ImageStrategy();
        webviewStrategy = new WebViewStrategy(builder.webViewAllowFileAccess, builder.webViewSavePassword);
        // Copied as given, possibly null; getRequestIdentityResolver then supplies the default.
        requestIdentityResolver = builder.requestIdentityResolver;
        activityStrategy = new ActivityStrategy();
        appForegroundStrategy = new ForegroundStrategy();
        // The current state is saved in PerformanceConfig.previousState before updateState runs,
        // so it keeps the value from before this build; StartUpStrategy is constructed only after
        // the update.
        PerformanceConfig.previousState = PerformanceSettings.getInstance().getState();
        PerformanceSettings.getInstance().updateState();
        startUpStrategy = new StartUpStrategy();

        // Each of the seven strategies is added; building a second config adds a second set of new
        // instances.
        JdReporter.getInstance().addStrategy(blockDetectStrategy);
        JdReporter.getInstance().addStrategy(networkStrategy);
        JdReporter.getInstance().addStrategy(imageStrategy);
        JdReporter.getInstance().addStrategy(webviewStrategy);
        JdReporter.getInstance().addStrategy(activityStrategy);
        JdReporter.getInstance().addStrategy(startUpStrategy);
        JdReporter.getInstance().addStrategy(appForegroundStrategy);

        // Marks this instance as set up; it has no effect on other SentryConfig instances.
        hasInitilize = true;
    }
}
