/*
 * Looks up the activity's tab layout and view pager by id when constructed and writes them
 * straight into its fields. No click handlers are bound, so unbind only has to null those two
 * fields, and a second call throws.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jd.yz.R;

/**
 * Binds PrescriptionManageActivity's tab bar and pager; unbind() clears them again.
 */
public class PrescriptionManageActivity_ViewBinding implements Unbinder {
  private PrescriptionManageActivity target;

  @UiThread
  public PrescriptionManageActivity_ViewBinding(PrescriptionManageActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionManageActivity_ViewBinding(PrescriptionManageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at construction; the quoted text names the
    // field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionManageActivity target = this.target;
    // Nulling target first makes a repeated unbind fail fast instead of writing into a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
