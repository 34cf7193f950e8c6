/*
 * Binds the price input of SetInquriyPriceActivity into its priceEt field and clears it again. One
 * binding object serves one bind and one unbind, and a second unbind() throws
 * IllegalStateException.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class SetInquriyPriceActivity_ViewBinding implements Unbinder {

  private SetInquriyPriceActivity target;

  @UiThread
  public SetInquriyPriceActivity_ViewBinding(SetInquriyPriceActivity target) {
    // With no root given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetInquriyPriceActivity_ViewBinding(SetInquriyPriceActivity target, View source) {
    this.target = target;

    // The lookup fails at bind time if the layout lacks mine_set_price, rather than leaving
    // priceEt null.
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.mine_set_price, "field 'priceEt'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SetInquriyPriceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.priceEt = null;
  }
}
