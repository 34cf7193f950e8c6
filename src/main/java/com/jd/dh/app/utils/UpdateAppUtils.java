/*
 * Decides whether a newer app version exists and, if so, shows an update prompt that starts an APK
 * download through DownloadAppUtils. from(activity) builds an instance, reads the local version
 * code and registers it with EventBus; the chained setters fill in the server data;
 * update(content) then compares versions and either shows the prompt or unregisters. Choosing
 * upgrade checks for Wi-Fi first and asks for confirmation on other networks. For forced updates
 * the prompt is kept and an uncancelable loading dialog covers it until an EventUpdateAPP or
 * download error event closes it.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.dh.app.dialog.BaseTextDialog;
import com.jd.dh.app.utils.eventBus.EventUpdateAPP;

import de.greenrobot.event.EventBus;

/**
 * Params:
 * apkPath 安装包的路径
 * updateInfo 服务器提供的更新内容
 * serverVersionName 服务器提供的版本名称
 * serverVersionCode 服务器提供的版本号码
 * isForce  是否需要强制更新
 * checkBy 比较的参数 默认按照版本号比较，可以不调用该方法
 * needFitAndroidN 默认为true。
 * downloadBy 按照哪种方式下载安装包，默认DOWNLOAD_BY_APP
 * notification Notification是否以系统通知栏的形式显示 默认true
 */
public class UpdateAppUtils {
    public static final int CHECK_BY_VERSION_NAME = 1001;
    public static final int CHECK_BY_VERSION_CODE = 1002;
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;
    /**
     * Static, so a value set through needFitAndroidN(boolean) on one instance holds for every
     * instance.
     */
    public static boolean needFitAndroidN = true;

    private final String TAG = "UpdateAppUtils";
    /**
     * Any value other than CHECK_BY_VERSION_NAME makes update() compare version codes.
     */
    private int checkBy = CHECK_BY_VERSION_CODE;
    private int downloadBy = DOWNLOAD_BY_APP;
    private Activity activity;
    private String apkPath = "";
    private String serverVersionName = "";
    /**
     * Stays 0 if never set, so a code comparison then prompts only when the local code is below 0.
     */
    private int serverVersionCode;
    private boolean isForce = false;
    private String updateInfo = "";
    /**
     * The -1 is always replaced in the constructor with DeviceUtil.getVersionCode().
     */
    private int localVersionCode = -1;
    /**
     * Static like needFitAndroidN, so showNotification(boolean) changes it for all instances.
     */
    public static boolean showNotification = true;
    /**
     * Created only on the forced-update path; the two event handlers dismiss it.
     */
    private MaterialDialog loadingDialog;
    /**
     * Worker that animates the determinate progress bar; startThread replaces it, onPause and the
     * cancel listener interrupt it, and it is set to null on the UI thread when it ends.
     */
    private Thread thread;

    /**
     * Writes the static field, not instance state.
     */
    public UpdateAppUtils needFitAndroidN(boolean need) {
        needFitAndroidN = need;
        return this;
    }


