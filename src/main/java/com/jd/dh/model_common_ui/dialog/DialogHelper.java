/*
 * Static shortcuts that configure and show the dialogs above in one chain, deciding which strings
 * go to the title, the body and the buttons. Each show method builds a new dialog and shows it
 * immediately without returning it, so callers react only through the button and dismiss
 * listeners. createLoadingDialog is the exception: it returns an unshown plain Dialog, or null.
 * Most int parameters are string resource ids that are resolved with getString.
 */
package com.jd.dh.model_common_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.model_common_ui.ModelCommonResources;

/**
 * 通用 dialog
 */

public class DialogHelper {

  /**
   * 创建一个loading dialog
   *
   * @param message 提示文字，传 null 则不改变默认提示
   */
  public static Dialog createLoadingDialog(Context context, String message) {
    // Returns null when the Activity is finishing, so no dialog is built for a closing screen;
    // callers must check for null.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return null;
    }

    Dialog loadingDialog = new Dialog(context, ModelCommonResources.style.CustomProgressDialog);// 创建自定义样式的dialog
    // Only outside touches are disabled here, so the back key can still cancel the dialog.
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setContentView(ModelCommonResources.layout.common_dialog_custom_load);// 设置布局
    TextView tvLoading = loadingDialog.findViewById(ModelCommonResources.id.common_dialog_loading_tv);
    // A null or empty message keeps the layout's default loading text.
    if (!TextUtils.isEmpty(message))
      tvLoading.setText(message);
    return loadingDialog;
  }

  public static void showTwoButtonDialog(Context context, String message, int title, int cancel, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClical) {
    // The int named title becomes the body text and the String message becomes the title; both
    // buttons are shown, labelled from cancel and sure.
    new CmTextDialog(context)
            .setText(title)
            .setTitleText(message)
            .setContentVisible(true)
            .setLeftButton(cancel, leftClical)
            .setRightButton(sure, rightClical)
            .show();
  }

  public static void showTwoButtonDialog(Context context, String message, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClical) {
    // The int sure fills the body, while the buttons use the fixed cancel and confirm strings.
    new CmTextDialog(context)
            .setText(sure)
            .setTitleText(message)
            .setContentVisible(true)
            .setLeftButton(ModelCommonResources.string.app_cancel_text, leftClical)
            .setRightButton(ModelCommonResources.string.app_confirm_text, rightClical)
            .show();
  }

  public static void showTwoButtonDialog(Context context, int message, int cancel, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClical) {
    // Resolves the message id and delegates to the String overload, which shows a title-only
    // dialog that dismisses on click.
    showTwoButtonDialog(context, context.getString(message), cancel, sure, leftClical, rightClical);
  }

  public static void showTwoButtonDialog(Context context, String message, int cancel, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClick) {
    showTwoButtonDialog(context, message, cancel, sure, leftClical, rightClick, true);
  }

  /**
   * Title-only dialog. Here cancelable controls dismiss on button click, not back-key or
   * outside-touch cancel, so false keeps the dialog open until a listener dismisses it.
   */
  public static void showTwoButtonDialog(Context context, String message, int cancel, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClical, boolean cancelable) {
    new CmTextDialog(context)
            .setTitleText(message)
            .setContentVisible(false)
            .setDismissOnClick(cancelable)
            .setLeftButton(cancel, leftClical)
            .setRightButton(sure, rightClical)
            .show();
  }

  /**
   * Only the left button is shown, carrying the okMsg label and the listener named rightClical;
   * long messages wrap because single line is off.
   */
  public static void showSingleButtonDialog(Context context, String message, int okMsg, BaseSimpleDialog.ButtonClickListener rightClical) {
    new CmTextDialog(context)
            .setSingleLine(false)
            .setTitleText(message)
            .setContentVisible(false)
            .setRightVisible(false)
            .setLeftButton(okMsg, rightClical)
            .show();
  }

  /**
   * Neither the back key nor an outside touch closes this dialog, but the buttons still dismiss it
   * on click.
   */
  public static void showCustomViewDialog(Context context, int title, View custom, int cancel, int sure, BaseSimpleDialog.ButtonClickListener leftClical, BaseSimpleDialog.ButtonClickListener rightClical) {
    new CmCustomDialog(context)
            .setCustomView(custom)
            .setTitleText(title)
            .setSingleLine(false)
            .setLeftButton(cancel, leftClical)
            .setRightButton(sure, rightClical)
            .setDismissible(false)
            .show();
  }

  /**
   * Single-button variant with only the left button; the back key and an outside touch still close
   * it.
   */
  public static void showCustomViewDialog(Context context, String title, View custom, int okMsg, BaseSimpleDialog.ButtonClickListener leftClical) {
    new CmCustomDialog(context)
            .setCustomView(custom)
            .setTitleText(title)
            .setSingleLine(false)
            .setRightVisible(false)
            .setLeftButton(okMsg, leftClical)
            .show();
  }

  public static void showInputDialog(Context context, int hintText, int title, int cancel, int sure, int backgroundRes, BaseSimpleDialog.ButtonClickListener cancelListener, BaseSimpleDialog.ButtonClickListener acceptListener, DialogInterface.OnDismissListener dismissListener) {
    // The field starts empty, so the confirm button stays disabled until the user types non-blank
    // text.
    new BaseInputDialog(context)
            .setInitialText("")
            .setHint(context.getString(hintText))
            .setBackgroundRes(backgroundRes)
            .setTitleText(title)
            .setLeftButton(cancel, cancelListener)
            .setRightButton(sure, acceptListener)
            .setDismissListener(dismissListener)
            .show();
  }

  /**
   * Prefills initialText with the cursor at its end and sets no background override.
   */
  public static void showInputDialog(Context context, String initialText, int hintText, int title, int cancel, int sure, BaseSimpleDialog.ButtonClickListener cancelListener, BaseSimpleDialog.ButtonClickListener acceptListener, DialogInterface.OnDismissListener dismissListener) {
    new BaseInputDialog(context)
            .setInitialText(initialText)
            .setHint(context.getString(hintText))
            .setTitleText(title)
            .setLeftButton(cancel, cancelListener)
            .setRightButton(sure, acceptListener)
            .setDismissListener(dismissListener)
            .show();
  }

  public static void showSingleButtonDialog(Context context, int message, BaseSimpleDialog.ButtonClickListener rightClical) {
    // The left button shows the cancel label with no listener, so it only closes the dialog.
    new CmTextDialog(context)
            .setTitleText(message)
            .setContentVisible(false)
            .setLeftText(ModelCommonResources.string.app_cancel_text)
            .setRightButton(ModelCommonResources.string.app_confirm_text, rightClical)
            .show();
  }

  public static void showPrivacyDialog(Context context, int message, Spannable spannedText, BaseSimpleDialog.ButtonClickListener cancelListener, BaseSimpleDialog.ButtonClickListener acceptListener) {
    // The body shows left-aligned spans with link taps enabled, and the user can leave only
    // through one of the two buttons.
    new CmTextDialog(context).setLinkMovement(true)
                             .setText(spannedText).setContentGravity(Gravity.START)
                             .setTitleText(message)
                             .setLeftButton(ModelCommonResources.string.privacy_dialog_not_agree, cancelListener)
                             .setRightButton(ModelCommonResources.string.privacy_dialog_agree, acceptListener)
                             .setDismissible(false)
                             .show();
  }

  /**
   * 两个按钮的提示弹窗
   *
   * @param message 弹窗文字信息
   */
  public static void showTwoButtonDialog(Context context, int title, String message, int cancel,
                                         int sure, BaseSimpleDialog.ButtonClickListener leftClical,
                                         BaseSimpleDialog.ButtonClickListener rightClical) {
    // Takes an int title and a String body, unlike the first overload, and cannot be closed by the
    // back key or an outside touch.
    new CmTextDialog(context)
            .setText(message)
            .setTitleText(title)
            .setContentVisible(true)
            .setLeftButton(cancel, leftClical)
            .setRightButton(sure, rightClical)
            .setDismissible(false)
            .show();
  }

  /**
   * 强更语句 dialog
   */
  public static void showUpdateDialog(Context context, int message, String updateDescription, int sure, int cancel,
                                      BaseSimpleDialog.ButtonClickListener sureListener, BaseSimpleDialog.ButtonClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
    // sure labels the left button and cancel the right one. With dismiss on click off and
    // dismissible off, the dialog closes only when a listener dismisses it, and dismissListener
    // then runs.
    new UpdateAppDialog(context)
            .setHtml(updateDescription)
            .setDismissOnClick(false)
            .setTitleText(message)
            .setLeftButton(sure, sureListener)
            .setRightButton(cancel, cancelListener)
            .setDismissible(false).setDismissListener(dismissListener)
            .show();
  }

}
