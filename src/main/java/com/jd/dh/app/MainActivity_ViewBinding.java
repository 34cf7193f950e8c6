/*
 * Connects MainActivity to its layout: it finds the four bottom tab containers and their icons and
 * labels, the unread marker and the tab host, and stores them in the activity's fields. Every tab
 * container gets a debouncing click listener that forwards to the activity's single onClick
 * method, which must tell the tabs apart by the view passed in. unbind nulls all those fields and
 * removes the listeners, and it may run only once per binding.
 */
package com.jd.dh.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.MainFragmentTabHost;
import com.jd.yz.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * This and the next three fields keep the clickable tab containers so unbind can detach their
   * listeners after the activity fields are cleared.
   */
  private View view2131297311;

  private View view2131297317;

  private View view2131297308;

  private View view2131297314;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a renamed or removed view
    // fails here at bind time and not later on click.
    view = Utils.findRequiredView(source, R.id.main_tab_home_ll, "field 'mainTabHomeLl' and method 'onClick'");
    // castView checks the found view against LinearLayout and throws on a mismatch.
    target.mainTabHomeLl = Utils.castView(view, R.id.main_tab_home_ll, "field 'mainTabHomeLl'", LinearLayout.class);
    view2131297311 = view;
    // The debouncing listener ignores clicks that arrive before the previous one is handled, so a
    // fast double tap opens one tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTabHomeIv = Utils.findRequiredViewAsType(source, R.id.main_tab_home_iv, "field 'mainTabHomeIv'", ImageView.class);
    target.mainTabHomeTv = Utils.findRequiredViewAsType(source, R.id.main_tab_home_tv, "field 'mainTabHomeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_patient_ll, "field 'mainTabPatientLl' and method 'onClick'");
    target.mainTabPatientLl = Utils.castView(view, R.id.main_tab_patient_ll, "field 'mainTabPatientLl'", LinearLayout.class);
    view2131297317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTabPatientIv = Utils.findRequiredViewAsType(source, R.id.main_tab_patient_iv, "field 'mainTabPatientIv'", ImageView.class);
    target.mainTabPatientTv = Utils.findRequiredViewAsType(source, R.id.main_tab_patient_tv, "field 'mainTabPatientTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_education_ll, "field 'mainTabEducationLl' and method 'onClick'");
    // This tab container is a FrameLayout, unlike the other three, so its layout must declare that
    // type.
    target.mainTabEducationLl = Utils.castView(view, R.id.main_tab_education_ll, "field 'mainTabEducationLl'", FrameLayout.class);
    view2131297308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTabEducationIv = Utils.findRequiredViewAsType(source, R.id.main_tab_education_iv, "field 'mainTabEducationIv'", ImageView.class);
    target.mainTabEducationTv = Utils.findRequiredViewAsType(source, R.id.main_tab_education_tv, "field 'mainTabEducationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_mine_ll, "field 'mainTabMineLl' and method 'onClick'");
    target.mainTabMineLl = Utils.castView(view, R.id.main_tab_mine_ll, "field 'mainTabMineLl'", LinearLayout.class);
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTabMineIv = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_iv, "field 'mainTabMineIv'", ImageView.class);
    target.mainTabMineTv = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_tv, "field 'mainTabMineTv'", TextView.class);
    // The unread marker and tab host are only looked up; neither gets a listener.
    target.mInquiryUnread = Utils.findRequiredViewAsType(source, R.id.icon_unread, "field 'mInquiryUnread'", ImageView.class);
    target.fragmentTabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'fragmentTabHost'", MainFragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabHomeLl = null;
    target.mainTabHomeIv = null;
    target.mainTabHomeTv = null;
    target.mainTabPatientLl = null;
    target.mainTabPatientIv = null;
    target.mainTabPatientTv = null;
    target.mainTabEducationLl = null;
    target.mainTabEducationIv = null;
    target.mainTabEducationTv = null;
    target.mainTabMineLl = null;
    target.mainTabMineIv = null;
    target.mainTabMineTv = null;
    target.mInquiryUnread = null;
    target.fragmentTabHost = null;

    // Detaching listeners drops the anonymous classes that hold the final target, letting the
    // activity be released.
    view2131297311.setOnClickListener(null);
    view2131297311 = null;
    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131297308.setOnClickListener(null);
    view2131297308 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;
  }
}
