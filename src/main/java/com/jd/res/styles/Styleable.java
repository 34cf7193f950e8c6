package com.jd.res.styles;

import com.jd.yz.R;

/**
 * 自定义控件读取的属性数组
 */
public final class Styleable {

    /**
     * Taken from the appcompat library's R, not the app's.
     */
    public static final int[] Toolbar = androidx.appcompat.R.styleable.Toolbar;

    /**
     * Indices into these arrays come from the same R.styleable class.
     */
    public static final int[] circle_progress_image_attrs = R.styleable.circle_progress_image_attrs;

    public static final int[] DynamicHeightImageView = R.styleable.DynamicHeightImageView;

    private Styleable() {
    }
}
