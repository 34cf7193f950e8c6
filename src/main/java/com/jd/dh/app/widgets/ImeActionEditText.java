/*
 * Edit text that adjusts the editor options it hands to the keyboard, so the keyboard presents the
 * configured action on the enter key even where the no-enter-action flag was set.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * <p>
 * 调整软键盘回车动作的输入框.
 * com.jd.dh.app.widgets.ImeActionEditText
 */
public class ImeActionEditText extends AppCompatEditText {

    public ImeActionEditText(final Context context) {
        super(context);
    }

    public ImeActionEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public ImeActionEditText(final Context context, final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // The base call fills outAttrs first, so the adjustments below act on the options it set;
        // the connection itself is returned as it is.
        final InputConnection connection = super.onCreateInputConnection(outAttrs);

        // Masks the action bits of imeOptions; IME_ACTION_SEND is only one value among the
        // actions, so the masked action is compared with it as a whole value.
        int imeActions = outAttrs.imeOptions & 0XFF;
        if (imeActions == EDITOR_INFO_IME_ACTION_SEND) {
            // XOR with the masked bits clears the action field, which is then set to send again.
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= EDITOR_INFO_IME_ACTION_SEND;
        }

        // The platform sets this flag for multi-line fields; clearing it lets the keyboard show
        // the action key in place of a plain enter.
        if ((outAttrs.imeOptions & EDITOR_INFO_IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EDITOR_INFO_IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }

    private static final int EDITOR_INFO_IME_ACTION_SEND = EditorInfo.IME_ACTION_SEND;
    private static final int EDITOR_INFO_IME_FLAG_NO_ENTER_ACTION = EditorInfo.IME_FLAG_NO_ENTER_ACTION;

}
