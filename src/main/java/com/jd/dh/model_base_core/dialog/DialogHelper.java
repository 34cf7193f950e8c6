/*
 * Keeps one non-cancelable loading dialog per activity, built through the common UI helper on the
 * first show and reused afterwards.
 */
package com.jd.dh.model_base_core.dialog;

import android.app.Activity;
import android.app.Dialog;

public class DialogHelper {

  private Activity activity;

  private Dialog dialog = null;

  public DialogHelper(Activity activity) {
    this.activity = activity;
  }

  /**
   * The dialog is built once from the first call's text; later calls dismiss that same instance
   * and show it again.
   */
  public void showDialog(String text) {
    if (dialog != null) {
      dialog.dismiss();
    } else {
      dialog = com.jd.dh.model_common_ui.dialog.DialogHelper.createLoadingDialog(activity, text);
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
