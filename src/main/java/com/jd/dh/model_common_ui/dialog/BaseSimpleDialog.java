/*
 * Title-plus-two-buttons dialog frame that subclasses extend with their own content. initViews
 * looks up the title, buttons and content frame in the shared layout, then calls inflateContent,
 * which inflates getExtraLayoutId into the frame when that id is not 0. Subclasses override both
 * methods to add their views and find them. Every setter only stores text, colour, visibility and
 * listeners; bindButtons copies these onto the views in initData, so setters must be called before
 * the first show. Each subclass shown here calls super.initData first, so the buttons are bound
 * before the subclass fills its content.
 */
package com.jd.dh.model_common_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.dh.model_common_ui.ModelCommonResources;

/**
 * 描述：
 * 通用文字提示框
 * 所有创建的dialog请继承此基类
 */

public abstract class BaseSimpleDialog extends BaseDialog {
    private String titleText;

    protected TextView titleView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected FrameLayout contentFrame;
    private String leftText;
    private String rightText;
    /**
     * 0 means keep the colour from the layout; only a non-zero value is applied.
     */
    private int leftTextColor;
    protected LinearLayout dialogLayout;
    private BaseSimpleDialog.ButtonClickListener rightListener;
    private BaseSimpleDialog.ButtonClickListener leftListener;

    protected boolean titleVisible = true;
    protected boolean leftVisible = true;
    protected boolean rightVisible = true;
    protected boolean contentVisible = true;

    protected boolean singleLine = true;
    /**
     * -1, or any value up to 0, leaves the frame's minimum height unchanged.
     */
    private int minHeight = -1;
    /**
     * When true, either button closes the dialog before its listener runs. When false the dialog
     * stays open, so a listener can validate first and dismiss it itself.
     */
    protected boolean dismissOnClick = true;

    public BaseSimpleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        dialogLayout = findViewById(ModelCommonResources.id.common_dialog_ll);
        titleView = findViewById(ModelCommonResources.id.common_tvDialogTitle);
        leftButton = findViewById(ModelCommonResources.id.common_tvDialogLeft);
        rightButton = findViewById(ModelCommonResources.id.common_tvDialogRight);
        contentFrame = findViewById(ModelCommonResources.id.common_flDialogContent);
        // Runs after the content frame is found, so subclasses can inflate into it and look up
        // their views before initData.
        inflateContent();
    }

    protected void inflateContent() {
        // 0 means no extra layout, and the frame stays empty for views added later, as
        // CmCustomDialog does.
        if (getExtraLayoutId() != 0) {
            View.inflate(getContext(), getExtraLayoutId(), contentFrame);
        }
    }

    @Override
    protected void initData() {
        bindButtons();
    }

    public BaseSimpleDialog setLeftButton(int text, BaseSimpleDialog.ButtonClickListener listener) {
        // The string resource is resolved at once, so the id must be a valid string resource or
        // getString throws Resources.NotFoundException.
        this.leftText = getContext().getString(text);
        this.leftListener = listener;
        return this;
    }

    public BaseSimpleDialog setLeftButton(String text, BaseSimpleDialog.ButtonClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
        return this;
    }

    /**
     * textColor is a colour value, not a resource id, because it is passed straight to
     * setTextColor.
     */
    public BaseSimpleDialog setLeftButton(String text, int textColor, BaseSimpleDialog.ButtonClickListener listener) {
        this.leftText = text;
        this.leftTextColor = textColor;
        this.leftListener = listener;
        return this;
    }

    public BaseSimpleDialog setLeftText(int text) {
        this.leftText = getContext().getString(text);
        return this;
    }

    public BaseSimpleDialog setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    /**
     * Replaces only the listener; the button's text is left unchanged.
     */
    public BaseSimpleDialog setLeftListener(BaseSimpleDialog.ButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public BaseSimpleDialog setRightButton(int text, BaseSimpleDialog.ButtonClickListener listener) {
        this.rightText = getContext().getString(text);
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog setRightButton(String text, BaseSimpleDialog.ButtonClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog setRightText(int text) {
        this.rightText = getContext().getString(text);
        return this;
    }

    public BaseSimpleDialog setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public BaseSimpleDialog setRightListener(BaseSimpleDialog.ButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public BaseSimpleDialog setDismissOnClick(boolean value) {
        this.dismissOnClick = value;
        return this;
    }

    public BaseSimpleDialog setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    public BaseSimpleDialog setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public BaseSimpleDialog setLeftVisible(boolean visible) {
        this.leftVisible = visible;
        return this;
    }

    public BaseSimpleDialog setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public BaseSimpleDialog setTitleText(int text) {
        this.titleText = getContext().getString(text);
        return this;
    }

    public BaseSimpleDialog setRightVisible(boolean visible) {
        this.rightVisible = visible;
        return this;
    }

    public BaseSimpleDialog setContentVisible(boolean visible) {
        this.contentVisible = visible;
        return this;
    }

    public BaseSimpleDialog setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    private void bindButtons() {
        if (leftButton != null) {
            leftButton.setText(leftText);
            // GONE takes the button out of the layout, not just out of sight.
            leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
            if (leftTextColor != 0) {
                leftButton.setTextColor(leftTextColor);
            }
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before the listener, so the listener acts after the dialog is
                    // closed. It receives the dialog, so it can still read input such as
                    // BaseInputDialog.getInputText.
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (leftListener != null) {
                        leftListener.onClick(BaseSimpleDialog.this);
                    }
                }
            });
        }
        if (rightButton != null) {
            rightButton.setText(rightText);
            rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (rightListener != null) {
                        rightListener.onClick(BaseSimpleDialog.this);
                    }
                }
            });
        }
        if (titleView != null) {
            titleView.setText(titleText);
            titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
            // Passing false lets long titles wrap, which callers use when the message itself is
            // placed in the title.
            titleView.setSingleLine(singleLine);
        }
        if (minHeight > 0) {
            contentFrame.setMinimumHeight(minHeight);
        }
        if (contentFrame != null) {
            // Hiding the frame also hides any inflated or custom content inside it.
            contentFrame.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return ModelCommonResources.layout.common_dialog_simple_base;
    }

    public int getExtraLayoutId() {
        // The default of 0 means no extra content layout.
        return 0;
    }

    /**
     * The listener receives the dialog itself, so one listener can serve several dialogs and read
     * their state.
     */
    public interface ButtonClickListener {
        void onClick(BaseSimpleDialog dialog);
    }

    /**
     * The form the app's screens pass to the set*Button calls; the same call as ButtonClickListener.
     */
    public interface ButtonListener extends ButtonClickListener {
    }
}
