package jd.cdyjy.inquire.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given style whose content is the caller's view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
