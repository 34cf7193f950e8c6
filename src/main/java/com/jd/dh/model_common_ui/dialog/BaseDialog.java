/*
 * Base for the app's dialogs, all using one common style. The builder-style setters only record
 * window size, gravity, animation and dismiss listener. onCreate applies them after the subclass
 * has set its layout through getLayoutId, found its views in initViews and filled them in
 * initData. Dialog runs onCreate once, on the first show, so these setters have no effect if
 * called after that.
 */
package com.jd.dh.model_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jd.dh.model_common_ui.ModelCommonResources;

public abstract class BaseDialog extends Dialog {
    /**
     * -1 means keep the style's gravity; onCreate calls setGravity only for other values.
     */
    private int windowGravity = -1;
    private int windowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 0 means no custom animation, so the window keeps the animations from its style.
     */
    private int windowAnimations = 0;
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(@NonNull Context context) {
        super(context, ModelCommonResources.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews so that findViewById in subclasses can find the
        // layout's views.
        setContentView(getLayoutId());

        initViews();
        initData();

        Window window = getWindow();
        if (window != null) {
            window.setLayout(windowWidth, windowHeight);
            if (windowGravity != -1) {
                window.setGravity(windowGravity);
            }
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
        }
        if (dismissListener != null) {
            setOnDismissListener(dismissListener);
        }
    }

    protected void onPrepare() {
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData() {
    }

    public BaseDialog setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        this.windowGravity = gravity;
        return this;
    }

    public BaseDialog setWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        return this;
    }

    public BaseDialog setHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public BaseDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public BaseDialog setDismissible(boolean value) {
        setCancelable(value);
        setCanceledOnTouchOutside(value);
        return this;
    }
}
