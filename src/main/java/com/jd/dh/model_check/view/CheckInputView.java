package com.jd.dh.model_check.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A text field of the check order (the chief complaint): its content, a length limit and a hint in
 * the given colour.
 */
public class CheckInputView extends AppCompatEditText {

    public CheckInputView(Context context) {
        super(context);
    }

    public CheckInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getInputContent() {
        // A null text and a text of only blanks both read as "", since surrounding spaces are
        // trimmed.
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setInputContent(String content) {
        setText(content);
    }

    public void setMaxInputNum(int max) {
        // Replaces every filter set before, including any from XML, with just this length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /** An italic hint (true) or a plain one. */
    public void setHintStyle(boolean italic) {
        // A null typeface keeps the current family. setTypeface styles the whole field, typed text
        // as well as the hint.
        setTypeface(null, italic ? Typeface.ITALIC : Typeface.NORMAL);
    }

    /**
     * colorRes is a colour resource id, not a colour value; it is resolved against the view's
     * context.
     */
    public void setHint(String hint, int colorRes) {
        setHint(hint);
        setHintTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
