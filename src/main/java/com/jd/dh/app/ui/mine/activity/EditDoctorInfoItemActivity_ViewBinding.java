/*
 * Looks up four views by id under a root view and stores them in the activity's bound fields, then
 * clears them in unbind. Three are taken as plain Views and one as a TextView. A missing id, or a
 * wrong type for the TextView, throws during construction.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class EditDoctorInfoItemActivity_ViewBinding implements Unbinder {
  private EditDoctorInfoItemActivity target;

  @UiThread
  public EditDoctorInfoItemActivity_ViewBinding(EditDoctorInfoItemActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDoctorInfoItemActivity_ViewBinding(EditDoctorInfoItemActivity target, View source) {
    this.target = target;

    target.mTopTipsFrameView = Utils.findRequiredView(source, R.id.ll_top_tips_frame, "field 'mTopTipsFrameView'");
    target.tv_top_tips_content = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'tv_top_tips_content'", TextView.class);
    target.demoArea = Utils.findRequiredView(source, R.id.layout_practice_demo_area, "field 'demoArea'");
    target.demoImageMask = Utils.findRequiredView(source, R.id.layout_large_mask, "field 'demoImageMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDoctorInfoItemActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTipsFrameView = null;
    target.tv_top_tips_content = null;
    target.demoArea = null;
    target.demoImageMask = null;
  }
}
