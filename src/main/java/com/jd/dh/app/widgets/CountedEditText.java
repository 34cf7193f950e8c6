/*
 * An edit text that reports its length in a separate counter TextView as "length/max". The counter
 * turns red at exactly the limit and grey below it. Input beyond the limit is trimmed from just
 * before the cursor. Nothing happens until setCounter is called, because that call attaches the
 * TextWatcher that does all the work.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带字数计数的输入框
 */
public class CountedEditText extends androidx.appcompat.widget.AppCompatEditText {

    TextView counterView;
    int maxLength = 200;

    public CountedEditText(Context context) {
        super(context);
    }

    public CountedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 配置计数器textview ，用其维护text
     *
     * @param textView
     */
    public void setCounter(TextView textView, final int max) {
        this.counterView = textView;
        maxLength = max;
        // Each call adds another watcher, so calling setCounter twice leaves two watchers running
        // with their own limits.
        attachWatcher();
    }

    private void attachWatcher() {
        addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;
            // Copies the limit when the watcher is attached, so later changes to the outer field
            // do not affect this watcher.
            int maxLength = CountedEditText.this.maxLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the same Editable that afterTextChanged receives, so its length reflects
                // the text after the edit.
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Updates the counter before any trimming, so for a moment it can show a length
                // above the limit.
                counterView.setText(s.length() + "/" + maxLength);
                selectionStart = getSelectionStart();
                selectionEnd = getSelectionEnd();

                if (lastText.length() > maxLength) {

                    // Deletes the character just before the selection start, along with any
                    // selected text. With a limit of 200 and the cursor at 201 after typing,
                    // delete(200, 201) removes the typed character.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Writing the trimmed text back triggers the watcher again, which re-checks
                    // the length.
                    setText(s);
                    CountedEditText.this.setSelection(tempSelection);//恢复光标位置
                } else {
                    // Red marks that the limit has been reached exactly; anything shorter shows
                    // grey.
                    if (lastText.length() == maxLength) {
                        counterView.setTextColor(Color.parseColor("#f23030"));
                    } else {
                        counterView.setTextColor(Color.parseColor("#bfbfbf"));
                    }
                }
            }
        });
    }
}
