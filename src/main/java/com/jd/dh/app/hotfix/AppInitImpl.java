/*
 * Runs the app's startup setup in two stages, split by privacy consent. onCreate always runs
 * AppStartup, then stops if the privacy dialog is still needed. delayInitPrivacy, called there or
 * later, sets up networking with header, log and token-refresh interceptors, the common context
 * and modules, and then calls init. init does the rest only in the main process: toasts, logging,
 * image loading, the notification channel, pull-to-refresh defaults, foreground tracking and React
 * setup. isAppAtForeground is a separate static check against the running process list.
 */
package com.jd.dh.app.hotfix;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.andcomm.image_load.GlideImageLoader;
import com.jd.andcomm.image_load.ImageLoaderHolder;
import com.jd.andcomm.log.LogConfig;
import com.jd.andcomm.log.Logger;
import com.jd.dh.app.AppPrivacy;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.JDReactExtendHelperCallback;
import com.jd.andcomm.permission.AppContextHolder;
import com.jd.dh.app.utils.AppStartup;
import com.jd.dh.app.utils.ForegroundObserver;
import com.jd.dh.app.utils.ProcessUtils;
import com.jd.dh.app.utils.video_inquire_util.ActivityManagerUtil;
import com.jd.dh.base.http.interceptor.HeaderInterceptor;
import com.jd.dh.base.http.interceptor.LogInterceptor;
import com.jd.dh.base.http.interceptor.TokenRefreshInterceptor;
import com.jd.dh.base.util.ToastHelper;
import com.jd.dh.constants.PageTracker;
import com.jd.dh.init.ModuleInitializer;
import com.jd.dh.model_common.CommonInitHelper;
import com.jd.dh.model_util.image_load.ImageLoaderImpl;
import com.jd.dh.model_util.image_load.ImageLoaderManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.weltetia.common.jdreactFramework.JDReactHelper;

import java.util.List;

import okhttp3.Interceptor;

public class AppInitImpl implements IAppInit {


    private void initBaseInfoSDK() {
    }

    private void initPush() {
    }

	/**
	 * Returns true only when a running process with this app's package name is marked
	 * IMPORTANCE_FOREGROUND. It returns false before the application instance exists or when the
	 * service is unavailable.
	 */
	public static boolean isAppAtForeground() {
		if (DoctorHelperApplication.instance == null) {
			return false;
		}
		ActivityManager manager = (ActivityManager) DoctorHelperApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) return false;
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
			if (processInfo.processName.equals(DoctorHelperApplication.instance.getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate() {
		AppStartup.init();
		// While consent is pending nothing below runs, so delayInitPrivacy has to be called once
		// consent is given, or networking, modules and UI libraries stay unconfigured.
		boolean needShowPrivacy = AppPrivacy.isPrivacyDialogNeeded();
		if (needShowPrivacy) {
			// 隐私协议未处理时暂不初始化
			return;
		}
        delayInitPrivacy();
    }

    @Override
    public void delayInitPrivacy() {

        // Runs before ModuleInitializer.init and init(), so whatever they start finds networking
        // and the common context already configured.
        CommonInitHelper.initNet("https://api.clinic.example", new Interceptor[]{new HeaderInterceptor(), new LogInterceptor(), new TokenRefreshInterceptor()});
        CommonInitHelper.initContext(DoctorHelperApplication.getAppInstance());
        ModuleInitializer.init(DoctorHelperApplication.getAppInstance());
        init();
    }


    private void init() {
        // In any other process of the app only a debug line is logged and every library setup
        // below is skipped.
        if (ProcessUtils.isMainProcess(DoctorHelperApplication.instance)) {
			ToastHelper.init(DoctorHelperApplication.instance);
			AppContextHolder.init(DoctorHelperApplication.getAppInstance());
			initDebug();
			// LogConfig is set up before the Logger.info call below, so that call goes to a
			// configured logger.
			LogConfig.init(DoctorHelperApplication.instance, false);
            initImageLoader();
            Logger.getInstance().info("DoctorHelperApplication", "in mainProcess and init");
			setupNotificationChannel();
			initPush();
			initSmartRefreshLayout();
            initObserveForegroundStatus();
			ActivityManagerUtil.registerActivityLifecycleCallbacks(DoctorHelperApplication.instance);
            initBaseInfoSDK();
            JDReactHelper.newInstance().init(DoctorHelperApplication.instance, new JDReactExtendHelperCallback());
        } else {
            Log.d("DoctorHelperApplication", "in otherProcess");
        }
    }

    private void initObserveForegroundStatus() {
        // The badge is refreshed on both transitions; onBackground also keeps the adapter's own
        // handling through super.
        ForegroundObserver.observe(DoctorHelperApplication.instance, new ForegroundObserver.ForegroundStatusChangeListenerAdapter() {
            @Override
            public void onForeground() {
                DoctorHelperApplication.instance.refreshBadge();
            }

            @Override
            public void onBackground() {
                super.onBackground();
                DoctorHelperApplication.instance.refreshBadge();
            }
        });
    }

    /**
     * 配置 smartrefreshlayout 的实例化代码，放到全局
     */
    private void initSmartRefreshLayout() {
		// Every SmartRefreshLayout created after this gets over-scroll bounce and drag turned off,
		// plus a ClassicsHeader and ClassicsFooter as defaults.
		SmartRefreshLayout.setDefaultRefreshInitializer(new com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer() {
			@Override
			public void initialize(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
				refreshLayout.setEnableOverScrollBounce(false);
				refreshLayout.setEnableOverScrollDrag(false);
			}
		});
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator() {
			@Override
			@NonNull
			public com.scwang.smart.refresh.layout.api.RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
				return new ClassicsHeader(context);
			}
		});

		SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator() {
			@Override
			@NonNull
			public com.scwang.smart.refresh.layout.api.RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
				return new ClassicsFooter(context);
			}
		});
    }

    private void setupNotificationChannel() {
        //设置全局通知栏构建
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("com.jd.yz.channel.id", "健康助手", NotificationManager.IMPORTANCE_HIGH);
        }
    }

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance) {
		// Creating a channel with an ID that already exists keeps the user's settings for it, so
		// running this on every start does not reset them.
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.enableLights(true); //是否开启指示灯
		channel.enableVibration(true); //是否允许震动
		NotificationManager notificationManager = (NotificationManager) DoctorHelperApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) notificationManager.createNotificationChannel(channel);
	}

    private void initDebug() {
        PageTracker.setDebugEnabled(DoctorHelperApplication.getAppInstance(), false);
    }

    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, halving
        // bitmap memory; downsampling decodes large images closer to their display size.
        ImagePipelineConfig frescoConfig = ImagePipelineConfig.newBuilder(DoctorHelperApplication.getAppInstance())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(DoctorHelperApplication.getAppInstance(), frescoConfig);
        // Besides Fresco, two loader holders are set up, one with a GlideImageLoader and one with
        // an ImageLoaderImpl, so code using any of the three finds it ready.
        ImageLoaderHolder.init(DoctorHelperApplication.instance, new GlideImageLoader());
        ImageLoaderManager.init(DoctorHelperApplication.instance, new ImageLoaderImpl());

    }
}
