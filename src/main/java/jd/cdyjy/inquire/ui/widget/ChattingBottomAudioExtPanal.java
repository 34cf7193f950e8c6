/*
 * A LinearLayout that only passes the three standard view constructors to its superclass, so it
 * can be built in code or inflated from XML with attributes and a default style.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChattingBottomAudioExtPanal extends LinearLayout {

    private final String TAG = ChattingBottomAudioExtPanal.class.getSimpleName();

    public ChattingBottomAudioExtPanal(Context context) {
        super(context);
    }

    public ChattingBottomAudioExtPanal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingBottomAudioExtPanal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
