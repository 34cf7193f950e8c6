/*
 * Shows and hides one non-cancelable loading dialog for an activity, creating it on the first
 * showRequestDialog call and reusing it after that.
 */
package com.jd.dh.base.utils;

import android.app.Activity;
import android.app.Dialog;

public class BaseHelper {
    private Dialog mDialog = null;
    private Activity mActivity;

    public BaseHelper(Activity context) {
        mActivity = context;
    }

    public void showRequestDialog(String prompt) {
        // Once the dialog exists it keeps its first prompt, and later calls only dismiss and show
        // it again.
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            // Can stay null when the activity is finishing, so the next call tries to create it
            // again.
            mDialog = DialogUtils.createRequestDialog(mActivity, prompt);
        }

        if (mDialog != null) {
            mDialog.show();
            mDialog.setCancelable(false);
        }
    }

    public void dismissRequestDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }
}
