/*
 * Binds WelcomeMessageEditActivity's text input, current-size label and submit label by id under a
 * root view, and nulls all three fields in unbind(). One binding object serves a single bind and
 * unbind.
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

public class WelcomeMessageEditActivity_ViewBinding implements Unbinder {

  private WelcomeMessageEditActivity target;

  @UiThread
  public WelcomeMessageEditActivity_ViewBinding(WelcomeMessageEditActivity target) {
    // Without an explicit root, lookups search the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeMessageEditActivity_ViewBinding(WelcomeMessageEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so after this
    // constructor all three fields are non-null.
    target.welcomeEdit = Utils.findRequiredViewAsType(source, R.id.doctor_welcome_edit_et, "field 'welcomeEdit'", EditText.class);
    target.currentSizeTv = Utils.findRequiredViewAsType(source, R.id.welcome_current_size_tv, "field 'currentSizeTv'", TextView.class);
    target.submitTv = Utils.findRequiredViewAsType(source, R.id.welcome_message_submit_tx, "field 'submitTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WelcomeMessageEditActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.welcomeEdit = null;
    target.currentSizeTv = null;
    target.submitTv = null;
  }
}
