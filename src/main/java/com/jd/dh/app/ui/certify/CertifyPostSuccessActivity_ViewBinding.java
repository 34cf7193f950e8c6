/*
 * Wires a CertifyPostSuccessActivity to its layout. The constructor finds each required view under
 * the source root and stores it in the activity's fields. It routes clicks on three views to the
 * activity's gotoOnlineCertify, onClickHandleBottomText2 and returnToHome methods. The three
 * clickable views are also kept here so that unbind can detach their listeners. Build it once
 * after the layout is set, and call unbind once when the views are no longer needed, because a
 * second unbind throws.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class CertifyPostSuccessActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CertifyPostSuccessActivity target;

  /**
   * This view is kept only so unbind can remove its click listener. It is the same view stored in
   * certifyPostSuccessOnlineBtn.
   */
  private View viewOnlineCertify;

  /**
   * This view is kept only so unbind can remove its click listener. It is the same view stored in
   * bottomTv2.
   */
  private View viewBottomText2;

  /**
   * The return-home view is bound only for its click and has no activity field, so this is the
   * only reference held to it.
   */
  private View viewReturnHome;

  @UiThread
  public CertifyPostSuccessActivity_ViewBinding(CertifyPostSuccessActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyPostSuccessActivity_ViewBinding(final CertifyPostSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing under source, so a layout without any
    // of these views fails at bind time rather than later.
    target.headerView = Utils.findRequiredView(source, R.id.certify_success_pop_header, "field 'headerView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.certifyPostSuccessTipTv = Utils.findRequiredViewAsType(source, R.id.certify_post_success_tip_tv, "field 'certifyPostSuccessTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certify_post_success_online_certify, "field 'certifyPostSuccessOnlineBtn' and method 'gotoOnlineCertify'");
    target.certifyPostSuccessOnlineBtn = Utils.castView(view, R.id.certify_post_success_online_certify, "field 'certifyPostSuccessOnlineBtn'", Button.class);
    viewOnlineCertify = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched, so a fast double tap calls gotoOnlineCertify only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOnlineCertify();
      }
    });
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_text_2, "field 'bottomTv2' and method 'onClickHandleBottomText2'");
    target.bottomTv2 = Utils.castView(view, R.id.bottom_text_2, "field 'bottomTv2'", TextView.class);
    viewBottomText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandleBottomText2();
      }
    });
    target.bottomSubText2 = Utils.findRequiredViewAsType(source, R.id.bottom_subText_2, "field 'bottomSubText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certify_post_success_return_home, "method 'returnToHome'");
    viewReturnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyPostSuccessActivity target = this.target;
    // Reading target into a local and then nulling the field makes unbind work exactly once; any
    // later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.title = null;
    target.tips = null;
    target.certifyPostSuccessTipTv = null;
    target.certifyPostSuccessOnlineBtn = null;
    target.bottomTv = null;
    target.bottomTv2 = null;
    target.bottomSubText2 = null;

    // The listeners capture target, so removing them stops the views from holding the activity
    // after unbind.
    viewOnlineCertify.setOnClickListener(null);
    viewOnlineCertify = null;
    viewBottomText2.setOnClickListener(null);
    viewBottomText2 = null;
    viewReturnHome.setOnClickListener(null);
    viewReturnHome = null;
  }
}
