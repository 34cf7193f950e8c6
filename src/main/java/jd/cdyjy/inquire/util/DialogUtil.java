/*
 * Builds progress dialogs for requests and AppCompat alert dialogs with OK and Cancel buttons. The
 * request dialogs are only created and returned, so the caller must show and dismiss them. The
 * alert dialogs are shown before they are returned.
 */
package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.jd.yz.R;

/**
 * 加载框和确认框
 */
public class DialogUtil {

    /** 请求中的加载框, message为空时只显示进度 */
    public static Dialog createRequestDialog(Activity activity, String message) {
        // A null or finishing Activity yields null, so callers must check for null before calling
        // show.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // An indeterminate spinner with no progress value. A tap outside does not close it, but
        // the dialog stays cancelable, so the back key still can.
        dialog.setIndeterminate(true);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 透明背景的加载框 */
    public static Dialog createRequestDialogNoBackground(Activity activity) {
        Dialog dialog = createRequestDialog(activity, null);
        // Skipped when createRequestDialog returned null, and that null is returned unchanged.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /** 确定/取消对话框, 取消只关闭对话框 */
    public static Dialog showDialogWithOkCancel(Context context, String message, DialogInterface.OnClickListener okListener) {
        // Passing a null cancel listener still shows the Cancel button; pressing it just closes
        // the dialog.
        return showDialogWithOkCancel(context, message, okListener, null);
    }

    public static Dialog showDialogWithOkCancel(Context context, String message, DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ddtl_ok, okListener)
                .setNegativeButton(R.string.ddtl_cancel, cancelListener)
                .create();
        dialog.show();
        return dialog;
    }

    /** 不能取消的确定/取消对话框 */
    public static Dialog showFixDialogWithOkCancel(Context context, String title, String message,
                                                   DialogInterface.OnClickListener okListener, String okText,
                                                   DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
