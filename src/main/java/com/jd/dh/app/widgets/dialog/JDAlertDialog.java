/*
 * A two-button alert dialog whose views are laid out by JDAlertController. Builder gathers the
 * title, message, buttons and cancel settings into JDAlertParams. create builds the dialog with
 * the MyDialogStyle theme, applies the params to the dialog's controller and copies the cancel,
 * dismiss and key listeners onto it. The controller installs its content when the dialog's
 * onCreate runs, on first show.
 */
package com.jd.dh.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jd.yz.R;

/**
 * 双按钮提示框，内容由 JDAlertController 布置，用 Builder 创建
 */
public class JDAlertDialog extends Dialog implements DialogInterface {

    private final JDAlertController alert;

    protected JDAlertDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // The controller exists from construction, so Builder.create can apply the params to it
        // before the dialog is shown.
        alert = JDAlertController.create(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title goes to both the window and the controller, so the controller's title line
        // matches.
        alert.setTitle(title);
    }

    public static class Builder {
        private final JDAlertController.JDAlertParams params;

        public Builder(Context context) {
            params = new JDAlertController.JDAlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * false: the dialog has no title line.
         */
        public Builder setTitleShow(boolean show) {
            if (!show) {
                // Order matters here: a setTitle called after setTitleShow(false) brings the title
                // back, and setTitleShow(true) leaves the current title as it is.
                params.title = null;
            }
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(params.context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(params.context.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public JDAlertDialog create() {
            JDAlertDialog dialog = new JDAlertDialog(params.context);
            params.apply(dialog.alert);
            dialog.setCancelable(params.cancelable);
            // Only a cancelable dialog closes on an outside touch. A non-cancelable one closes
            // neither on Back nor on an outside touch.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel and dismiss listeners are passed on as they are, possibly null.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            // The key listener is set only when one was given.
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog, so calling it twice shows two dialogs.
         */
        public JDAlertDialog show() {
            JDAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
