/*
 * Wraps the shared dialog classes in static helpers. Some helpers build a CmTextDialog or
 * BaseInputDialog here and chain its setters; others hand every argument to DialogHelper. Most
 * helpers are showDialog overloads, told apart only by argument types and counts, and several
 * methods are plain aliases that forward to another. Button labels are always string resource ids,
 * and titles are ids unless the parameter is a String.
 */
package com.jd.andcomm.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;

import com.jd.dh.model_common_ui.ModelCommonResources;
import com.jd.dh.model_common_ui.dialog.BaseInputDialog;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog.ButtonClickListener;
import com.jd.dh.model_common_ui.dialog.CmCustomDialog;
import com.jd.dh.model_common_ui.dialog.CmTextDialog;
import com.jd.dh.model_common_ui.dialog.DialogHelper;

/**
 * Ready-made dialogs (text, custom view, input, loading) on the common dialog classes. The left
 * listener belongs to the left (cancel) button, the right one to the right (confirm) button.
 */
public class DialogUtils {

    /**
     * No show call is made here; the dialog DialogHelper returns is handed back as is.
     */
    public static Dialog createDialog(Activity activity, String message) {
        return DialogHelper.createLoadingDialog(activity, message);
    }

    /**
     * Title and text content.
     */
    public static void showDialog(Context context, String title, int content, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // The String title tells this overload apart from the CharSequence-content overload below,
        // whose title is a resource id.
        new CmTextDialog(context)
                .setText(content)
                .setSingleLine(false)
                .setTitleText(title)
                .setLeftButton(left, leftListener)
                .setRightButton(right, rightListener)
                .show();
    }

    public static void showConfirmDialog(Context context, String title, int content, int left, int right,
                                         ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // Alias of the showDialog above.
        showDialog(context, title, content, left, right, leftListener, rightListener);
    }

    /**
     * Title and text content; spans in the content (links) take clicks.
     */
    public static void showDialog(Context context, int title, CharSequence content, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // For Spannable content, such as a SpannableString with clickable spans, link movement is
        // switched on and the text is aligned to the start. A plain String gets neither and is
        // centered. setDismissible(false) is passed here, unlike the other text dialogs in this
        // class.
        new CmTextDialog(context)
                .setText(content)
                .setLinkMovement(content instanceof Spannable)
                .setContentGravity(content instanceof Spannable ? Gravity.START : Gravity.CENTER)
                .setTitleText(title)
                .setLeftButton(left, leftListener)
                .setRightButton(right, rightListener)
                .setDismissible(false)
                .show();
    }

    /**
     * The privacy dialog: disagree / agree, closed only by a button.
     */
    public static void showDialog(Context context, int title, CharSequence content,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // Only the button labels are fixed here. The dialog is built by the overload above, so it
        // is not dismissible either.
        showDialog(context, title, content, ModelCommonResources.string.privacy_dialog_not_agree,
                ModelCommonResources.string.privacy_dialog_agree, leftListener, rightListener);
    }

    /**
     * A title only, with two buttons.
     */
    public static void showDialog(Context context, int title, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // With three ints after the context this overload builds the title-only dialog:
        // setContentVisible(false) and no content set. With four ints the call lands on the input
        // dialog overload further down.
        new CmTextDialog(context)
                .setSingleLine(false)
                .setTitleText(title)
                .setContentVisible(false)
                .setLeftButton(left, leftListener)
                .setRightButton(right, rightListener)
                .show();
    }

    public static void showConfirmDialog(Context context, int title, int left, int right,
                                         ButtonClickListener leftListener, ButtonClickListener rightListener) {
        showDialog(context, title, left, right, leftListener, rightListener);
    }

    /**
     * A question with cancel / confirm; the listener takes the confirm.
     */
    public static void showDialog(Context context, int title, ButtonClickListener rightListener) {
        // The cancel button is given a null listener, so only the confirm button reaches the
        // caller.
        showDialog(context, title, ModelCommonResources.string.app_cancel_text,
                ModelCommonResources.string.app_confirm_text, null, rightListener);
    }

    /**
     * Alias of showDialog(context, title, rightListener).
     */
    public static void showConfirm(Context context, int title, ButtonClickListener rightListener) {
        showDialog(context, title, rightListener);
    }

    public static void showConfirmDialog(Context context, int title, ButtonClickListener rightListener) {
        showDialog(context, title, rightListener);
    }

    /**
     * A title above a custom content view.
     */
    public static void showDialog(Context context, int title, View content, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // The custom view and the button arguments go to DialogHelper unchanged.
        DialogHelper.showCustomViewDialog(context, title, content, left, right, leftListener, rightListener);
    }

    /**
     * A custom content view with one button.
     */
    public static void showViewDialog(Context context, String title, View content, int button,
                                      ButtonClickListener listener) {
        // Takes one button only; its label is a resource id and the title is a String.
        DialogHelper.showCustomViewDialog(context, title, content, button, listener);
    }

    /**
     * A message with one button.
     */
    public static void showAlertDialog(Context context, String message, int button, ButtonClickListener listener) {
        // The message is a String, and the button label is a resource id.
        DialogHelper.showSingleButtonDialog(context, message, button, listener);
    }

    /**
     * An input field under a title; the confirm button is enabled once something is typed. The
     * dialog stays open after a button until its listener closes it.
     */
    public static void showInputDialog(Context context, String initialText, int hint, int title, int left, int right,
                                       ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // The hint resource is resolved with context.getString before it is set, while the title
        // and button labels go in as resource ids.
        new BaseInputDialog(context)
                .setInitialText(initialText)
                .setHint(context.getString(hint))
                .setTitleText(title)
                .setLeftButton(left, leftListener)
                .setRightButton(right, rightListener)
                .setDismissOnClick(false)
                .show();
    }

    /**
     * The same input dialog, told when it closes.
     */
    public static void showInputDialog(Context context, String initialText, int hint, int title, int left, int right,
                                       ButtonClickListener leftListener, ButtonClickListener rightListener,
                                       DialogInterface.OnDismissListener dismissListener) {
        // This variant builds nothing here: all arguments, including dismissListener, go to
        // DialogHelper.
        DialogHelper.showInputDialog(context, initialText, hint, title, left, right, leftListener, rightListener, dismissListener);
    }

    /**
     * An empty input field under a title, with the field's hint.
     */
    public static void showDialog(Context context, int title, int hint, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Passes an empty initial text. With four int arguments, showDialog means this input
        // dialog, not the title-only one.
        DialogHelper.showInputDialog(context, "", hint, title, left, right, leftListener, rightListener, dismissListener);
    }

    public static void showDialog(Context context, int title, int hint, int left, int right,
                                  ButtonClickListener leftListener, ButtonClickListener rightListener) {
        // Passes a null dismiss listener.
        showDialog(context, title, hint, left, right, leftListener, rightListener, null);
    }
}