    /**
     * Registers with EventBus here; it is unregistered when the update dialog is dismissed, or in
     * update() when the server's version is not newer.
     */
    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
        // Read once here; update() compares against this snapshot.
        localVersionCode = DeviceUtil.getVersionCode();
        EventBus.getDefault().register(this);
    }

    /**
     * The EventBus registration made here ends only through update() or the prompt's dismiss
     * listener.
     */
    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        UpdateAppUtils.showNotification = showNotification;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread; the null check
     * covers non-forced updates, where no loading dialog exists.
     */
    public void onEventMainThread(EventUpdateAPP event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same as above for download errors, so a failed forced download does not leave the
     * uncancelable spinner on screen.
     */
    public void onEventMainThread(DownloadAppUtils.DownloadErrorEvent event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ignores progress and returns this.
     */
    public UpdateAppUtils getUpdateProgress(int progress) {
        return this;
    }

    /**
     * content is shown as HTML in the prompt. Example by code: server 12, local 11 prompts; server
     * 11, local 11 shows nothing and unregisters. By name: local "1.2", server "1.3" prompts;
     * equal names do not.
     */
    public void update(String content) {
        // Prompts only when the server's version is newer: a higher code, or by name a different
        // name.
        boolean needUpdate;
        if (checkBy == CHECK_BY_VERSION_NAME) {
            String localVersionName = "";
            try {
                localVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // With an empty local name, any non-null server name differs, so the prompt is
                // shown.
                localVersionName = "";
            }
            // A null server name never prompts.
            needUpdate = serverVersionName != null && !serverVersionName.equals(localVersionName);
        } else {
            needUpdate = serverVersionCode > localVersionCode;
        }
        if (needUpdate) {
            realUpdate(content);
        } else {
            // No prompt will appear, so its dismiss listener cannot unregister; the constructor's
            // registration is ended here instead.
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Left button cancels, or for forced updates exits the process; right button starts the
     * download, directly on Wi-Fi or after a second confirmation dialog otherwise.
     */
    private void realUpdate(String content) {
        new BaseTextDialog(activity)
                .contentGravity(Gravity.LEFT)
                .contentHtml(content)
                .title("版本提示")
                .leftButton(isForce ? "退出" : "取消", new BaseSimpleDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        dialog.dismiss();
                        if (isForce) {
                            // Ends the whole process, so a forced update cannot be skipped.
                            System.exit(0);
                        }
                    }
                })
                .rightButton("升级", new BaseSimpleDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(final BaseSimpleDialog dialog) {


                        // Off Wi-Fi the user must confirm before anything is downloaded.
                        if (isWifiConnected(activity)) {
                            if (isForce) {
                                // The prompt stays open for forced updates; the uncancelable
                                // spinner sits over it until an EventBus handler dismisses it.
                                showIndeterminateProgressDialog(false);
                            } else {
                                dialog.dismiss();
                            }

                            // isForce is passed through so the downloader knows the update is
                            // mandatory.
                            DownloadAppUtils.download(activity, apkPath, serverVersionName, isForce);

                        } else {
                            // A non-forced prompt closes before the confirmation; a forced one
                            // stays beneath it.
                            if (!isForce) {
                                dialog.dismiss();
                            }
                            new BaseTextDialog(activity)
                                    .content("目前手机不是WiFi状态\n确认是否继续下载更新？")
                                    .title("版本提示")
                                    .leftButton("取消", new BaseSimpleDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(BaseSimpleDialog dialog) {
                                            // Declining the non-Wi-Fi download of a forced update
                                            // exits; for a non-forced one this handler does
                                            // nothing more.
                                            if (isForce) {
                                                System.exit(0);
                                            }
                                        }
                                    })
                                    .rightButton("确定", new BaseSimpleDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(BaseSimpleDialog dialog) {
                                            if (isForce) {
                                                // Same spinner as the Wi-Fi path, shown only for
                                                // forced updates.
                                                showIndeterminateProgressDialog(false);
                                            }
                                            DownloadAppUtils.download(activity, apkPath, serverVersionName, isForce);
                                        }
                                    })
                                    .show();
                        }


                    }
                })
                .setDismiss(false)
                .cancelAble(false)
                .onDismiss(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unregisters the registration made in the constructor once a dialog
                        // was shown.
                        EventBus.getDefault().unregister(UpdateAppUtils.this);
                    }
                })
                .show();
    }


    /**
     * Returns true only when a ConnectivityManager exists, there is an active network and its type
     * is TYPE_WIFI; otherwise false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the progress-bar worker from showProgressDeterminateDialog if it is still running; the
     * Activity has to call this itself.
     */
    public void onPause() {
        if (thread != null && !thread.isInterrupted() && thread.isAlive()) {
            thread.interrupt();
        }
    }

    /**
     * Interrupts any earlier worker before replacing it, so an older worker ends at its next sleep
     * or loop check.
     */
    private void startThread(Runnable run) {
        if (thread != null)
            thread.interrupt();
        thread = new Thread(run);
        thread.start();
    }

    /**
     * Shows a dialog with a progress bar.
     */
    public void showProgressDeterminateDialog() {
        new MaterialDialog.Builder(activity)
                .title("正在下载")
                .content("Please wait…")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, 100, true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (thread != null) thread.interrupt();
                    }
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final MaterialDialog dialogs = (MaterialDialog) dialog;
                        startThread(new Runnable() {

                            @Override
                            public void run() {
                                // Adds 1 every 50 ms until 100, so an uninterrupted run takes
                                // about 5 seconds (100 × 50 ms); it is timed, not tied to download
                                // bytes.
                                while (dialogs.getCurrentProgress() != dialogs.getMaxProgress() && !Thread.currentThread().isInterrupted() && !dialogs.isCancelled()) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        // Catching InterruptedException clears the interrupt flag,
                                        // so the loop condition would not see it; break is what
                                        // ends the loop.
                                        break;
                                    }
                                    dialogs.incrementProgress(1);
                                }

                                // Dialog and field updates are posted to the UI thread; the
                                // content changes whether the loop finished or stopped early.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the field lets onPause and startThread see that
                                        // no worker is running.
                                        thread = null;
                                        dialogs.setContent("下载完毕");
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * horizontal chooses the style of the indeterminate spinner; cancelable(false) means only the
     * event handlers close it.
     */
    private void showIndeterminateProgressDialog(boolean horizontal) {
        loadingDialog = new MaterialDialog.Builder(activity)
                .title("版本升级")
                .content("正在下载，请稍候...")
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(horizontal).show();

    }


}
