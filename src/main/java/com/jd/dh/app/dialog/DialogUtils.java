/*
 * Builds and shows an alert dialog with a title, a message and one or two buttons. The positive
 * action lives in a field that is read at click time, so setPositiveClick may be called before or
 * after the dialog is shown.
 */
package com.jd.dh.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 提示框：标题、内容与确定/取消按钮；确定按钮的动作可在弹出后再设置
 */
public class DialogUtils {

    public interface AlertDialogOnPositiveClick {
        void onPositiveClick();
    }

    /**
     * There is one action per instance, so every dialog shown by the same instance runs whichever
     * action was set last.
     */
    private AlertDialogOnPositiveClick positiveClick;

    public void setPositiveClick(AlertDialogOnPositiveClick positiveClick) {
        this.positiveClick = positiveClick;
    }

    public Dialog showCustomDialog(Context context, String title, String message, String positiveText,
                                   String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveClick != null) {
                            positiveClick.onPositiveClick();
                        }
                    }
                });
        // A null text leaves out the negative button. With a null listener, the button still
        // closes the dialog.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        return builder.show();
    }

    public static void dismiss(Dialog dialog) {
        // Does nothing for null and skips dialogs that are already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
