/*
 * Base for dialog fragments anchored at the bottom or right whose body is either a Fragment of
 * type T or a plain View, placed into a shared container layout. The view-creating a(...) inflates
 * that container, adds the content and lays a half-transparent ImageView mask over the host
 * activity's content view; n() removes the mask, the content views and the content fragment again.
 * updateWindowLayout sizes the window from the screen height and the height mode, and uses the
 * exiting flag to pick enter or exit animation styles. It runs again from l() and on configuration
 * changes. Subclasses steer everything through the overridable hooks near the end of the class.
 */
package com.jd.dh.base.widget.pharmacy2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.aj;
import androidx.core.content.c;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.m;

import com.jd.andcomm.permission.DensityUtil2;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.yz.R;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment<T extends Fragment> extends androidx.fragment.app.b {

    /**
     * Height modes read by updateWindowLayout; any other value leaves the window height at 0.
     */
    public static final int HEIGHT_MODE_TWO_THIRDS = 1;
    public static final int HEIGHT_MODE_THREE_QUARTERS = 2;
    public static final int HEIGHT_MODE_CUSTOM_RATIO = 3;
    public static final int HEIGHT_MODE_MAX_HEIGHT = 4;

    /**
     * Animation modes that choose the bottom or right window animation styles; any other value
     * leaves the window's animations unchanged.
     */
    public static final int ANIM_RIGHT = 1;
    public static final int ANIM_BOTTOM = 2;

    /**
     * Default dialog tag and log tag: the simple name of ConfigurableDialogFragment.
     */
    private String tag = ConfigurableDialogFragment.class.getSimpleName();
    private View rootView;
    private final float ratioTwoThirds = 2 / 3f;
    private final float ratioThreeQuarters = 3 / 4f;
    private ImageView maskView;
    /**
     * The pixel value DensityUtil2.dp2px gives for 410dp, computed through the application
     * instance when the fragment is constructed.
     */
    private final int maxHeight = DensityUtil2.dp2px(DoctorHelperApplication.getAppInstance(), 410f);

    /**
     * True from Z() until the next b(...) or onDismiss. It makes aa() clear the window animations
     * and makes updateWindowLayout pick the exit styles.
     */
    private boolean exiting = false;


    @Override
    public void b(@aj Bundle savedInstanceState) {
        super.b(savedInstanceState);

        // Clears any leftover exiting flag, so the next layout pass uses the enter animations.
        exiting = false;
    }

    @aj
    @Override
    public View a(LayoutInflater inflater, @aj ViewGroup container,
                             @aj Bundle savedInstanceState) {

        Dialog dialog = e();
        // Removes the dialog's title area, so only the inflated container shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        dialog.setOnKeyListener(keyListener);

        // Passes i() on to a(boolean); ConfigurableDialogFragment returns its config's cancelable
        // flag from i().
        a(i());

        rootView = inflater.inflate(R.layout.settlement_dialog_fragment_root_view,container,false);

        Class<T> contentClazz = getContentFragmentClass();

        // The content fragment takes priority: getCustomView() is used only when
        // getContentFragmentClass() returns null.
        if(contentClazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor. If it or the
                // transaction throws, the error is printed and the container stays empty.
                contentFragment = contentClazz.newInstance();
                contentFragment.g(getContentArguments());
                m transaction = H().a();
                transaction.a(R.id.dialog_fragment_container, contentFragment, getFragmentTag()).h();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(getCustomView() != null) {
            FrameLayout fl = rootView.findViewById(R.id.dialog_fragment_container);
            if(fl != null) {
                fl.addView(getCustomView());
            }
        }

        Activity a = A();

        // The mask is added only when the host activity and its decor view exist. Otherwise
        // maskView stays null and updateWindowLayout keeps the window's own dim.
        if(a != null && a.getWindow() != null && a.getWindow().getDecorView() != null) {
            // This local shadows the field: it is the activity's content view. The return below
            // still yields the inflated container, because this local ends with the block.
            ViewGroup rootView = (ViewGroup) a.getWindow().getDecorView().findViewById(android.R.id.content);

            if(rootView != null) {
                maskView = new ImageView(a);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                maskView.setLayoutParams(lp);

                maskView.setBackgroundColor(c.c(a, R.color.settlement_dialog_bg_half_transparent));

                Animation anim = AnimationUtils.loadAnimation(a, R.anim.settlement_dialog_alpha_bg_enter);

                maskView.setAnimation(anim);

                // Added as the last child, so it covers the activity content; n() removes it
                // again.
                rootView.addView(maskView);
            }
        }

        return rootView;
    }

    @Override
    public void a(View view, @aj Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN of the back key is handled: it dismisses the dialog whatever i()
            // returns and consumes the event. Every other key, and ACTION_UP of the back key,
            // returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(dialog != null) {
                    dialog.dismiss();
                }

                return true;
            }

            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes size, gravity and animations for the new configuration.
        updateWindowLayout();
    }

    @Override
    public void l() {
        super.l();
        updateWindowLayout();
    }

    @Override
    public void Z() {
        super.Z();

        // Marks the exit, so aa() and any later updateWindowLayout call use the exit behavior.
        exiting = true;
    }

    @Override
    public void aa() {
        super.aa();

        // While exiting, removes the window animation style that updateWindowLayout set.
        if(exiting && e() != null && e().getWindow() != null) {
            e().getWindow().setWindowAnimations(0);
        }
    }

    @Override
    public void n() {
        super.n();

        // Tears down in order: the mask from the activity, then the container's views, then the
        // content fragment. Each reference is nulled after use, so a second run skips that step.
        Activity a = A();

        if(a != null && a.getWindow() != null && a.getWindow().getDecorView() != null) {
            ViewGroup rootView = (ViewGroup) a.getWindow().getDecorView().findViewById(android.R.id.content);

            if(rootView != null && maskView != null) {
                rootView.removeView(maskView);
                maskView = null;
            }
        }

        // Here rootView is the field again, the inflated container. A View can have only one
        // parent, so clearing the container lets the same custom view be added again when a new
        // container is inflated.
        if(rootView != null) {
            FrameLayout fl = rootView.findViewById(R.id.dialog_fragment_container);

            if(fl != null) {
                fl.removeAllViews();
            }

            rootView = null;
        }

        // Removes the content fragment through a transaction from H() and drops the reference, so
        // getContentFragment() returns null afterwards.
        if(contentFragment != null) {
            m tm = H().a();
            tm.a(contentFragment);
            tm.h();

            contentFragment = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets exiting, so a dialog shown again starts with the enter animations.
        exiting = false;


    }

    /**
     * Acts only in HEIGHT_MODE_MAX_HEIGHT and adds to the current window height, so calls
     * accumulate: 900 plus 120 gives 1020, and another 120 gives 1140. The 90% cap is not applied
     * here, and the next updateWindowLayout call recomputes the height and drops the extra.
     */
    public void addExtraHeight(int extraHeight) {
        if(getHeightMode() == HEIGHT_MODE_MAX_HEIGHT) {
            Window window = e().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.height = params.height + extraHeight;

            window.setAttributes(params);
        }
    }

    public void updateWindowLayout() {
        Window window = e().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();

        // The width always fills the screen; only the height depends on the mode.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        int screenHeight = getScreenHeight();

        int heightMode = getHeightMode();

        int finalHeight = 0;
        // For a screen height of 2000: two thirds gives 1333, three quarters gives 1500, and a
        // custom ratio r gives 2000*r, truncated.
        if(heightMode == HEIGHT_MODE_TWO_THIRDS) {
            finalHeight = (int) (screenHeight * ratioTwoThirds);
        } else if(heightMode == HEIGHT_MODE_THREE_QUARTERS) {
            finalHeight = (int) (screenHeight * ratioThreeQuarters);
        } else if(heightMode == HEIGHT_MODE_CUSTOM_RATIO) {
            finalHeight = (int)(screenHeight * getCustomRatio());
        } else if(heightMode == HEIGHT_MODE_MAX_HEIGHT) {
            // Takes getMaxHeight() capped at 90% of the screen. With 2000 the cap is 1800, so a
            // max of 1230 stays 1230 and a max of 2100 becomes 1800.
            finalHeight = getMaxHeight();

            int screenHeight90 = (int)(screenHeight * 0.9);

            if(screenHeight90 < finalHeight) {
                finalHeight = screenHeight90;
            }
        }

        params.height = finalHeight;

        window.setAttributes(params);

        // exiting picks the exit variant of the style for the same animation mode.
        if(exiting) {
            if(getAnimationMode() == ANIM_BOTTOM) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_exit_style);
            } else if(getAnimationMode() == ANIM_RIGHT) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_right_exit_style);
            }
        } else {
            if(getAnimationMode() == ANIM_BOTTOM) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_style);
            } else if(getAnimationMode() == ANIM_RIGHT) {
                window.setWindowAnimations(R.style.settlement_dialog_anim_right_style);
            }
        }

        // When a mask exists, the window dim is turned off and the mask is raised to the top of
        // the activity content, so the mask supplies the dimming.
        if(maskView != null) {
            maskView.bringToFront();

            window.setDimAmount(0f);
        }
    }

    public boolean isDialogShowing() {
        return (e() != null && e().isShowing());
    }

    public void show(g fragmentManager) {
        try {
            // After fragmentManager.c(), a(fragmentManager, getFragmentTag()) runs only when the
            // dialog is not showing and K() is false, so repeated calls while visible do nothing.
            // Any exception is printed, not thrown.
            fragmentManager.c();

            if (!isDialogShowing() && !K() ) {
                a(fragmentManager, getFragmentTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a() {
        try {
            // super.b() is called only while the dialog shows and the host activity exists and is
            // not finishing; otherwise, or on an exception, nothing more happens.
            if (isDialogShowing() && A() != null && !A().isFinishing())
                super.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default hooks from here on: bottom animation, three-quarter height, ratio 0.75, the 410dp
     * maxHeight, bottom gravity and the default tag. Subclasses override them.
     */
    public int getAnimationMode() {
        return ANIM_BOTTOM;
    }

    public int getHeightMode() {
        return HEIGHT_MODE_THREE_QUARTERS;
    }

    protected float getCustomRatio() {
        return 0.75f;
    }


    protected int getMaxHeight() {
        return maxHeight;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public String getFragmentTag() {
        return tag;
    }

    private T contentFragment = null;

    public T getContentFragment() {
        return contentFragment;
    }

    /**
     * Returning null makes the view-creating a(...) fall back to getCustomView().
     */
    protected abstract Class<T> getContentFragmentClass();

    protected View getCustomView() {
        return null;
    }

    /**
     * Passed to the content fragment's g(...) right after the fragment is instantiated.
     */
    public Bundle getContentArguments() {
        return null;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * Uses the larger of width and height, so the result does not depend on orientation: a
     * 1080x2000 and a 2000x1080 screen both give 2000. The navigation bar height is added when
     * hasNavigationBar reports one.
     */
    public int getScreenHeight() {
        Activity host = A();

        int width = 0;
        int height = 0;

        // Falls back to the application instance when the fragment has no host activity.
        if(host != null) {
            width = DensityUtil2.getScreenWidth(host);
            height = DensityUtil2.getScreenHeight(host);
        } else {
            width = DensityUtil2.getScreenWidth(DoctorHelperApplication.getAppInstance());
            height = DensityUtil2.getScreenHeight(DoctorHelperApplication.getAppInstance());
        }

        int screenHeight = height > width ? height :width;

        Log.d(tag, screenHeight + "v1");

        // Any exception from the navigation bar check is printed, and the height is returned
        // without the bar.
        try {
            if (hasNavigationBar(A())) {
                screenHeight += DensityUtil2.getNavigationBarHeight(A());
                Log.d(tag, screenHeight + "v2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenHeight;

    }


    public boolean hasNavigationBar(Context context) throws Exception {

        Resources rs = context.getResources();
        // Looks up the framework's config_showNavigationBar bool by name; id 0 means there is no
        // such resource, and the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // the qemu.hw.mainkeys system property overrides the resource value
        try {
            // Reads the property by reflection on android.os.SystemProperties.get. "1" forces
            // false and "0" forces true; any other value, including an empty or non-String result,
            // keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            Object value = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            String navBarOverride = "";
            if (value instanceof String) {
                navBarOverride = (String) value;
            }
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // A reflection failure is printed, and the resource value is kept.
            e.printStackTrace();
        }
        return hasNavigationBar;

    }



}
