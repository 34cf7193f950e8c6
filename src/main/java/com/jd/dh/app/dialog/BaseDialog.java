/*
 * Base for dialogs configured through the fluent setters below, which store values to be applied
 * when the dialog is created. onCreate sets the subclass layout, calls initViews and then
 * afterInitViews. Only after that does it size the window and apply gravity, animation and the
 * dismiss listener.
 */
package com.jd.dh.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

import com.jd.yz.R;

public abstract class BaseDialog extends Dialog {


    /**
     * -1 means no gravity was chosen, so the window keeps its default.
     */
    private int gravity = -1;

    /**
     * Both dimensions default to wrap content and are passed to Window.setLayout in onCreate.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 0 means no animation style is applied.
     */
    private int animRes = 0;
    private DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
    }


    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so that its findViewById calls can find the
        // views.
        setContentView(getLayoutRes());
        initViews();
        afterInitViews();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
            if (animRes != 0) {
                window.setWindowAnimations(animRes);
            }
        }
        // Gravity, size, animation and this listener are applied only here. Setters called after
        // the dialog has been created change the fields but not the window.
        if (dismissListener != null) {
            setOnDismissListener(dismissListener);
        }
    }

    public BaseDialog animation(int res) {
        this.animRes = res;
        return this;
    }


    protected void changeThinText() {
    }

    public BaseDialog gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog width(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog height(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog onDismiss(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * A single flag controls both back-key cancel and outside-touch cancel. Unlike the other
     * setters, this one takes effect immediately.
     */
    public BaseDialog cancelAble(boolean em) {
        setCancelable(em);
        setCanceledOnTouchOutside(em);
        return this;
    }

    protected void afterInitViews() {

    }


    public abstract int getLayoutRes();
}
