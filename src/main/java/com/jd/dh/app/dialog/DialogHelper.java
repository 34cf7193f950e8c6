/*
 * Builds and shows full-width, centred dialogs from inflated layouts: a loading text, a timed
 * toast with an optional spinning icon, a single-button notice and a two-button confirm. Each
 * builder inflates its layout and uses the root LinearLayout as content. It ties the dialog to its
 * Activity when that Activity is still alive, sizes the window to parent width and content height,
 * then shows it. The showLoading methods go through ensureDialog, so callers can pass the same
 * Dialog back to reuse it. dismissDialog closes a dialog only while its owner Activity is alive.
 */
package com.jd.dh.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yz.R;

public class DialogHelper {

	/**
	 * Returns a dialog that is already shown; a null or empty message falls back to the default
	 * loading text. Window setup and show sit in a try block, so an exception there is printed and
	 * the dialog is still returned, possibly unshown.
	 */
	public static Dialog createLoadingDialog(Context context, String message) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
		LinearLayout layout = contentView.findViewById(R.id.dialog_loading_view);// 加载布局
		TextView loadingText = contentView.findViewById(R.id.tv_loading);// 提示文字
		loadingText.setText(TextUtils.isEmpty(message) ? "请求加载中..." : message);
		Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		// The owner is set only for a live Activity; dismissIfShowing later needs this owner to be
		// present before it will close the dialog.
		if (context instanceof Activity && !((Activity) context).isDestroyed()) {
			loadingDialog.setOwnerActivity((Activity) context);
		}
		// The back key may cancel it but a tap outside may not, so a stray touch cannot close the
		// loader.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		try {
			Window window = loadingDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.PopWindowAnimStyle);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingDialog;

	}

	/**
	 * duration is in milliseconds for postDelayed. An iconRes of zero or below hides the icon, an
	 * empty title hides the text, and cancelable controls both the back key and outside taps.
	 */
	public static Dialog showToast(Context context, String title, int iconRes, boolean showAnimation, boolean cancelable, long duration) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);// 得到加载view
		LinearLayout layout = contentView.findViewById(R.id.dialog_loading_view);// 加载布局
		TextView loadingText = contentView.findViewById(R.id.tv_loading);// 提示文字
		if (TextUtils.isEmpty(title)) {
			loadingText.setVisibility(View.GONE);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(title);
		}

		ImageView imageView = contentView.findViewById(R.id.iv_loading);
		if (iconRes > 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(iconRes);
			if (showAnimation) { // 加载动画
				// Spins from 0 to 359 degrees around the view's centre (0.5 of its own width and
				// height), one turn per 1000 ms, with repeat count -1 meaning endless and a linear
				// interpolator keeping the speed even.
				Animation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(1000);
				rotateAnimation.setRepeatCount(-1);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				imageView.startAnimation(rotateAnimation);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
		final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		if (context instanceof Activity && !((Activity) context).isDestroyed()) {
			loadingDialog.setOwnerActivity((Activity) context);
		}
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.PopWindowAnimStyle);
		loadingDialog.show();
		// For example, a duration of 2000 cancels the toast two seconds after show; zero acts like
		// a negative value and leaves it up until it is closed some other way.
		if (duration > 0) { // 小于0一直显示
			// new Handler() binds to the calling thread's Looper, so this method has to run on a
			// thread that has one, normally the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// isShowing is checked because the user or the caller may already have closed
					// the dialog before the delay ends.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.cancel();
					}
				}
			}, duration);
		}
		return loadingDialog;
	}


	/**
	 * @param content 对话框内容
	 */
	public static Dialog showNoRxDialog(Context context, String title, String content) {
		// 加载布局
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_norx, null);
		// 得到加载view
		LinearLayout layout = contentView.findViewById(R.id.dialog_loading_view);
		// title
		if (!TextUtils.isEmpty(title)) {
			// An empty title or content leaves that TextView as it was inflated.
			TextView textTitle = contentView.findViewById(R.id.norx_title);
			textTitle.setText(title);
		}
		// content
		if (!TextUtils.isEmpty(content)) {
			TextView textContent = contentView.findViewById(R.id.norx_msg);
			textContent.setText(content);
		}
		final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		if (context instanceof Activity && !((Activity) context).isDestroyed()) {
			loadingDialog.setOwnerActivity((Activity) context);
		}
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Only the OK view gets a listener; it cancels the dialog, as the back key and an outside
		// tap also do.
		TextView button = contentView.findViewById(R.id.norx_ok);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.cancel();
			}
		});
		// 设置窗口大小
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.PopWindowAnimStyle);
		loadingDialog.show();
		return loadingDialog;
	}

	/**
	 * message is set as given, even when null, while an empty cancel or confirm label keeps the
	 * layout's text. Cancel only closes. Confirm runs the listener first and closes afterwards, so
	 * the listener sees the dialog still showing.
	 */
	public static Dialog showAlertDialog(Context context, String message, String cancelString, String confirmString, boolean cancelable, final View.OnClickListener listener) {
		// 加载布局
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		// 得到加载view
		LinearLayout layout = contentView.findViewById(R.id.dialog_loading_view);
		final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		if (context instanceof Activity && !((Activity) context).isDestroyed()) {
			loadingDialog.setOwnerActivity((Activity) context);
		}
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 设置窗口大小
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.PopWindowAnimStyle);
		// message
		TextView textMessage = contentView.findViewById(R.id.alert_dialog_message);
		textMessage.setText(message);
		TextView cancel = contentView.findViewById(R.id.alert_dialog_cancel);
		if (!TextUtils.isEmpty(cancelString)) {
			cancel.setText(cancelString);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.cancel();
			}
		});
		TextView confirm = contentView.findViewById(R.id.alert_dialog_confirm);
		if (!TextUtils.isEmpty(confirmString)) {
			confirm.setText(confirmString);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				loadingDialog.cancel();
			}
		});
		loadingDialog.show();
		return loadingDialog;
	}

	public static Dialog showLoading(Context context, Dialog dialog) {
		// The passed dialog is reused when present, otherwise a new loading dialog is created.
		return ensureDialog(context, dialog, null, true);
	}

	/**
	 * cancelable only takes effect when a new dialog is built; a reused dialog keeps its own
	 * setting.
	 */
	public static Dialog showLoadingCancelable(Context context, Dialog dialog, boolean cancelable) {
		return ensureDialog(context, dialog, null, cancelable);
	}

	public static Dialog showLoadingWithMessage(Context context, Dialog dialog, String message) {
		return ensureDialog(context, dialog, message, true);
	}

	/**
	 * Order matters. A dialog that is already showing is returned untouched. A destroyed Activity
	 * returns the input unchanged, possibly null, without showing anything. Only then is a dialog
	 * built or shown again. createLoadingDialog already shows a new dialog, so only the reuse
	 * branch calls show.
	 */
	private static Dialog ensureDialog(Context context, Dialog dialog, String message, boolean cancelable) {
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		if (context instanceof Activity && ((Activity)context).isDestroyed()) {
			return dialog;
		}
		if (dialog == null) {
			dialog = DialogHelper.createLoadingDialog(context, message);
			// The owner is set only for an Activity context.
			if (context instanceof Activity) {
				dialog.setOwnerActivity((Activity) context);
			}
			// Replaces the back-key setting that createLoadingDialog fixed to true.
			dialog.setCancelable(cancelable);
		} else {
			dialog.show();
		}
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		dismissIfShowing(dialog);
	}

	/**
	 * Dismisses only a showing dialog whose owner Activity exists and is not finishing. A dialog
	 * with no owner, such as one built from a non-Activity context, stays open.
	 */
	public static void dismissIfShowing(Dialog dialog) {
		if (dialog != null &&  dialog.isShowing() && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
			dialog.dismiss();
		}
	}

}
