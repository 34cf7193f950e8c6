/*
 * Shows a dialog fragment whose placement, height, animation, cancel behaviour, attached content
 * and dismiss callback are all read from a per-instance controller. The nested Builder collects
 * settings into a DialogParams with defaults. Its create() builds a new instance through the
 * no-arg constructor and copies those settings into that instance's controller with
 * DialogParams.apply. Each overridden getter forwards to the controller, so the controller must be
 * filled before the base class asks for any value. show() also relies on the FragmentManager
 * stored there.
 */
package com.jd.dh.base.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.jd.dh.base.widget.dialog.listener.OnDismissListener;

/**
 * 使用方式如下

 <pre>
 JDDialogFragment.Builder builder = new JDDialogFragment.Builder(spaceFragment.getChildFragmentManager());
 mReservationDialogFragment = builder.setAttachFragment(ReservationDialogFragment.class)
 .setTag("reservation_jd_dialog_fragment")
 .setDialogHeightAspect(JDDialogFragment.PERCENT7_CONTENT)
 .setAnimState(JDDialogFragment.ANIM_BOTTOM_STATE)
 .create().show();
 </pre>

 * 获取初始化时的setAttachFragment参数设置的fragment
 * <pre>ReservationDialogFragment fragment = (ReservationDialogFragment) mReservationDialogFragment.getAttachFragment()</pre>
 */
public class JDDialogFragment extends BaseJDDialogFragment {
  /**
   * Holds every setting, but only in this object and not in the fragment arguments, so an instance
   * rebuilt by the framework through the no-arg constructor gets a fresh controller whose fields
   * are null, 0 or false.
   */
  protected JDDialogFragmentController jdDialogFragmentController = new JDDialogFragmentController();
  static private final String TAG = JDDialogFragment.class.getSimpleName();

  public JDDialogFragment() {
    super();
  }

  @Override
  protected Class getAttachFragmentClass() {
    return jdDialogFragmentController.getAttachFragmentClass();
  }

  @Override
  protected View getAttachView() {
    return jdDialogFragmentController.getAttachView();
  }

  @Override
  public int getGravity() {
    return jdDialogFragmentController.getGravity();
  }

  @Override
  public int getAnimState() {
    return jdDialogFragmentController.getAnimState();
  }

  @Override
  public String getFragmentTag() {
    return jdDialogFragmentController.getTag();
  }

  @Override
  public Bundle getBundle() {
    return jdDialogFragmentController.getBundle();
  }

  @Override
  public boolean isCancelable() {
    return jdDialogFragmentController.isCancelable();
  }

  @Override
  public int getContentHeightAspect() {
    return jdDialogFragmentController.getContentHeightAspect();
  }

  @Override
  protected boolean isCancelableOutside() {
    return jdDialogFragmentController.isCancelableOutside();
  }

  @Override
  protected float getCustomPercentHeight() {
    return jdDialogFragmentController.getCustomPercentHeight();
  }

  @Override
  protected int getCustomValueHeight() {
    return jdDialogFragmentController.getCustomValueHeight();
  }

  /**
   * Needs an instance made by Builder.create(), because otherwise the controller's FragmentManager
   * is still null. Returning this lets create().show() be chained while the caller keeps the
   * reference.
   */
  public JDDialogFragment show(){
    show(jdDialogFragmentController.getFragmentManager());
    return this;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The base dismissal runs first. The listener then gets the fragment returned by
    // getAttachFragment(), and is skipped when none was set.
    super.onDismiss(dialog);
    OnDismissListener onDismissListener = jdDialogFragmentController.getOnDismissListener();
    if(onDismissListener != null){
      onDismissListener.onDismiss(getAttachFragment());
    }
  }

  public static class Builder{

    /**
     * Every setter writes here and create() copies from it, so one Builder can create several
     * dialogs, each taking the values set so far, with the Bundle and View passed by reference.
     */
    JDDialogFragmentController.DialogParams params;

    public Builder(FragmentManager fragmentManager){
      params = new JDDialogFragmentController.DialogParams();
      params.mFragmentManager = fragmentManager;
    }

    /**
     * Values above 0.9 are clamped, so 1.2 is stored as 0.9. Values at or below 0.9, including
     * zero and negatives, are kept unchanged.
     */
    public Builder setCustomPercentHeight(float percent){
      if(percent > 0.9f){
        percent = 0.9f;
      }
      params.mCustomPercentHeight = percent;
      return this;
    }

    public Builder setCustomValueHeight(int valueHeight){
      params.mCustomValueHeight = valueHeight;
      return this;
    }


    public Builder setDialogHeightAspect(int contentHeightAspect){
      params.mContentHeightAspect = contentHeightAspect;
      return this;
    }


    public Builder setGravity(int gravity){
      params.mGravity = gravity;
      return this;
    }

    public Builder setAnimState(int animState){
      params.mAnimState = animState;
      return this;
    }

    public Builder setCancelableOutside(boolean cancelable){
      params.mIsCancelableOutside = cancelable;
      return this;
    }

    public <T extends Fragment> Builder setAttachFragment(Class<T> attachFragment){
      params.mAttachFragment = attachFragment;
      return this;
    }

    public Builder setAttachView(View attachView){
      params.mAttachView = attachView;
      return this;
    }

    public Builder setBundle(Bundle bundle){
      params.mBundle = bundle;
      return this;
    }

    public Builder setCancelable(boolean cancelable){
      params.mCancelable = cancelable;
      return this;
    }

    public Builder setTag(String tag){
      params.mTag = tag;
      return this;
    }

    /**
     * 对话框消失事件
     * @param dismissListener 回调
     * @return builder
     */
    public Builder setOnDismissListener(OnDismissListener dismissListener){
      this.params.mOnDismissListener = dismissListener;
      return this;
    }

    /**
     * Builds the fragment and fills its controller before returning, so the getters already see
     * these settings when show() is called.
     */
    public JDDialogFragment create(){
      JDDialogFragment settlementDialogFragment = new JDDialogFragment();
      params.apply(settlementDialogFragment.jdDialogFragmentController);
      return settlementDialogFragment;
    }
  }

}
