/*
 * Acts as a splash screen. On create, it fires a badge-clear request whose result is ignored, then
 * schedules a two-second timeout. When the timeout fires and privacy consent is already recorded,
 * it routes to the home tab or to login depending on login state. Otherwise it shows a privacy
 * dialog with tappable agreement and policy links. Declining finishes the activity. Accepting
 * initialises SDKs, runs delayed init, records consent and then routes. The pending timeout is
 * removed in onDestroy.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.base.web.config.WebUrls;
import com.jd.dh.app.AppPrivacy;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.utils.Colors;
import com.jd.dh.app.utils.SpanHelper;
import com.jd.yz.R;

import rx.Subscriber;

/**
 * Portal启动页
 */
public class PortalActivity extends BaseFullScreenActivity {

    ImageView logoView;

    /**
     * 最小显示Splash时间
     **/
    private static final long SPLASH_DELAY_MILLIS = 2 * 1000;

    private Handler handler;
    YZInquireRepository inquireRepository = new YZInquireRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);
        // The subscription is not kept, and the empty onError means a failed request neither
        // crashes nor delays the splash. onNext only forwards to a hook that does nothing, so
        // navigation never depends on this result.
        inquireRepository.clearBadge().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleBadgeCleared(aBoolean);
            }

            protected void handleBadgeCleared(Boolean result) {
                // do nothing by default
            }
        });
        scheduleSplash();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(splashRunnable);
        }
        super.onDestroy();
    }

    private void navigateNext() {
        // The login branch finishes synchronously. The home branch finishes inside the posted
        // runnable after starting the main tab.
        if (LoginManager.isLoggedIn()) {
            openHome();
        } else {
            Navigater.openLoginFromPortal(this);
            finish();
        }
    }

    private void openHome() {
        // This is reached from a main-thread handler or a dialog click, so runOnUiThread executes
        // the runnable immediately rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Navigater.gotoMainTab(PortalActivity.this, 0);
                overridePendingTransition(0, 0); // 关闭进入动画和退出动画
                finish();
            }
        });
    }


    private void scheduleSplash() {
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread because this is reached from onCreate.
            handler = new Handler();
        }
        // The posted runnable is removed in onDestroy, so it does not fire after this activity
        // has been destroyed.
        handler.postDelayed(splashRunnable, SPLASH_DELAY_MILLIS);
    }

    /**
     * Field initialisers run during construction, so this is non-null by the time onCreate
     * schedules it and onDestroy removes it.
     */
    private final Runnable splashRunnable = new Runnable() {
        public void run() {
            onSplashTimeout();
        }
    };

    private void onSplashTimeout() {
        // 隐私协议同意就跳过，走登录流程
        if (!AppPrivacy.isPrivacyDialogNeeded()) {
            navigateNext();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // Consent is checked again here, so the dialog is not shown if consent was recorded
        // between the timeout check and this call.
        if (!AppPrivacy.isPrivacyDialogNeeded()) return;
        // The message is assembled as colored text with two embedded names, then the agreement
        // link, a separator, the policy link, a period and the second paragraph. Each link opens
        // its URL in an in-app web page. The first listener declines and the second accepts.
        DialogUtils.showDialog(this,
                R.string.privacy_dialog_content,
                new SpanHelper()
                        .color(getString(R.string.app_privacy_dialog_msg1, "示例诊所", "示例健康中心"), Colors.color(R.color._26))
                        .link(getString(R.string.app_privacy_dialog_agreement, "示例诊所"), Colors.color(R.color.primaryColor), () -> {
                            Navigater.openNativeWeb(PortalActivity.this, WebUrls.Privacy.agreementUrl);
                            return null;
                        })
                        .color("、", Colors.color(R.color._26))
                        .link(getString(R.string.app_privacy_dialog_policy, "示例诊所"), Colors.color(R.color.primaryColor), () -> {
                            Navigater.openNativeWeb(PortalActivity.this, WebUrls.Privacy.policyUrl);
                            return null;
                        })
                        .color("。", Colors.color(R.color._26))
                        .color(getString(R.string.app_privacy_dialog_msg2), Colors.color(R.color._26))
                        .end(this),
                new BaseSimpleDialog.ButtonClickListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // 退出应用
                        dialog.dismiss();
                        finish();
                    }
                },
                new BaseSimpleDialog.ButtonClickListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        // 同意隐私协议，直接跳过
                        dialog.dismiss();

                        // 初始化 sdk
                        DoctorHelperApplication.instance.initSdks();
                        // 延时初始化
                        if (DoctorHelperApplication.appInit != null) {
                            // appInit may be null, in which case the delayed initialisation is
                            // skipped entirely.
                            DoctorHelperApplication.appInit.delayInitPrivacy();
                        }


                        // 已同意隐私协议，不再弹出
                        AppPrivacy.setPrivacyDialogNeeded(false);
                        // The flag is saved before routing, so a later launch takes the direct
                        // navigateNext path at timeout.
                        navigateNext();
                    }
                });

    }
}
