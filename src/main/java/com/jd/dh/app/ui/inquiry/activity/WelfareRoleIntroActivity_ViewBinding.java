/*
 * Binds WelfareRoleIntroActivity's introList field and attaches debounced click listeners on
 * iv_close and iv_confirm, each passing the clicked view to the activity. Both listener views are
 * kept in fields only so that unbind can detach them. unbind nulls introList, removes both
 * listeners and throws if it is called a second time.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

/**
 * Butter Knife binding for WelfareRoleIntroActivity; both the close and confirm views dismiss
 * through onClick.
 */
public class WelfareRoleIntroActivity_ViewBinding implements Unbinder {
  private WelfareRoleIntroActivity target;

  private View view7f0902bd;

  private View view7f0902be;

  @UiThread
  public WelfareRoleIntroActivity_ViewBinding(WelfareRoleIntroActivity target) {
    // Looks up views from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareRoleIntroActivity_ViewBinding(final WelfareRoleIntroActivity target, View source) {
    this.target = target;

    View view;
    // If ll_intro_list is missing or is not a LinearLayout, this lookup throws before any listener
    // is attached.
    target.introList = Utils.findRequiredViewAsType(source, R.id.ll_intro_list, "field 'introList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Confirm deliberately reuses onClick, so it acts the same as close.
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onClick'");
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareRoleIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // introList is the only bound field; the two clickable views were never stored on the
    // activity.
    target.introList = null;

    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
  }
}
