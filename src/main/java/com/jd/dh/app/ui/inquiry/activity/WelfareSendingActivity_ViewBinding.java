/*
 * Binds WelfareSendingActivity's titleView and wires iv_close to onCloseViewClicked and iv_confirm
 * to onConfirmActionClicked through debounced listeners. Both clickable views are kept in fields
 * so that unbind can detach them. unbind nulls titleView, removes both listeners and throws if the
 * binding was already cleared.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class WelfareSendingActivity_ViewBinding implements Unbinder {
  private WelfareSendingActivity target;

  private View view7f0902bd;

  private View view7f0902be;

  @UiThread
  public WelfareSendingActivity_ViewBinding(WelfareSendingActivity target) {
    // The decor-view lookup needs the content view to be set, which onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareSendingActivity_ViewBinding(final WelfareSendingActivity target, View source) {
    this.target = target;

    View view;
    // initViews runs after ButterKnife.bind in onCreate and writes the title into this field, so
    // this lookup must succeed first.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseViewClicked'");
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseViewClicked();
      }
    });
    // Both handlers take no arguments, so the clicked view p0 is dropped.
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onConfirmActionClicked'");
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmActionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareSendingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
