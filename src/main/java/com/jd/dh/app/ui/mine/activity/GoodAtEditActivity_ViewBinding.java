/*
 * Connects GoodAtEditActivity's two text inputs, their two count labels and its submit view to
 * views under the given root, and clears those fields in unbind. Each lookup checks both presence
 * and type, so a missing id or a changed widget class fails at construction. unbind may run once:
 * it clears target first, so a repeat call throws.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class GoodAtEditActivity_ViewBinding implements Unbinder {
  private GoodAtEditActivity target;

  @UiThread
  public GoodAtEditActivity_ViewBinding(GoodAtEditActivity target) {
    // Defaults the search root to the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodAtEditActivity_ViewBinding(GoodAtEditActivity target, View source) {
    this.target = target;

    target.goodAtEdit = Utils.findRequiredViewAsType(source, R.id.doctor_good_edit_et, "field 'goodAtEdit'", EditText.class);
    target.goodAtCountView = Utils.findRequiredViewAsType(source, R.id.good_current_size_tv, "field 'goodAtCountView'", TextView.class);
    target.introEdit = Utils.findRequiredViewAsType(source, R.id.doctor_info_edit_et, "field 'introEdit'", EditText.class);
    target.introCountView = Utils.findRequiredViewAsType(source, R.id.info_current_size_tv, "field 'introCountView'", TextView.class);
    // Typed as TextView, so the submit_tx view may be a Button or any other TextView subclass.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_tx, "field 'submitButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodAtEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodAtEdit = null;
    target.goodAtCountView = null;
    target.introEdit = null;
    target.introCountView = null;
    target.submitButton = null;
  }
}
