/*
 * Holds the settings a ConfigurableDialogFragment reads through getters: placement, height mode
 * and limits, animation, cancel behavior, content and dismiss callback. The private fields are
 * written only by ConfigBuilder.applyTo; customRatio, maxHeight and dismissListener are public as
 * well. ConfigBuilder carries the defaults.
 */
package com.jd.dh.base.widget.pharmacy2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.g;

import com.jd.dh.base.widget.callback.FragmentCallback;

public class DialogConfig {
    private g fragmentManager; //fragment管理者

    private int gravity; //位置，Gravity.*

    private int heightMode; //高度，HEIGHT_MODE_*
    private int animationMode; //动画类型, ANIM_*

    private boolean cancelableOnTouchOutside; //touch外部cancel

    private boolean cancelable; //重写cancel，此时cancelableOnTouchOutside失效

    private Class contentFragmentClass; //框住的内容fragment类

    private View customView; //内部内容View，和contentFragmentClass二选一

    private Bundle contentArguments; //传递给contentFragmentClass的参数

    private String tag; //dialog tag

    /**
     * Used only in HEIGHT_MODE_CUSTOM_RATIO, as a fraction of the screen height; 0.5 on a 2000px
     * screen gives 1000px.
     */
    public float customRatio; //自定义比例

    /**
     * In pixels. Used only in HEIGHT_MODE_MAX_HEIGHT, where it is capped at 90% of the screen
     * height.
     */
    public int maxHeight; //最大高度

    public FragmentCallback dismissListener; //dismiss时回调，传入内容fragment

    public g getFragmentManager() {
        return fragmentManager;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelableOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    public int getHeightMode() {
        return heightMode;
    }

    public int getAnimationMode() {
        return animationMode;
    }

    public Class getContentFragmentClass() {
        return contentFragmentClass;
    }

    public View getCustomView() {
        return customView;
    }

    public Bundle getContentArguments() {
        return contentArguments;
    }

    public String getTag() {
        return tag;
    }

    public FragmentCallback getDismissListener() {
        return dismissListener;
    }

    public float getCustomRatio() {
        return customRatio;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Mutable defaults that DialogBuilder writes into: bottom gravity, three-quarter height,
     * bottom animation, and both cancel flags true.
     */
    public static class ConfigBuilder {
        public g fragmentManager;
        public int gravity = Gravity.BOTTOM;
        public int heightMode = BaseDialogFragment.HEIGHT_MODE_THREE_QUARTERS;
        public int animationMode = BaseDialogFragment.ANIM_BOTTOM;

        /**
         * customRatio and maxHeight default to 0, so the matching height modes produce a height of
         * 0 unless these are set.
         */
        public float customRatio;

        public int maxHeight;

        public boolean cancelableOnTouchOutside = true;
        public boolean cancelable = true;

        public Class contentFragmentClass;
        public View customView;

        public Bundle contentArguments;
        public String tag;

        public FragmentCallback dismissListener;

        /**
         * Overwrites every field of the target, nulls included, by assigning references. The
         * target therefore shares the same View, Bundle, g and callback objects, while later
         * changes to the builder's own fields do not reach a config already filled.
         */
        public void applyTo(DialogConfig config) {
            config.fragmentManager = this.fragmentManager;
            config.gravity = this.gravity;
            config.heightMode = this.heightMode;
            config.animationMode = this.animationMode;
            config.cancelableOnTouchOutside = this.cancelableOnTouchOutside;
            config.cancelable = this.cancelable;
            config.contentFragmentClass = this.contentFragmentClass;
            config.customView = this.customView;
            config.contentArguments = this.contentArguments;
            config.tag = this.tag;
            config.customRatio = this.customRatio;
            config.maxHeight = this.maxHeight;

            config.dismissListener = this.dismissListener;
        }
    }
}
