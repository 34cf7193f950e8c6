/*
 * Text-input dialog built on BaseSimpleDialog. It inflates an EditText-only layout into the
 * content frame and watches the text so the right button is enabled only for non-blank input.
 * initData applies the hint, minimum height, background and initial text. Callers read the trimmed
 * result with getInputText.
 */
package com.jd.dh.model_common_ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.model_common_ui.ModelCommonResources;

import rx.functions.Action1;

/**
 * 描述：
 * 输入对话框
 */
public class BaseInputDialog extends BaseSimpleDialog {
    protected EditText inputView;
    private String hint;
    private int inputMinHeight;

    public BaseInputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        super.inflateContent();
        inputView = findViewById(ModelCommonResources.id.common_etDialogContent);

        // 输入内容为空时禁用确认按钮
        RxTextView.textChanges(inputView).subscribe(new Action1() {
            @Override
            public void call(Object text) {
                updateButtonState((CharSequence) text);
            }

            public void updateButtonState(CharSequence text) {
                // The text is trimmed first, so "  " counts as empty: the button is disabled and
                // drawn at half opacity.
                boolean isAcceptEnable = !text.toString().trim().isEmpty();
                rightButton.setEnabled(isAcceptEnable);
                rightButton.setAlpha(isAcceptEnable ? 1f : 0.5f);
            }
        });

    }

    private int backgroundRes;
    private String initialText;

    public BaseInputDialog setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    @Override
    public int getExtraLayoutId() {
        return ModelCommonResources.layout.common_dialog_view_et_only;
    }

    public BaseInputDialog setHint(String hintStr) {
        hint = hintStr;
        return this;
    }

    public BaseInputDialog setInputMinHeight(int inputMinHeight) {
        this.inputMinHeight = inputMinHeight;
        return this;
    }

    public BaseInputDialog setBackgroundRes(int res) {
        this.backgroundRes = res;
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
        // 0 means unset for both minimum height and background, so the EditText keeps the values
        // from its layout.
        if (inputMinHeight != 0) {
            inputView.setMinHeight(inputMinHeight);
        }
        if (backgroundRes != 0) {
            inputView.setBackgroundResource(backgroundRes);
        }
        if (inputView != null) {
            inputView.setHint(hint);
        }
        if (!TextUtils.isEmpty(initialText)) {
            inputView.setText(initialText);
            // Puts the cursor after the prefilled text, for example at index 5 for "hello".
            inputView.setSelection(initialText.length());
        }
    }

}
