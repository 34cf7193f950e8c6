/*
 * Text-only dialog that inflates a single text view into the content frame and fills it after the
 * base build step. Non-empty HTML content takes priority over plain content. The text view also
 * receives the chosen gravity, a visibility taken from showContent, and optional link handling.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jd.yz.R;

/**
 * 只有文本的最基本 Dialog
 */
public class BaseTextDialog extends BaseSimpleDialog {

    protected TextView tvContent;
    private String htmlContentStr;
    private CharSequence contentStr;
    /**
     * Content text is centered unless contentGravity is called.
     */
    private int contentGravity = Gravity.CENTER;

    private boolean useLink = false;

    public BaseTextDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        tvContent = findViewById(R.id.tvDialogContent);
    }

    public BaseTextDialog content(CharSequence contentStr) {
        this.contentStr = contentStr;
        return this;
    }

    public BaseTextDialog contentHtml(String htmlText) {
        this.htmlContentStr = htmlText;
        return this;
    }

    public BaseTextDialog content(int contentStrRes) {
        this.contentStr = getContext().getString(contentStrRes);
        return this;
    }

    public BaseTextDialog contentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public BaseTextDialog useLink(boolean use){
        this.useLink = use;
        return this;
    }

    public int getContentRes() {
        return R.layout.dialog_view_text_only;
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        if (tvContent != null) {
            // Example: if contentHtml("<b>x</b>") and content("y") are both set, the bold x is
            // shown and y is ignored. A null or empty HTML string falls back to contentStr.
            if(!TextUtils.isEmpty(htmlContentStr)){
                tvContent.setText(Html.fromHtml(htmlContentStr));
            }else{
                tvContent.setText(contentStr);
            }
            tvContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
            tvContent.setGravity(contentGravity);
            // LinkMovementMethod makes links in the text respond to taps. Without it, anchors from
            // HTML content are displayed but do nothing when tapped.
            if(useLink){
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
