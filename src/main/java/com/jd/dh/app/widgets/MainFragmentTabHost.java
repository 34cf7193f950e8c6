package com.jd.dh.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the main screen: one fragment per bottom tab.
 */
public class MainFragmentTabHost extends FragmentTabHost {

    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
