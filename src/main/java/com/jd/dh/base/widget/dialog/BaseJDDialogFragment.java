/*
 * Shows a dialog fragment that slides in from the bottom or the right. It hosts either a child
 * Fragment created from the subclass-supplied class or a subclass-supplied View, placed inside the
 * root layout's container. While its view exists, it adds a half-transparent ImageView over the
 * activity's content layout in place of the window dim, and onDestroyView removes it.
 * configureDialogAttr runs on every start and configuration change; it makes the window full
 * width, sets the height from the screen height plus any navigation bar, and picks enter or exit
 * animation styles based on isHadShown. Subclasses change the behavior by overriding the hook
 * getters near the end.
 */
package com.jd.dh.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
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

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.base.utils.DpiUtils;
import com.jd.yz.R;

import java.lang.reflect.Method;

/**
 * Dialog Fragment基类，可在底部或右侧弹出，内容为Fragment或自定义View。
 * 生命周期方法都可以覆写。
 */
public abstract class BaseJDDialogFragment<T extends Fragment> extends DialogFragment {

  /**
   * Height modes returned by getContentHeightAspect: 1 gives two thirds of the screen, 2 gives
   * three quarters, 3 uses getCustomPercentHeight and 4 uses getCustomValueHeight in pixels.
   */
  public static final int PERCENT6_CONTENT = 1;
  public static final int PERCENT7_CONTENT = 2;
  public static final int PERCENT_CUSTOM = 3;
  public static final int VALUE_CUSTOM = 4;

  /**
   * Values for getAnimState; any other value leaves the window animation style unchanged in
   * configureDialogAttr.
   */
  public static final int ANIM_RIGHT_STATE = 1;
  public static final int ANIM_BOTTOM_STATE = 2;

  private String tag = JDDialogFragment.class.getSimpleName();

  //Define the default height of the three parts.
  private final float HEIGHT_TWO_THIRDS = 2f / 3;
  private final float HEIGHT_THREE_QUARTERS = 3f / 4;
  /**
   * 410 dp converted to pixels once per instance through the application context; this is the
   * default height for VALUE_CUSTOM.
   */
  private final int HEIGHT_DEFAULT_VALUE = DpiUtils.dpToPx(DoctorHelperApplication.context(), 410);

