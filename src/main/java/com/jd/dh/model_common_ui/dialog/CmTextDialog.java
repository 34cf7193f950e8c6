/*
 * Text-message dialog that inflates a text-only content layout and finds its TextView. In initData
 * it fills that view from either an HTML string or plain text, then applies visibility, gravity
 * and optional link handling. The setters only store values, so they must be called before the
 * first show.
 */
package com.jd.dh.model_common_ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.dh.model_common_ui.ModelCommonResources;

/**
 * 描述：
 * 通用文字提示框
 */

public class CmTextDialog extends BaseSimpleDialog {

    public CmTextDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        super.inflateContent();
        contentText = (TextView) findViewById(ModelCommonResources.id.common_tvDialogContent);
    }

    protected TextView contentText;

    /**
     * Text set by resource id is resolved to a String at once, while setText(CharSequence) keeps
     * any spans, for example those of a Spannable.
     */
    private CharSequence text;
    private String html;

    public CmTextDialog setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public CmTextDialog setHtml(String html){
        this.html=html;
        return this;
    }

    public CmTextDialog setText(int resId) {
        this.text = getContext().getString(resId);
        return this;
    }

    private int gravity = Gravity.CENTER;

    public CmTextDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private boolean linkMovement = false;

    public CmTextDialog setLinkMovement(boolean linkMovement) {
        this.linkMovement = linkMovement;
        return this;
    }

    @Override
    public int getExtraLayoutId() {
        return ModelCommonResources.layout.common_dialog_text_only;
    }

    @Override
    protected void initData() {
        super.initData();
        if (contentText != null) {
            // A non-empty HTML string takes precedence over the plain text; null or "" falls back
            // to the text.
            if (!TextUtils.isEmpty(html)){
                contentText.setText(Html.fromHtml(html));
            }else {
                contentText.setText(text);
            }
            // Visibility is applied to the TextView as well as the frame, so
            // setContentVisible(false) also hides this text.
            contentText.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
            contentText.setGravity(gravity);
            if (linkMovement) {
                // Link movement is required for clickable spans, such as the ones in the privacy
                // dialog, to respond to taps.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
