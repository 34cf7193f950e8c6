/*
 * Connects each of the seven rows of SettingsActivity to its handler method. The constructor finds
 * every row by id under a root view, keeps it in its own field and installs a click listener that
 * calls the matching method on the activity. unbind() reverses this by detaching each listener and
 * dropping the references, and a second unbind() throws IllegalStateException.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class SettingsActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Each of the seven view fields is held so that unbind() can remove that row's listener.
   */
  private View view2131297932;

  private View view2131297933;

  private View view2131297935;

  private View view2131297931;

  private View view2131297934;

  private View view2131297937;

  private View view2131297936;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the activity's window decor view as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // One local is reused for every row; the field assigned right after each lookup keeps that row
    // for unbind().
    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing row fails at bind
    // time rather than on a later click.
    view = Utils.findRequiredView(source, R.id.settings_anquan, "method 'gotoAuquan'");
    view2131297932 = view;
    // DebouncingOnClickListener drops further clicks that come in quick succession, so a fast
    // double tap opens one screen or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAuquan();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_certification, "method 'gotoJDCertification'");
    view2131297933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoJDCertification();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_fuwutiaokuan, "method 'gotoFuwutiaokuan'");
    view2131297935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFuwutiaokuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about, "method 'gotoAbout'");
    view2131297931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_dongdong, "method 'gotoDongdong'");
    view2131297934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDongdong();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_policy, "method 'gotoPolicy'");
    view2131297937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_logout, "method 'gotoLogout'");
    view2131297936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogout();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the listeners means a second unbind() throws at the check above
    // instead of touching null views.
    this.target = null;

    view2131297932.setOnClickListener(null);
    view2131297932 = null;
    view2131297933.setOnClickListener(null);
    view2131297933 = null;
    view2131297935.setOnClickListener(null);
    view2131297935 = null;
    view2131297931.setOnClickListener(null);
    view2131297931 = null;
    view2131297934.setOnClickListener(null);
    view2131297934 = null;
    view2131297937.setOnClickListener(null);
    view2131297937 = null;
    view2131297936.setOnClickListener(null);
    view2131297936 = null;
  }
}