  private View rootView;
  /**
   * Reset on create and dismiss and set on resume, so the first configureDialogAttr uses enter
   * styles and later calls use exit styles.
   */
  private boolean isHadShown = false;
  private T mAttachFragment = null;
  /**
   * While this is non-null, configureDialogAttr brings it to the front and turns the window dim
   * off so the two shades do not stack.
   */
  private ImageView mAlphaDialogBgView;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isHadShown = false;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.settlement_dialog_fragment_root_view, container, false);
    //Add the built-in Fragment in the dialog.
    Class<T> attachFragmentClass = getAttachFragmentClass();
    if(attachFragmentClass != null){
      try {
        // The class needs an accessible no-arg constructor; any failure here is only printed,
        // which leaves the container empty without failing view creation.
        mAttachFragment = attachFragmentClass.newInstance();
        mAttachFragment.setArguments(getBundle());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.dialog_fragment_container, mAttachFragment, getFragmentTag()).commitAllowingStateLoss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }else{
      // The View branch runs only when no fragment class is supplied; getAttachView is called
      // again for the add, so an override should return the same instance each time.
      if(getAttachView() != null){
        FrameLayout viewGroup = (FrameLayout) rootView.findViewById(R.id.dialog_fragment_container);
        if(viewGroup != null){
          viewGroup.addView(getAttachView());
        }
      }
    }

    //We add a half transparent background view in the android decor view id.content.
    Activity activity = getActivity();
    if(activity != null && activity.getWindow() != null &&
        activity.getWindow().getDecorView() != null){
      ViewGroup decorContentLayout = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
      if(decorContentLayout != null){
        mAlphaDialogBgView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAlphaDialogBgView.setLayoutParams(layoutParams);
        mAlphaDialogBgView.setBackgroundColor(ContextCompat.getColor(activity,R.color.settlement_dialog_bg_half_transparent));
        // The fade-in runs when the overlay is first drawn.
        Animation bgAnimation = AnimationUtils.loadAnimation(activity,R.anim.settlement_dialog_alpha_bg_enter);
        mAlphaDialogBgView.setAnimation(bgAnimation);
        // Added last, so it draws above the activity's existing content.
        decorContentLayout.addView(mAlphaDialogBgView);
      }
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Dialog dialog = getDialog();
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(isCancelableOutside());
    dialog.setOnKeyListener(mKeyListener);
    // isCancelable here is the DialogFragment getter, not a hook of this class, so this reapplies
    // the fragment's current flag.
    setCancelable(isCancelable());
  }

  /**
   * Re-applies the dialog window attributes for the new configuration.
   * @param newConfig the device's new configuration
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    configureDialogAttr();
  }

  @Override
  public void onStart() {
    super.onStart();
    // By onStart the dialog window exists, so its attributes can be set here.
    configureDialogAttr();
  }

  @Override
  public void onResume() {
    super.onResume();
    isHadShown = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Once the dialog has been resumed, clearing the animation style on pause keeps any style from
    // playing while the fragment is paused; the next onStart sets the exit style again.
    if(isHadShown && getDialog() != null && getDialog().getWindow() != null){
      getDialog().getWindow().setWindowAnimations(0);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The overlay sits in the activity's view tree, not the dialog's, so it would stay over the
    // activity if it were not removed here.
    if(getActivity() != null && getActivity().getWindow() != null && getActivity().
        getWindow().getDecorView() != null){
      ViewGroup decorContentLayout = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
      if(decorContentLayout != null && mAlphaDialogBgView != null){
        decorContentLayout.removeView(mAlphaDialogBgView);
        mAlphaDialogBgView = null;
      }
    }
    if(rootView != null){
      FrameLayout viewGroup = (FrameLayout) rootView.findViewById(R.id.dialog_fragment_container);
      if(viewGroup != null){
        viewGroup.removeAllViews();
      }
      rootView = null;
    }
    // The child fragment is removed explicitly with state loss allowed, and the reference is
    // dropped so a new view creation makes a fresh one.
    if(mAttachFragment != null) {
      FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
      fragmentTransaction.remove(mAttachFragment);
      fragmentTransaction.commitAllowingStateLoss();
      mAttachFragment = null;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    isHadShown = false;
  }

  /**
   * Applies only in VALUE_CUSTOM mode and adds the delta to the current window height without the
   * 90% limit; for example, 1230 + 200 gives 1280 → no, 1430, and a negative value shrinks it.
   * Needs a live dialog.
   */
  public void autoChangeHeight(int changeHeight) {
    if(getContentHeightAspect() == VALUE_CUSTOM){
      Window window = getDialog().getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.height = lp.height + changeHeight;
      window.setAttributes(lp);
    }
  }

  public void configureDialogAttr() {
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams lp = window.getAttributes();
    //宽度：全屏宽度
    lp.gravity = getGravity();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The result is the app height plus the navigation bar height when a bar is detected.
    int mRealScreenHeight = getVirtualBarHeight();
    int curHeightAspect = getContentHeightAspect();
    // Any mode other than the four constants leaves the height at 0.
    int mContentHeight = 0;
    //高度为屏幕的2/3
    if(curHeightAspect == PERCENT6_CONTENT){
      // For example, a base of 1920 gives 1280.
      mContentHeight = (int) (mRealScreenHeight * HEIGHT_TWO_THIRDS);
    }
    //高度为屏幕的3/4
    if(curHeightAspect == PERCENT7_CONTENT){
      mContentHeight = (int) (mRealScreenHeight * HEIGHT_THREE_QUARTERS);
    }
    if(curHeightAspect == PERCENT_CUSTOM){
      float heightPercent = getCustomPercentHeight();
      // The default percent is 0.75, the same as PERCENT7_CONTENT.
      mContentHeight = (int) (mRealScreenHeight * heightPercent);
    }
    if(curHeightAspect == VALUE_CUSTOM){
      int heightValue = getCustomValueHeight();
      // Caps the fixed height at 90% of the base; with 1920 the limit is 1728, so 410 dp at
      // density 3 (1230 px) passes unchanged.
      int limitScreenHeight = (int) (mRealScreenHeight * 0.9);
      if(limitScreenHeight < heightValue){
        heightValue = limitScreenHeight;
      }
      mContentHeight = heightValue;
    }
    lp.height = mContentHeight;
    window.setAttributes(lp);

    // After a resume the exit styles are set, so only the closing animation uses the style chosen
    // here.
    if(isHadShown){
      if(getAnimState() == ANIM_BOTTOM_STATE){
        window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_exit_style);
      }else if(getAnimState() == ANIM_RIGHT_STATE){
        window.setWindowAnimations(R.style.settlement_dialog_anim_right_exit_style);
      }
    }else{
      if(getAnimState() == ANIM_BOTTOM_STATE){
        window.setWindowAnimations(R.style.settlement_dialog_anim_bottom_style);
      }else if(getAnimState() == ANIM_RIGHT_STATE){
        window.setWindowAnimations(R.style.settlement_dialog_anim_right_style);
      }
    }

    if(mAlphaDialogBgView != null){
      mAlphaDialogBgView.bringToFront();
      window.setDimAmount(0f);
    }
  }

  public boolean isShowing() {
    return getDialog() != null && getDialog().isShowing();
  }

  /**
   * Pending transactions are flushed first so that isAdded reflects earlier commits, which keeps
   * repeated calls from adding the fragment twice; errors are only printed.
   */
  public void show(FragmentManager fragmentManager) {
    try {
      fragmentManager.executePendingTransactions();
      if(!isShowing() && !isAdded()){
        this.show(fragmentManager, getFragmentTag());
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public void dismiss() {
    try {
      // Dismisses only while the dialog is showing and the activity is not finishing, and uses the
      // state-loss-tolerant variant so it can run after state has been saved.
      if(isShowing() && getActivity() != null && !getActivity().isFinishing()){
        super.dismissAllowingStateLoss();
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  public int getGravity() {
    return Gravity.BOTTOM;
  }

  public int getContentHeightAspect() {
    return PERCENT7_CONTENT;
  }

  public String getFragmentTag() {
    return tag;
  }

  public T getAttachFragment(){
    return mAttachFragment;
  }

  /**
   * 如果需要用到fragment，当使用对话框的时候需要覆写getAttachFragmentClass方法
   * 获取当前需要添加的Fragment
   */
  protected abstract Class<T> getAttachFragmentClass();


  /**
   * 当对话框里面是一个自定义view时覆写此方法
   */
  protected View getAttachView() {
    return null;
  }

  /**
   * Becomes the child fragment's arguments; the default null gives it none.
   */
  public Bundle getBundle() {
    return null;
  }

  protected boolean isCancelableOutside() {
    return true;
  }

  public int getAnimState() {
    return ANIM_BOTTOM_STATE;
  }


  protected float getCustomPercentHeight() {
    return HEIGHT_THREE_QUARTERS;
  }

  protected int getCustomValueHeight() {
    return HEIGHT_DEFAULT_VALUE;
  }

  /**
   * Uses the activity's app height when one is attached, otherwise the screen height from the
   * application context.
   */
  public int getVirtualBarHeight() {
    int vh = 0;
    int height = 0;
    Activity activity =  getActivity();
    if(activity != null){
      height = DpiUtils.getAppHeight(activity);
    }else{
      height = DpiUtils.getHeight(DoctorHelperApplication.context());
    }

    // The screen height is the base in either orientation, so the dialog never outgrows the screen.
    vh = height;
    Log.d(tag, vh+"v1");
    try {
      // With no activity the null context throws inside the check; the exception is caught, so no
      // bar height is added.
      if(checkDeviceHasNavigationBar(this.getActivity())){
        vh += DpiUtils.getNavigationBarHeight(this.getActivity());
        Log.d(tag, vh+"v2");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return vh;
  }

  public boolean checkDeviceHasNavigationBar(Context context) throws Exception{
    boolean hasNavigationBar = false;
    Resources rs = context.getResources();
    // An id of 0 means the system resource is missing, so the result stays false unless the
    // property below changes it.
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      hasNavigationBar = rs.getBoolean(id);
    }
    try {
      // The hidden SystemProperties getter is reached by reflection; "1" turns the result to no
      // bar, "0" forces a bar, and any other value or a failure keeps the resource result.
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      Object invokeObj = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
      String navBarOverride = "";
      if(invokeObj instanceof String){
        navBarOverride = (String)invokeObj;
      }
      String one = "1";
      String zero = "0";
      if (one.equals(navBarOverride)) {
        hasNavigationBar = false;
      } else if (zero.equals(navBarOverride)) {
        hasNavigationBar = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hasNavigationBar;
  }

  /**
   * Consumes the back key's down event even when the dialog is not cancelable, so back then does
   * nothing; other keys and the up event pass through.
   */
  private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // 如果返回按钮则取消dialog
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        if (dialog != null && isCancelable()) {
          dialog.dismiss();
        }
        return true;
      }
      return false;
    }
  };
}
