package com.jd.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.hotfix.AppInitImpl;
import com.jd.dh.app.hotfix.IAppInit;
import com.jd.dh.app.internal.di.components.ApplicationComponent;
import com.jd.dh.app.internal.di.components.DaggerApplicationComponent;
import com.jd.dh.app.utils.BadgeHelper;
import com.jd.sentry.Sentry;

import javax.inject.Inject;

import jd.cdyjy.jimcore.App;
import rx.functions.Action1;

/**
 * The application: holds the app-wide instance, handlers and Dagger component, and hands its start
 * to the hotfix init delegate (IAppInit).
 */
public class DoctorHelperApplication extends App {

    public static DoctorHelperApplication instance;
    public static DoctorHelperApplication application;

    /**
     * The init delegate (AppInitImpl): holds the start work that waits for privacy consent.
     */
    public static IAppInit appInit;

    public static final Handler globalUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Both names point at the same main-looper Handler, so anything posted through either runs on
     * the UI thread.
     */
    public static final Handler mainHandler = globalUIHandler;

    private static ApplicationComponent applicationComponent;

    @Inject
    YZInquireRepository yzInquireRepository;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before the delegate's attachBaseContext runs, so getAppInstance is already
        // non-null during it. onCreate sets it again.
        instance = this;
        application = this;
        // Created in attachBaseContext, which runs before onCreate, so onCreate calls it without a
        // null check.
        appInit = new AppInitImpl();
        appInit.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        // Until this line getApplicationComponent returns null. Screens such as MainActivity
        // inject through it only after the application is created.
        applicationComponent = DaggerApplicationComponent.create();
        appInit.onCreate();
        // Before consent the SDKs stay off, and initSdks must be called once the user agrees.
        if (!AppPrivacy.isPrivacyDialogNeeded()) {
            initSdks();
        }
    }

    /**
     * Starts the SDKs that wait for the user's privacy consent: APM monitoring.
     */
    public void initSdks() {
        Sentry.initialize(this, getPackageName());
    }

    /**
     * Shows the server's count of new messages on the launcher icon; a failed request keeps the
     * last count. The repository is made on first use, once the network is set up after consent.
     */
    public void refreshBadge() {
        if (yzInquireRepository == null) {
            yzInquireRepository = new YZInquireRepository();
        }
        yzInquireRepository.getNewBadgeNum().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                BadgeHelper.setBadgeNum(DoctorHelperApplication.this, num);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public static DoctorHelperApplication getAppInstance() {
        return instance;
    }

    public static DoctorHelperApplication context() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * This and the other resource accessors read instance; called before attachBaseContext has set
     * it, they throw NullPointerException.
     */
    public static Resources resources() {
        return instance.getResources();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static String getStringRes(int resId) {
        return instance.getString(resId);
    }

    public static String[] stringArray(int resId) {
        return instance.getResources().getStringArray(resId);
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Drafts kept under one mark ("Ad", ...): string values by key, kept across starts.
     */
    public static DraftState getDraftState(String mark) {
        // Each mark gets its own preferences file, for example "draft_Ad" for "Ad". Every call
        // makes a new wrapper over the same file.
        return new DraftState(instance.getSharedPreferences("draft_" + mark, Context.MODE_PRIVATE));
    }

    public static class DraftState {
        private final SharedPreferences preferences;

        DraftState(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String get(String key) {
            // Returns null when the key was never stored or has been removed.
            return preferences.getString(key, null);
        }

        public void put(String key, String value) {
            // apply() saves in the background but updates memory at once, so a get right after
            // sees the new value.
            preferences.edit().putString(key, value).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
