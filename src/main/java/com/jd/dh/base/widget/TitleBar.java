/*
 * Wraps an inflated title bar layout. A constructor finds the rl_titlebar container in an Activity
 * or a View and caches its title, left and right icons, left and right texts, and extra left icon.
 * Chained setters then change their content, visibility and click listeners. Each text or icon
 * setter both sets the content and shows or hides its view, and the click-listener setters read
 * that visibility, so the content setters must run first. Every setter returns this, so calls can
 * be chained.
 */
package com.jd.dh.base.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.yz.R;

public class TitleBar  {
    /**
     * The rl_titlebar container. It is null when the Activity or View given to the constructor has
     * none, and then every child field below stays null too.
     */
    private View rootView;

    private TextView titleView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView extraLeftIcon;

    public View getRootView() {
        return rootView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Searches the Activity's window for rl_titlebar; when it is missing, the constructor returns
     * early and all fields remain null.
     */
    public TitleBar(Activity rootView) {
        this.rootView = rootView.findViewById(R.id.rl_titlebar);
        if(this.rootView == null) {
            return;
        }

        this.titleView = this.rootView.findViewById(R.id.titlebar_tv);
        this.leftIcon = this.rootView.findViewById(R.id.titlebar_iv_left);
        this.rightIcon = this.rootView.findViewById(R.id.titlebar_iv_right);
        this.leftText = this.rootView.findViewById(R.id.titlebar_tv_left);
        this.rightText = this.rootView.findViewById(R.id.titlebar_tv_right);
        this.extraLeftIcon = this.rootView.findViewById(R.id.ivTitleBarLeft1);
    }

    /**
     * Same lookup as the Activity constructor, but limited to the given view tree, e.g. a
     * fragment's or a dialog's layout.
     */
    public TitleBar(View v) {
        this.rootView = v.findViewById(R.id.rl_titlebar);
        if(this.rootView == null) {
            return;
        }

        this.titleView = this.rootView.findViewById(R.id.titlebar_tv);
        this.leftIcon = this.rootView.findViewById(R.id.titlebar_iv_left);
        this.rightIcon = this.rootView.findViewById(R.id.titlebar_iv_right);
        this.leftText = this.rootView.findViewById(R.id.titlebar_tv_left);
        this.rightText = this.rootView.findViewById(R.id.titlebar_tv_right);
        this.extraLeftIcon = this.rootView.findViewById(R.id.ivTitleBarLeft1);
    }

    public TitleBar setBarBackgroundColor(int id) {
        // The argument goes straight to setBackgroundColor, so it is taken as a color value, not
        // as a color resource id.
        this.rootView.setBackgroundColor(id);
        return this;
    }

    /**
     * set the title text
     */
    public TitleBar setTitle(String title) {
        // Null or empty text hides the title with GONE, so it takes no space; setTitle("")
        // collapses it and setTitle("Orders") shows it.
        this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    /**
     * set the left icon
     */
    public TitleBar setLeftIcon(int resId) {
        // Only a positive resource id shows the icon; 0 or a negative id hides it with GONE, and
        // the same id is still passed to setImageResource.
        this.leftIcon.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        this.leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * set the left text
     */
    public TitleBar setLeftText(String text) {
        this.leftText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        this.leftText.setText(text);
        return this;
    }

    /**
     * 额外的左侧Icon
     */
    public TitleBar setExtraLeftIcon(int resId) {
        // Here any nonzero id shows the icon and only 0 hides it, whereas setLeftIcon needs a
        // positive id.
        this.extraLeftIcon.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        this.extraLeftIcon.setImageResource(resId);
        return this;
    }

    /**
     * 额外的左侧Icon
     */
    public TitleBar setExtraLeftIconWithListener(int resId, View.OnClickListener listener) {
        // The listener is attached to the extra icon itself, whether or not the icon ended up
        // visible.
        this.extraLeftIcon.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        this.extraLeftIcon.setImageResource(resId);
        this.extraLeftIcon.setOnClickListener(listener);
        return this;
    }

    /**
     * set the left click listener
     */
    public TitleBar setLeftClickListener(View.OnClickListener clickListener) {
        // The listener goes to whichever left view is visible at call time, checking the icon
        // first, so setLeftIcon or setLeftText must run before this. If both are visible only the
        // icon gets it, and if neither is visible nothing is attached.
        if(this.leftIcon.getVisibility() == View.VISIBLE)
            this.leftIcon.setOnClickListener(clickListener);
        else if(this.leftText.getVisibility() == View.VISIBLE)
            this.leftText.setOnClickListener(clickListener);

        return this;
    }

    /**
     * set the right icon
     */
    public TitleBar setRightIcon(int resId) {
        // Positive ids show the right icon and 0 or a negative id hides it, as in setLeftIcon.
        this.rightIcon.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        this.rightIcon.setImageResource(resId);
        return this;
    }

    /**
     * set the right text
     */
    public TitleBar setRightText(String text) {
        this.rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        this.rightText.setText(text);
        return this;
    }

    /**
     * set the right text color
     */
    public TitleBar setRightTextColor(Context context, int resId) {
        // resId is a color resource, resolved through the given context's resources before it is
        // applied.
        this.rightText.setTextColor(context.getResources().getColor(resId));
        return this;
    }

    /**
     * 设置标题text颜色
     */
    public TitleBar setTitleTextColor(Context context, int resId) {
        this.titleView.setTextColor(context.getResources().getColor(resId));
        return this;
    }

    /**
     * 设置标题大小
     */
    public TitleBar setTitleTextSize(Context context, float res) {
        // The value is in scaled pixels, so 18 means 18sp.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, res);
        return this;
    }

    /**
     * set the right click listener
     */
    public TitleBar setRightClickListener(View.OnClickListener clickListener) {
        // Same rule as setLeftClickListener, on the right side: a visible icon wins over visible
        // text, and the right icon or text must be set first.
        if(this.rightIcon.getVisibility() == View.VISIBLE)
            this.rightIcon.setOnClickListener(clickListener);
        else if(this.rightText.getVisibility() == View.VISIBLE)
            this.rightText.setOnClickListener(clickListener);

        return this;
    }

    /**
     * Returns the same container as getRootView.
     */
    public View getBarView() {
        return this.rootView;
    }
}
