/*
 * Butter Knife binding for JDLiteTipsView: assigns its icon, text and frame fields by id and
 * clears them on unbind, throwing if unbind runs twice.
 */
package com.jd.dh.app.widgets;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class JDLiteTipsView_ViewBinding implements Unbinder {
  private JDLiteTipsView target;

  @UiThread
  public JDLiteTipsView_ViewBinding(JDLiteTipsView target) {
    // The view is its own source, so the ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public JDLiteTipsView_ViewBinding(JDLiteTipsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_top_tips_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'text'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.ll_top_tips_frame, "field 'frame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDLiteTipsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
    target.frame = null;
  }
}
