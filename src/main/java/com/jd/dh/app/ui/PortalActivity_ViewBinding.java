/*
 * Binds the ad_iv ImageView into PortalActivity.adIv. It searches the window decor view unless a
 * source view is given. unbind clears the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.jd.dh.app.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class PortalActivity_ViewBinding implements Unbinder {
  private PortalActivity target;

  @UiThread
  public PortalActivity_ViewBinding(PortalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalActivity_ViewBinding(PortalActivity target, View source) {
    this.target = target;

    target.adIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'adIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIv = null;
  }
}
