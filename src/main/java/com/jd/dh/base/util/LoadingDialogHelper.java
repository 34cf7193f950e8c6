/*
 * Shows and hides a single non-cancelable loading dialog for one activity, creating it on first
 * use and reusing it afterwards.
 */
package com.jd.dh.base.util;

import android.app.Activity;
import android.app.Dialog;

import com.jd.andcomm.permission.DialogUtils;

public class LoadingDialogHelper {
    private Dialog dialog = null;
    private Activity activity;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A reused dialog is dismissed and then shown again, and the message is read only when the
     * dialog is first created. If creation returns null, nothing is shown.
     */
    public void showDialog(String message) {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            dialog = DialogUtils.createDialog(activity, message);
        }
        if (dialog != null) {
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
