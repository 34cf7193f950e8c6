/*
 * ButterKnife view binding for CertifyAdept. The constructor finds the next button and three text
 * views by id under a root view, stores them into the activity's fields, and attaches a debouncing
 * click listener that calls postStep2. unbind reverses this: it clears the fields and the listener
 * and drops the target. A second call throws, because the target is already null.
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

public class CertifyAdept_ViewBinding implements Unbinder {
  private CertifyAdept target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View view7f0900bc;

  @UiThread
  public CertifyAdept_ViewBinding(CertifyAdept target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyAdept_ViewBinding(final CertifyAdept target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    view7f0900bc = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables, which limits
    // repeated submits from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
    // Each of these lookups also checks that the found view is a TextView before assigning it.
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyAdept target = this.target;
    // A null target means unbind already ran, so repeated unbinding is reported as an error
    // instead of being ignored.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nextBtn = null;
    target.title = null;
    target.tips = null;
    target.end = null;

    // Removes the listener so the button no longer holds a reference back to the activity.
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
  }
}
