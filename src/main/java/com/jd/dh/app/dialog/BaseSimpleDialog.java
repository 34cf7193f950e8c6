/*
 * Two-button dialog with an optional title and a content frame that subclasses fill by returning a
 * layout from getContentRes. initViews finds the title, buttons and frame and inflates the content
 * into the frame. afterInitViews then applies the strings, listeners, title visibility and minimum
 * height stored by the fluent setters. build runs from onCreate, so these setters need to be
 * called before the dialog is created.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.yz.R;

public abstract class BaseSimpleDialog extends BaseDialog {

    protected TextView tvTitle;
    protected TextView tvLeft;
    protected TextView tvRight;

    protected FrameLayout flContent;

    private String titleStr;
    private String leftStr;
    private String rightStr;

    protected boolean showTitle = true;
    protected boolean showContent = true;
    protected boolean titleSingleLine = true;

    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;

    /**
     * -1 means no minimum. Only values above 0 are applied to flContent.
     */
    private int minHeight = -1;
    /**
     * When true, which is the default, either button dismisses the dialog before calling its
     * listener.
     */
    protected boolean isDismiss = true;

    public BaseSimpleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tvDialogTitle);
        tvLeft = findViewById(R.id.tvDialogLeft);
        tvRight = findViewById(R.id.tvDialogRight);
        flContent = findViewById(R.id.flDialogContent);
        initContentView();
    }

    protected void initContentView() {
        // 0 means no content layout. A non-zero layout is inflated and attached directly to
        // flContent.
        if(getContentRes() != 0){
            View.inflate(getContext(), getContentRes(), flContent);
        }
    }

    @Override
    protected void afterInitViews() {
        build();
    }

    public BaseSimpleDialog leftButton(int stringRes, OnButtonClickListener listener) {
        // String resources are resolved when the setter is called, using the dialog's context.
        this.leftStr = getContext().getString(stringRes);
        this.leftListener = listener;
        return this;
    }
    public BaseSimpleDialog leftButton(String text, OnButtonClickListener listener) {
        this.leftStr = text;
        this.leftListener = listener;
        return this;
    }

    /**
     * Overloads without a listener keep the listener set earlier, and overloads without text keep
     * the text set earlier.
     */
    public BaseSimpleDialog leftButton(int stringRes) {
        this.leftStr = getContext().getString(stringRes);
        return this;
    }

    public BaseSimpleDialog leftButton(String text) {
        this.leftStr = text;
        return this;
    }

    public BaseSimpleDialog leftButton(OnButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public BaseSimpleDialog rightButton(int stringRes, OnButtonClickListener listener) {
        this.rightStr = getContext().getString(stringRes);
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog rightButton(String text, OnButtonClickListener listener) {
        this.rightStr = text;
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog rightButton(int stringRes) {
        this.rightStr = getContext().getString(stringRes);
        return this;
    }

    public BaseSimpleDialog rightButton(String text) {
        this.rightStr = text;
        return this;
    }

    public BaseSimpleDialog rightButton(OnButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog title(String title) {
        this.titleStr = title;
        return this;
    }

    public BaseSimpleDialog title(int stringRes) {
        this.titleStr = getContext().getString(stringRes);
        return this;
    }

    public BaseSimpleDialog setDismiss(boolean dismiss) {
        isDismiss = dismiss;
        return this;
    }

    public BaseSimpleDialog singleLineTitle(boolean single) {
        this.titleSingleLine = single;
        return this;
    }

    public BaseSimpleDialog showTitle(boolean show) {
        this.showTitle = show;
        return this;
    }

    public BaseSimpleDialog showContent(boolean show) {
        this.showContent = show;
        return this;
    }

    public BaseSimpleDialog contentMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * Each button and the title is null-checked before use. A button with no text set receives
     * null, which shows as empty.
     */
    private void build() {
        if (tvLeft != null) {
            tvLeft.setText(leftStr);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the listener runs. With setDismiss(false) the
                    // dialog stays open, and the listener decides whether to close it.
                    if (isDismiss) dismiss();

                    if (leftListener != null) {
                        leftListener.onClick(BaseSimpleDialog.this);
                    }
                }
            });
        }
        if (tvRight != null) {
            tvRight.setText(rightStr);

            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDismiss) dismiss();
                    if (rightListener != null) {
                        rightListener.onClick(BaseSimpleDialog.this);
                    }
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setText(titleStr);
            // GONE is used rather than INVISIBLE, so a hidden title takes no space in the layout.
            tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            tvTitle.setSingleLine(titleSingleLine);
        }
        if(minHeight > 0){
            flContent.setMinimumHeight(minHeight);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_base;
    }

    /**
     * Subclasses override this to supply a content layout. Returning 0 here leaves the frame
     * empty.
     */
    public int getContentRes() {
        return 0;
    }

    /**
     * Receives the dialog itself, so one listener can read its state or dismiss it.
     */
    public interface OnButtonClickListener {

        void onClick(BaseSimpleDialog dialog);
    }


}
