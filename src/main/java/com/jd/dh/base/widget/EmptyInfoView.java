/*
 * Vertical, centred LinearLayout that inflates its notice layout into itself and exposes only the
 * retry view's click listener.
 */
package com.jd.dh.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yz.R;

/**
 * Shown in place of content that failed to load: a notice and a retry button.
 */
public class EmptyInfoView extends LinearLayout {

    private final TextView retryView;

    public EmptyInfoView(Context context) {
        this(context, null);
    }

    public EmptyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated with this view as the parent, so the retry view can be found on this view right
        // afterwards.
        inflate(context, R.layout.view_empty_info, this);
        retryView = findViewById(R.id.empty_info_retry);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryView.setOnClickListener(listener);
    }
}
