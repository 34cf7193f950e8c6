/*
 * Builds and shows the app's custom-styled Android dialogs: a loading spinner, a timed toast, a
 * "no prescription" notice and a two-button alert, and it also provides helpers to show and close
 * them. Each builder follows the same order. It inflates a layout, fills its views, creates a
 * Dialog with MyDialogStyle and sets the owner Activity only when the context is a live Activity.
 * It then sets the content view, sizes the window to full width and content height, centres it and
 * shows it. The show overloads reuse createLoadingDialog and reshow a dialog the caller passes in.
 * closeDialog dismisses a dialog only when it has an owner Activity that is not finishing, so the
 * owner set here matters.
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

/**
 * loading框工具类
 *
 */
public class LoadingDialogUtil {

    /**
     * Builds the loading dialog and also shows it, so the caller only keeps the returned reference
     * to close it later.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 获取整个布局
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        // 页面中显示文本
        TextView tv_loading = v.findViewById(R.id.tv_loading);

        // A null or empty msg falls back to the default loading text, so the label is never blank.
        tv_loading.setText(TextUtils.isEmpty(msg) ? "请求加载中..." : msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // 是否可以按“返回键”消失
        loadingDialog.setCancelable(true);
        // The owner is recorded only for a live Activity, and closeDialog depends on it: a dialog
        // with no owner is never dismissed there.
        if (context instanceof Activity && !((Activity)context).isDestroyed()) {
            loadingDialog.setOwnerActivity((Activity)context);
        }
        // 点击加载框以外的区域
        loadingDialog.setCanceledOnTouchOutside(false);
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        /**
         *将显示Dialog的方法封装在这里面
         */
        try {
            // The window is sized to full screen width and content height, centred, and given the
            // pop animation before it is shown.
            Window window = loadingDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.PopWindowAnimStyle);
            // Any exception from window setup or show is only printed, so the caller still gets a
            // dialog that may not be on screen.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    /**
     * 显示一个toast
     *
     * @param context      上下文
     * @param msg          消息
     * @param picId        图片
     * @param isLoading    是否显示动画
     * @param canceless    是否可取消
     * @param dismissDelay 消失时间（毫秒）
     */
    public static Dialog showToastDialog(Context context, String msg, int picId, boolean isLoading, boolean canceless, long dismissDelay) {

        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        // 获取整个布局
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        // 页面中显示文本
        TextView tv_loading = v.findViewById(R.id.tv_loading);

        // An empty msg hides the text view completely instead of leaving a blank line under the
        // image.
        if (TextUtils.isEmpty(msg)) {
            tv_loading.setVisibility(View.GONE);
        } else {
            tv_loading.setVisibility(View.VISIBLE);
            tv_loading.setText(msg);
        }
        // 图片
        ImageView iv_loading = v.findViewById(R.id.iv_loading);

        // A picId of 0 or less means no image and hides the ImageView. Any positive value is used
        // as a drawable resource id.
        if (picId > 0) {
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(picId);
            // The animation spins the image from 0 to 359 degrees around its centre once every
            // 1000 ms, repeating without end. The linear interpolator keeps the speed constant, so
            // the loop has no visible pause.
            if (isLoading) {
                //如果图片是加载动画则播放
                Animation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                rotateAnimation.setInterpolator(linearInterpolator);
                iv_loading.startAnimation(rotateAnimation);
            }
        } else {
            iv_loading.setVisibility(View.GONE);
        }

        // 创建自定义样式dialog
        final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // The same canceless flag controls both the back key and touches outside the dialog.
        loadingDialog.setCancelable(canceless);
        // 点击加载框以外的区域
        loadingDialog.setCanceledOnTouchOutside(canceless);
        if (context instanceof Activity && !((Activity)context).isDestroyed()) {
            loadingDialog.setOwnerActivity((Activity)context);
        }
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        /**
         *将显示Dialog的方法封装在这里面
         */
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        // Unlike createLoadingDialog, this show is not wrapped in a try, so any failure reaches
        // the caller.
        loadingDialog.show();

        // With dismissDelay 2000 the dialog cancels itself about 2 s after showing. A value of 0
        // or less leaves it open until someone closes it.
        if (dismissDelay > 0) {
            // A Handler made with no arguments binds to the calling thread's Looper, so this
            // method must run on a thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check skips the cancel when the user has already dismissed the
                    // dialog before the delay ran out.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                }
            }, dismissDelay);
        }

        // The dialog is returned so the caller can close it early when no delay is set.
        return loadingDialog;
    }

    /**
     *
     * @param title "暂无处方!"
     * @param msg "您还可以补录其它处方"
     */
    public static Dialog showNoRxDialog(Context context, String title, String msg) {

        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_norx, null);
        // 获取整个布局
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        // 页面中显示文本
        if (!TextUtils.isEmpty(title)) {
            // When title or msg is empty, the text already in the layout stays as it is.
            TextView titleTv = v.findViewById(R.id.norx_title);
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgTv = v.findViewById(R.id.norx_msg);
            msgTv.setText(msg);
        }
        // 创建自定义样式dialog
        final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // Both the back key and a touch outside the dialog close this notice.
        loadingDialog.setCancelable(true);
        // 点击加载框以外的区域
        loadingDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && !((Activity)context).isDestroyed()) {
            loadingDialog.setOwnerActivity((Activity)context);
        }
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The OK view only cancels the dialog. No callback is reported to the caller.
        TextView okTv = v.findViewById(R.id.norx_ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });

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
     * 显示一个对话框的dialog
     *
     * @param context            上下文
     * @param message            消息
     * @param cancelBtnStr       取消按钮文案
     * @param confirmBtnStr      确定按钮文案
     * @param cancelAble         是否可取消
     * @param confirmBtnListener 确定点击事件
     */
    public static Dialog showAlertDialog(Context context, String message, String cancelBtnStr, String confirmBtnStr,
            boolean cancelAble, final View.OnClickListener confirmBtnListener) {

        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        // 获取整个布局
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        // 创建自定义样式dialog
        final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // cancelAble controls both the back key and touches outside the dialog.
        loadingDialog.setCancelable(cancelAble);
        // 点击加载框以外的区域
        loadingDialog.setCanceledOnTouchOutside(cancelAble);
        if (context instanceof Activity && !((Activity)context).isDestroyed()) {
            loadingDialog.setOwnerActivity((Activity)context);
        }
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        /**
         * 将显示Dialog的方法封装在这里面
         */
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        //内容
        TextView messageTv = v.findViewById(R.id.alert_dialog_message);
        messageTv.setText(message);
        //取消按钮
        TextView cancelBtn = v.findViewById(R.id.alert_dialog_cancel);
        // When a button label is null or empty, the text from the layout is kept.
        if (!TextUtils.isEmpty(cancelBtnStr)) {
            cancelBtn.setText(cancelBtnStr);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });
        //确定按钮
        TextView confirm = v.findViewById(R.id.alert_dialog_confirm);
        if (!TextUtils.isEmpty(confirmBtnStr)) {
            confirm.setText(confirmBtnStr);
        }
        // The caller's listener runs first and the dialog is then cancelled in every case, so the
        // listener cannot keep it open.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmBtnListener != null) {
                    confirmBtnListener.onClick(v);
                }
                loadingDialog.cancel();
            }
        });
        // The dialog is shown only after both buttons are wired, so it never appears with inactive
        // buttons.
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 显示dialog
     *
     * @param context 上下文
     */
    public static Dialog show(Context context, Dialog dialog) {
        // The passed dialog is forwarded, so a new loading dialog with the default text is
        // created only when it is null, and it can be cancelled.
        return show(context, dialog, null, true);
    }

    /**
     * 显示dialog
     *
     * @param context 上下文
     */
    public static Dialog show(Context context, Dialog dialog, boolean isCancel) {
        // The passed dialog and isCancel are forwarded to the shared overload.
        return show(context, dialog, null, isCancel);
    }

    /**
     * 显示dialog
     *
     * @param context 上下文
     * @param message 消息
     */
    public static Dialog show(Context context, Dialog dialog, String message) {
        // The message is forwarded and the dialog stays cancelable.
        return show(context, dialog, message, true);
    }

    /**
     * 显示dialog
     *
     * @param context 上下文
     * @param message 消息
     * @param isCancel 是否可以取消，默认true
     */
    private static Dialog show(Context context, Dialog dialog, String message, boolean isCancel) {
        // A new loading dialog is built only when no dialog was passed in and the context is not a
        // destroyed Activity. A dialog that is passed in and not showing is shown again.
        if ((dialog == null || !dialog.isShowing()) && !(context instanceof Activity && ((Activity)context).isDestroyed())) {
            // createLoadingDialog already shows the new dialog. Setting cancelable afterwards
            // overrides the true value it set, so a false isCancel still takes effect.
            if (dialog == null) {
                dialog = createLoadingDialog(context, message);
                // The outer condition already excludes a destroyed Activity, so the owner here is
                // always a live one.
                if (context instanceof Activity) {
                    dialog.setOwnerActivity((Activity)context);
                }
                dialog.setCancelable(isCancel);
            } else {
                // A dialog the caller passes in that is hidden is shown again without changing its
                // text or cancel settings.
                dialog.show();
            }
        }
        // The passed dialog comes back unchanged when it is already showing or the Activity is
        // destroyed. A null dialog with a destroyed Activity returns null, so callers must check.
        return dialog;
    }

    public static void close(Dialog dialog) {
        // Delegates to closeDialog.
        closeDialog(dialog);
    }

    /**
     * 关闭dialog
     */
    public static void closeDialog(Dialog mDialogUtils) {
        // The dialog is dismissed only when it is showing and its owner Activity exists and is not
        // finishing. Dialogs built from a non-Activity context have no owner and stay open here.
        if (mDialogUtils != null && mDialogUtils.isShowing() && mDialogUtils.getOwnerActivity() != null
                && !mDialogUtils.getOwnerActivity().isFinishing()) {
            mDialogUtils.dismiss();
        }
    }

}
