/*
 * Keeps one non-cancelable dialog for one activity, built from the first message passed to
 * showDialog and reused on later calls.
 */
package com.jd.dh.base.util;

import android.app.Activity;
import android.app.Dialog;

import com.jd.andcomm.permission.DialogUtils;

public class ProgressDialogHelper {
    private Dialog dialog = null;
    private Activity activity;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * An existing dialog is dismissed and shown again. dismissDialog hides it but keeps the
     * instance, so the next showDialog reuses it.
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
