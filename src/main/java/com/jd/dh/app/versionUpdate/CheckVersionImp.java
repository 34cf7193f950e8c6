/*
 * Checks the server for a newer app version and, when one exists, asks for storage permission and
 * hands the update details to UpdateAppUtils. checkAndUpdate and handleSDcardPermissionResult both
 * reach updateAPPBySeerver, which subscribes to commonRepository.checkAndUpdate and passes a newer
 * VersionUpdate through downloadNewVersion to doDownloadNewVersion. showCallbacks is a separate
 * entry that shows a non-cancelable upgrade prompt and starts DownloadAppUtils directly. isHand
 * marks a check the user asked for, so an up-to-date result is reported only then.
 */
package com.jd.dh.app.versionUpdate;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.annotation.NonNull;

import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.dialog.BaseDialog;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.dh.app.dialog.BaseTextDialog;
import com.jd.dh.app.dialog.DialogUtils;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.dh.app.utils.ValueHolder;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.UpdateAppUtils;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.PermissionUtils;

/**
 * 版本管理
 *
 */

public class CheckVersionImp {


    public static void checkAndUpdate(final Activity activity, CommonRepository commonRepository, Boolean isHand){
        // Passing false as the varargs flag suppresses the loading dialog, so this check runs
        // without visible progress; isHand still decides whether an up-to-date result is toasted.
        updateAPPBySeerver(activity,commonRepository,isHand,false);

    }

    /**
     * Meant to receive the activity's permission result; only request code 1 is handled, and any
     * other code does nothing.
     */
    public static void handleSDcardPermissionResult(final Activity activity, final CommonRepository commonRepository, final Boolean isHan,int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A grant reruns the check with no showDialog argument, so the loading dialog is
                // shown this time; a denial offers to open the system settings instead.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    updateAPPBySeerver(activity,commonRepository,isHan);
                } else {
                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.showCustomDialog(activity,"提示","暂无读写SD卡权限\n是否前往设置？","确定",null);
                    dialogUtils.setPositiveClick(new DialogUtils.AlertDialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick() {
                            // Opens this app's own details page in system settings through a
                            // package: URI, where the user can grant the storage permission by
                            // hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    });
                    // 权限被用户拒绝了
                }
                break;
            default:
                break;
        }
    }

    public static void updateAPPBySeerver(final Activity activity, CommonRepository commonRepository, final Boolean isHand,    boolean...showDialog) {
        // The varargs flag reads as: no argument or true shows the loading dialog, false hides it.
        // For example checkAndUpdate passes false, giving isShow false, while a call with no extra
        // argument gives true.
        boolean isShow =!(showDialog.length != 0 && !showDialog[0]);
        // The wrapper lets the anonymous subscriber reach a dialog that is set only conditionally.
        // value stays unset when isShow is false, and close is then handed that unset value.
        final ValueHolder<Dialog> dialogWrapper = new ValueHolder<>();
        if (isShow) {
            dialogWrapper.value = LoadingDialogUtil.show(activity, null, null);
        }
        commonRepository.checkAndUpdate().subscribe(new DefaultErrorHandlerSubscriber<VersionUpdate>() {
            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialogWrapper.value);
            }

            @Override
            public void onNext(VersionUpdate versionUpdate) {
                // Results that arrive after the activity has started finishing are ignored, so no
                // dialog or toast is tied to a closing window.
                if (!activity.isFinishing()) {
                    LoadingDialogUtil.close(dialogWrapper.value);
                    // Any update type above UPDATE_TYPE_NO means a newer version exists; otherwise
                    // only a user-initiated check gets the up-to-date toast.
                    if (versionUpdate.getUpdateType() > VersionUpdate.UPDATE_TYPE_NO) {
                        downloadNewVersion(versionUpdate,activity);
                    } else {
                        if (isHand) {
                            ToastUtils.show(activity, "当前为最新版本");
                        }
                    }
                }
            }
        });
    }

    private static void downloadNewVersion(final VersionUpdate versionUpdate,final Activity activity) {

        // Requests write access to external storage without an explanatory alert; the download
        // runs only when all requested permissions are granted, otherwise a toast says the update
        // can't be downloaded.
        PermissionUtils.requestPermissionsWithoutAlert(activity, new PermissionUtils.RequestPermissionsCallback() {
            @Override
            public void onAllPermissionsGranted() {
                doDownloadNewVersion(versionUpdate, activity);
            }

            @Override
            public void onSomePermissionDenied() {
                ToastUtil.show("您没有文件存储权限，无法下载更新");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 直接下载
     */
    private static void doDownloadNewVersion(final VersionUpdate versionUpdate, final Activity activity) {
        String realContent = versionUpdate.getUpgradeLog();
        UpdateAppUtils.from(activity)
                .serverVersionCode(versionUpdate.getServerVersionCode())
                .serverVersionName(versionUpdate.getServerVersionName())
                .apkPath(versionUpdate.getDownloadUrl())
                .isForce(versionUpdate.getUpdateType() == VersionUpdate.UPDATE_TYPE_FORCE)
                .update(realContent);
    }

    /**
     * Builds a dialog the user can't cancel: the left button ends the whole process with
     * System.exit, and the right one starts downloading url as serverVersionName. activity hosts
     * the dialog, while mContext supplies the app name string and the download context.
     */
    public static void showCallbacks(Activity activity,final Context mContext, final String url, String serverVersionName) {

        final BaseDialog dialog = new BaseTextDialog(activity)
                .content("请安装最新版本的" + mContext.getString(R.string.app_name) + "，否则您将无法正常使用")
                .title("升级提示")
                .leftButton("退出", new BaseSimpleDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        System.exit(0);
                    }
                }).rightButton("确定", new BaseSimpleDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        DownloadAppUtils.download(mContext, url, serverVersionName, true);
                    }
                })
                .cancelAble(false);
        dialog.show();
    }
}
