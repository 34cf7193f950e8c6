/*
 * Dialog whose content is a view supplied by the caller. With no extra layout the content frame
 * starts empty. initData adds the view after the base class has bound the title and buttons, sized
 * to the frame's full width, its own content height and 20dp side margins.
 */
package com.jd.dh.model_common_ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jd.andcomm.permission.DensityUtil2;

/**
 * 描述：
 * 自定义内容视图的提示框
 */

public class CmCustomDialog extends BaseSimpleDialog {

    public CmCustomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void inflateContent() {
        super.inflateContent();
    }

    private View customView;

    public CmCustomDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    private boolean customFlag = false;

    @Override
    protected void initData() {
        super.initData();
        if (customView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // dip2px converts the 20dp margin to pixels for the screen density of the view's
            // context.
            params.leftMargin= params.rightMargin= DensityUtil2.dip2px(customView.getContext(),20);
            contentFrame.addView(customView,params);
        }
    }
}
