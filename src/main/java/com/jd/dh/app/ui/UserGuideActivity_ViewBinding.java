/*
 * Binds UserGuideActivity's annotated view fields to views found by id, and wires clicks on the
 * button frame to onClick. The one-argument constructor searches the window's decor view. unbind
 * nulls the fields and clears the stored click listener. A second call to unbind throws
 * IllegalStateException.
 */
package com.jd.dh.app.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View view2131296775;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_splash, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_splash, "field 'viewPager'", ViewPager.class);
    target.gotoHomeBtn = Utils.findRequiredViewAsType(source, R.id.btn_tohome, "field 'gotoHomeBtn'", Button.class);
    // The frame is looked up once and serves both as the gotoLayout field and as the click source.
    // It is kept in view2131296775 so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.frame_btn, "field 'gotoLayout' and method 'onClick'");
    target.gotoLayout = Utils.castView(view, R.id.frame_btn, "field 'gotoLayout'", FrameLayout.class);
    view2131296775 = view;
    // ButterKnife's debouncing listener forwards clicks to target.onClick and filters rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.frame_radio, "field 'indicatorLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.radioGroup = null;
    target.viewPager = null;
    target.gotoHomeBtn = null;
    target.gotoLayout = null;
    target.indicatorLayout = null;

    view2131296775.setOnClickListener(null);
    view2131296775 = null;
  }
}
