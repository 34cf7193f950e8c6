/*
 * Asks the repository for version info, optionally behind a loading dialog, then either starts the
 * update flow or tells the user the app is current. The loading dialog is kept in a ValueHolder so
 * the anonymous subscriber can dismiss it on error or when a result arrives.
 */
package com.jd.dh.app.helper;

import android.app.Activity;
import android.app.Dialog;

import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.UpdateAppUtils;
import com.jd.dh.app.utils.ValueHolder;

public class AppUpdateChecker {

	/**
	 * 检查升级
	 * @param activity
	 * @param showLatestToast 是否显示最新版本提示
	 */
	public static void checkUpdate(final Activity activity, CommonRepository commonRepository, final Boolean showLatestToast) {
		// Delegates with an explicit false, so this overload never shows the loading dialog.
		checkUpdate(activity, commonRepository, showLatestToast, false);
	}
	/**
	 * 检查升级
	 * @param activity
	 * @param showLoading 是否显示loading
	 */
	public static void checkUpdate(final Activity activity, CommonRepository commonRepository, final Boolean showLatestToast, boolean... showLoading) {
		// An empty varargs array means loading is shown; otherwise the first value decides and any
		// extra values are ignored.
		boolean needLoading = showLoading.length == 0 || showLoading[0];
		final ValueHolder<Dialog> holder = new ValueHolder<Dialog>();
		if (needLoading) {
			// Passing a null dialog creates a new one with the default loading text, already
			// shown.
			holder.value = DialogHelper.showLoadingWithMessage(activity, null, null);
		}
		commonRepository.checkAndUpdate()
				.subscribe(new DefaultErrorHandlerSubscriber<Object>() {
					@Override
					public void onNext(Object o) {
						handleVersion((VersionUpdate)o);
					}

					@Override
					public void onErrorCompleted() {
						DialogHelper.dismissDialog(holder.value);
					}

					// Returns without touching the UI if the activity is finishing. Otherwise it
					// closes the loader first, then starts the update for any type above
					// UPDATE_TYPE_NO.
					public void handleVersion(VersionUpdate versionInfo) {
						if (activity.isFinishing()) {
							return;
						}
						DialogHelper.dismissDialog(holder.value);
						if (versionInfo.getUpdateType() > VersionUpdate.UPDATE_TYPE_NO) {
							startUpdate(versionInfo, activity);
						} else {
							if (showLatestToast) {
								ToastUtils.showToast(activity, "当前为最新版本");
							}
						}
					}
				});
	}

	/**
	 * 开始更新
	 * @param versionInfo
	 * @param activity
	 */
	private static void startUpdate(final VersionUpdate versionInfo, final Activity activity) {
		showUpgradeDialog(versionInfo, activity);
	}

	/**
	 * The upgrade log becomes the dialog text and the download URL becomes the APK path.
	 */
	private static void showUpgradeDialog(VersionUpdate versionInfo, Activity activity) {
		String message = versionInfo.getUpgradeLog();
		// Force-update is on only when the type equals UPDATE_TYPE_FORCE.
		UpdateAppUtils.from(activity)
				.serverVersionCode(versionInfo.getServerVersionCode())
				.serverVersionName(versionInfo.getServerVersionName())
				.apkPath(versionInfo.getDownloadUrl())
				.isForce(versionInfo.getUpdateType() == VersionUpdate.UPDATE_TYPE_FORCE)
				.update(message);
	}

}
