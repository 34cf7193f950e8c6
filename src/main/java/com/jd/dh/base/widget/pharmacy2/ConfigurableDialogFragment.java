/*
 * Concrete dialog fragment whose every hook reads from a DialogConfig, so its behavior is set from
 * outside rather than by subclassing. DialogBuilder collects values in a
 * DialogConfig.ConfigBuilder, starting from that builder's defaults. build() creates the fragment
 * and copies those values into its config. showDialog() then shows it through the stored g, and
 * onDismiss hands the content fragment to the configured callback.
 */
package com.jd.dh.base.widget.pharmacy2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;

import com.jd.dh.base.widget.callback.FragmentCallback;

public class ConfigurableDialogFragment extends BaseDialogFragment {

    private static final String DEFAULT_TAG = "b";

    /**
     * Fields start at zero, false and null until build() fills them. A fragment created without
     * the builder therefore has gravity 0, height mode 0 (window height 0) and i() false.
     */
    protected DialogConfig config = new DialogConfig();

    @Override
    protected Class getContentFragmentClass() {
        return config.getContentFragmentClass();
    }

    @Override
    protected View getCustomView() {
        return config.getCustomView();
    }

    @Override
    public int getGravity() {
        return config.getGravity();
    }

    @Override
    public int getAnimationMode() {
        return config.getAnimationMode();
    }


    @Override
    public String getFragmentTag() {
        return config.getTag();
    }

    @Override
    public Bundle getContentArguments() {
        return config.getContentArguments();
    }

    @Override
    public boolean i() {
        return config.isCancelable();
    }

    @Override
    public int getHeightMode() {
        return config.getHeightMode();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return config.isCancelableOnTouchOutside();
    }

    @Override
    protected float getCustomRatio() {
        // This is 0 unless setCustomRatio was called, which gives a height of 0 in
        // HEIGHT_MODE_CUSTOM_RATIO.
        return config.getCustomRatio();
    }

    @Override
    protected int getMaxHeight() {
        // A config built without setMaxHeight holds 0 here, so HEIGHT_MODE_MAX_HEIGHT gives a
        // height of min(0, 90% of the screen) = 0.
        return config.getMaxHeight();
    }

    public ConfigurableDialogFragment showDialog() {
        // Shows through the g stored by the DialogBuilder constructor, and returns this for
        // chaining.
        show(config.getFragmentManager());

        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base call runs first and resets exiting.
        super.onDismiss(dialog);

        FragmentCallback dismissListener = config.getDismissListener();

        if(dismissListener != null) {
            // The argument is null when the dialog used a custom view, when the content class
            // could not be instantiated, or when n() has already cleared it.
            dismissListener.showFragment(getContentFragment());
        }
    }


    public static class DialogBuilder {
        DialogConfig.ConfigBuilder config;

        /**
         * The fragment manager is fixed here; every other field keeps its ConfigBuilder default
         * until a setter changes it.
         */
        public DialogBuilder(g fragmentManager) {
            config = new DialogConfig.ConfigBuilder();

            config.fragmentManager = fragmentManager;
        }

        public DialogBuilder setCustomRatio(float customRatio) {

            // Ratios above 0.9 are clamped: 0.95 becomes 0.9 while 0.6 is kept. Values at or below
            // 0 pass through unchanged.
            customRatio = customRatio > 0.9f ? 0.9f : customRatio;

            config.customRatio = customRatio;
            return this;
        }

        public DialogBuilder setMaxHeight(int maxHeight) {
            config.maxHeight = maxHeight;
            return this;
        }

        public DialogBuilder setHeightMode(int heightMode) {
            config.heightMode = heightMode;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            config.gravity = gravity;
            return this;
        }


        public DialogBuilder setAnimationMode(int animationMode) {
            config.animationMode = animationMode;
            return this;
        }

        public DialogBuilder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            config.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * Takes priority over setCustomView when both are set.
         */
        public <T extends Fragment> DialogBuilder setContentFragmentClass(Class<T> contentFragmentClass) {
            config.contentFragmentClass = contentFragmentClass;
            return this;
        }

        public DialogBuilder setCustomView(View customView) {
            config.customView = customView;
            return this;
        }

        public DialogBuilder setContentArguments(Bundle contentArguments) {
            config.contentArguments = contentArguments;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public DialogBuilder setDismissListener(FragmentCallback dismissListener) {
            config.dismissListener = dismissListener;
            return this;
        }

        public ConfigurableDialogFragment build() {
            ConfigurableDialogFragment configurableDialogFragment = new ConfigurableDialogFragment();

            // Copies the builder's current values. Each build() creates a new fragment holding
            // references to the same View, Bundle and callback.
            config.applyTo(configurableDialogFragment.config);

            return configurableDialogFragment;
        }
    }

}
