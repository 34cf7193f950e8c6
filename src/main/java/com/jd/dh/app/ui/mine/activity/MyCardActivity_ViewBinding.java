/*
 * Binds MyCardActivity's views. The constructor finds the tab layout and pager in the given view
 * tree, writes them into the activity, and routes taps on the save and share buttons to onSave and
 * onShared. The two buttons are kept in fields so that unbind can remove their listeners. unbind
 * may succeed only once.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.view.EnhanceTabLayout;
import com.jd.yz.R;

public class MyCardActivity_ViewBinding implements Unbinder {
  private MyCardActivity target;

  private View view2131624001;

  private View view2131624002;

  @UiThread
  public MyCardActivity_ViewBinding(MyCardActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardActivity_ViewBinding(final MyCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // A missing id throws at construction; the quoted text names the member in that error message.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    view2131624001 = view;
    // The debouncing listener ignores a burst of quick taps, so a double tap reaches onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShared'");
    view2131624002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShared();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardActivity target = this.target;
    // Nulling target before anything else makes a second unbind fail at once instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, so the buttons
    // no longer keep it reachable.
    view2131624001.setOnClickListener(null);
    view2131624001 = null;
    view2131624002.setOnClickListener(null);
    view2131624002 = null;
  }
}
