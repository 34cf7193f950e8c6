/*
 * Holds the settings of one JDDialogFragment and hands them out through getters. The nested
 * DialogParams keeps the defaults and the values a Builder sets, and apply copies them into a
 * controller in one step. Most controller fields are private and are written only there, while the
 * dismiss listener and the two custom heights are public and can also be set directly.
 */
package com.jd.dh.base.widget.dialog;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import com.jd.dh.base.widget.dialog.listener.OnDismissListener;

/**
 * JDDialogFragment控制器
 * 说明 有一些字段在DialogParams里已经有默认值了，如果没有特殊要求，可以不处理
 */
public class JDDialogFragmentController {
  /**
   * Null until apply runs; JDDialogFragment.show() passes it on as it is.
   */
  private FragmentManager fragmentManager;
  private int gravity;
  private int contentHeightAspect;
  private int animState;
  private boolean isCancelableOutside;
  private Class attachFragment;
  private View attachView;
  private Bundle bundle;
  private boolean cancelable;
  private String tag;
  // 对话框消失回调
  public OnDismissListener onDismissListener;
  public float customPercentHeight;
  public int customValueHeight;

  public FragmentManager getFragmentManager() {
    return fragmentManager;
  }

  public int getGravity() {
    return gravity;
  }

  public boolean isCancelable() {
    return cancelable;
  }

  public boolean isCancelableOutside() {
    return isCancelableOutside;
  }

  public int getContentHeightAspect() {
    return contentHeightAspect;
  }

  public int getAnimState() {
    return animState;
  }

  public Class getAttachFragmentClass() {
    return attachFragment;
  }

  public View getAttachView() {
    return attachView;
  }

  public Bundle getBundle() {
    return bundle;
  }

  public String getTag() {
    return tag;
  }

  public OnDismissListener getOnDismissListener() {
    return onDismissListener;
  }

  public float getCustomPercentHeight() {
    return customPercentHeight;
  }

  public int getCustomValueHeight() {
    return customValueHeight;
  }

  /**
   * The defaults below are bottom gravity, PERCENT7_CONTENT height, bottom animation and both
   * cancel flags true. Fields without an initializer start as null or 0.
   */
  public static class DialogParams {
    // Fragment管理器
    public FragmentManager mFragmentManager;
    // 弹出框位置
    public int mGravity = Gravity.BOTTOM;
    // 内容高度
    public int mContentHeightAspect = BaseJDDialogFragment.PERCENT7_CONTENT;
    // 动画
    public int mAnimState = BaseJDDialogFragment.ANIM_BOTTOM_STATE;
    // 点击外部区域退出
    public boolean mIsCancelableOutside = true;
    // 绑定对话框fragment
    public Class mAttachFragment;
    // 绑定对话框view
    public View mAttachView;
    // 对话框bundle
    public Bundle mBundle;
    // 对话框是否可消失
    public boolean mCancelable = true;
    // 对话框 TAG
    public String mTag;
    // 对话框消失回调
    public OnDismissListener mOnDismissListener;
    // 自定义对话框占用高度的百分比
    public float mCustomPercentHeight;
    // 自定义对话框占用px值
    public int mCustomValueHeight;

    /**
     * Copies every field, overwriting whatever the controller held. Objects such as the Bundle,
     * View and listener are shared by reference, not cloned, so later changes to them show through
     * in the dialog.
     */
    public void apply(JDDialogFragmentController jdDialogFragmentController){
      jdDialogFragmentController.fragmentManager = mFragmentManager;
      jdDialogFragmentController.gravity = mGravity;
      jdDialogFragmentController.contentHeightAspect = mContentHeightAspect;
      jdDialogFragmentController.animState = mAnimState;
      jdDialogFragmentController.isCancelableOutside = mIsCancelableOutside;
      jdDialogFragmentController.cancelable = mCancelable;
      jdDialogFragmentController.attachFragment = mAttachFragment;
      jdDialogFragmentController.attachView = mAttachView;
      jdDialogFragmentController.bundle = mBundle;
      jdDialogFragmentController.tag = mTag;
      // The percent arrives capped at 0.9 only if it was set through
      // Builder.setCustomPercentHeight; it is passed here without further checks.
      jdDialogFragmentController.customPercentHeight = mCustomPercentHeight;
      jdDialogFragmentController.customValueHeight = mCustomValueHeight;
      jdDialogFragmentController.onDismissListener = mOnDismissListener;
    }
  }
}
