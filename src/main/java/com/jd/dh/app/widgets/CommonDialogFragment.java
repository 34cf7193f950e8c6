/*
 * A dialog with a message, an OK button and an optional cancel button. Callers store the texts and
 * listeners through the setters. onCreateView then builds the layout, wires both buttons to
 * clickOk and clickCancel, and copies the stored values into the views once through updateViews.
 * onStart sizes the window and clears its background. Because the values are copied only once,
 * setters called after the view exists do not change what is shown.
 */
package com.jd.dh.app.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.yz.R;

public class CommonDialogFragment extends DialogFragment {
    TextView messageView;
    TextView okButton;
    TextView cancelButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    /**
     * Read only by updateViews, so these must be set before the fragment's view is created.
     */
    CharSequence message;
    CharSequence okText;
    CharSequence cancelText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the cancel button as the clicked view. Neither button dismisses the dialog inside
     * this class, so dismissal is left to the listeners.
     */
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onClick(cancelButton);
        }
    }

    void clickOk() {
        if (okListener != null) {
            okListener.onClick(okButton);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A dialog closed by an outside touch does not run cancelListener, because clickCancel is
        // reached only from the cancel button.
        getDialog().setCanceledOnTouchOutside(true);
        //加载对话框布局
        View view = inflater.inflate(R.layout.activity_login_common_dialog,
                container, false);
        messageView = view.findViewById(R.id.dialog_msg);
        okButton = view.findViewById(R.id.dialog_btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOk();
            }
        });
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel();
            }
        });

        // Runs after every view lookup, since updateViews dereferences all three TextViews.
        updateViews();
        return view;
    }

    private void updateViews() {
        messageView.setText(message);
        okButton.setText(okText);
        // Empty or null cancel text gives a one-button dialog: the cancel button is hidden and OK
        // gets the single-button background.
        if (TextUtils.isEmpty(cancelText)) {
            okButton.setBackgroundResource(R.drawable.common_dialog_single_ok_btn_background);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //设置对话框宽高及背景
        if (dialog != null) {
            // Width is the screen width minus 28dp converted to pixels, with a fixed height of
            // 182dp. On a 1080px screen at 3x density this gives 1080 - 84 = 996px wide and 546px
            // high.
            int tempWidth = DensityUtil3.getScreenWidth(getActivity());
            int width = tempWidth - (int) DensityUtil3.dip2px(getActivity(), 28);
            dialog.getWindow().setLayout(width, (int) DensityUtil3.dip2px(getActivity(), 182));
            // A transparent window background lets the inflated layout's own background show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public View.OnClickListener getOkListener() {
        return okListener;
    }

    /**
     * Stores the listener and label together; both take effect only at view creation.
     */
    public void setOkButton(View.OnClickListener okListener, CharSequence okText) {
        this.okListener = okListener;
        this.okText = okText;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    /**
     * Passing empty or null text here hides the cancel button when the view is built.
     */
    public void setCancelButton(View.OnClickListener cancelListener, CharSequence cancelText) {
        this.cancelListener = cancelListener;
        this.cancelText = cancelText;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }
}
