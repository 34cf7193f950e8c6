/*
 * Wraps an inflated layout into a labelled button with two rounded backgrounds. The label comes
 * from the first attribute of the SimpleButton styleable, with a fallback. setEnableFlag switches
 * the background and the enabled flag together.
 */
package com.jd.dh.app.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.config.R2;
import com.jd.yz.R;

/**
 * SimpleButton
 */

public class SimpleButton extends FrameLayout {
    private TextView contentView;
    private FrameLayout container;

    private String text;
    private GradientDrawable disabledBackground;
    private GradientDrawable activeBackground;

    public SimpleButton(@NonNull Context context) {
        this(context, null);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout to the button itself, so container
        // and content are found inside it.
        View view = View.inflate(context, R.layout.view_simple_button, this);
        container = (FrameLayout) view.findViewById(R.id.container);
        contentView = (TextView) view.findViewById(R.id.content);

        TypedArray ta = context.obtainStyledAttributes(attrs, R2.Styleables.SimpleButton);
        text = ta.getString(0);
        // A missing or empty attribute falls back to a fixed default label.
        if (text == null || text.isEmpty()) {
            text = "提交";
        }

        ta.recycle();

        // This runs after the label is read, because initBackgrounds also writes the label into
        // contentView.
        initBackgrounds();
    }

    /**
     * Both drawables share a 10-pixel corner radius and differ only in fill color. Neither is
     * attached here, so container shows the layout's own background until setEnableFlag is first
     * called.
     */
    private void initBackgrounds() {
        activeBackground = new GradientDrawable();
        activeBackground.setCornerRadius(10);
        activeBackground.setColor(Color.parseColor("#2A83E1"));

        disabledBackground = new GradientDrawable();
        disabledBackground.setCornerRadius(10);
        disabledBackground.setColor(Color.parseColor("#B5B5B5"));

        contentView.setText(text);
    }

    /**
     * The background is swapped on the inner container, while the enabled flag is set on the outer
     * FrameLayout.
     */
    public void setEnableFlag(boolean flag) {
        if (flag) {
            container.setBackground(activeBackground);
            setEnabled(true);
        } else {
            container.setBackground(disabledBackground);
            setEnabled(false);
        }
    }
}
