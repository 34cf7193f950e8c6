/*
 * Text-input dialog that inflates an edit-text-only layout into the content frame of
 * BaseSimpleDialog. While the trimmed input is empty, the right button stays disabled at half
 * opacity. The hint given to input() is applied once the views are built.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.yz.R;

import rx.functions.Action1;

public class BaseInputDialog extends BaseSimpleDialog {

    protected EditText etContent;
    private String hintStr;

    public BaseInputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        etContent = findViewById(R.id.etDialogContent);
        // textChanges emits the current text as soon as it is subscribed, so the right button
        // starts disabled for an empty field. Because the text is trimmed, typing only spaces also
        // keeps the button disabled.
        RxTextView.textChanges(etContent).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                boolean enable = !charSequence.toString().trim().isEmpty();
                tvRight.setEnabled(enable);
                tvRight.setAlpha(enable ? 1f : 0.5f);
            }
        });
    }

    /**
     * Returns trimmed text, so an input of "  ab " yields "ab".
     */
    public String getInputContent() {
        return etContent.getText().toString().trim();
    }

    public int getContentRes() {
        return R.layout.dialog_view_edittext_only;
    }

    public BaseInputDialog input(String hintStr) {
        this.hintStr = hintStr;
        return this;
    }

    @Override
    protected void afterInitViews() {
        super.afterInitViews();
        // Runs after super.afterInitViews, which has already set the buttons and title.
        if (etContent != null) etContent.setHint(hintStr);
    }
}
