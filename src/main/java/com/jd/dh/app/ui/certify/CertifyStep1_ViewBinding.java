/*
 * Binds CertifyStep1's title, tips, end and next views from the layout and sends next-button
 * clicks to postStep1. unbind may be called once; it clears those fields and removes the click
 * listener.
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

public class CertifyStep1_ViewBinding implements Unbinder {
  private CertifyStep1 target;

  /**
   * Holds the next button only so unbind can remove its listener.
   */
  private View viewNext;

  @UiThread
  public CertifyStep1_ViewBinding(CertifyStep1 target) {
    // Uses the window's decor view as the search root, so views are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyStep1_ViewBinding(final CertifyStep1 target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time instead of leaving a field null.
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next' and method 'postStep1'");
    target.next = Utils.castView(view, R.id.next_btn, "field 'next'", Button.class);
    viewNext = view;
    // The listener is debounced, so a rapid second tap does not call postStep1 again while the
    // first click is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep1 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tips = null;
    target.end = null;
    target.next = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
