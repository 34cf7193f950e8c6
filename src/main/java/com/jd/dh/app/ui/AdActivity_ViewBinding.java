/*
 * Connects AdActivity's ad image and close button to its fields and click methods. The constructor
 * looks up each required view, casts it into the target's field and installs a debouncing click
 * listener that calls toAdDetail or closeAd. unbind may run only once: it clears the target
 * reference first, then nulls both fields and removes both listeners.
 */
package com.jd.dh.app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View viewAdIv;

  private View viewCloseIv;

  @UiThread
  public AdActivity_ViewBinding(AdActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ad_iv, "field 'adIv' and method 'toAdDetail'");
    target.adIv = Utils.castView(view, R.id.ad_iv, "field 'adIv'", ImageView.class);
    viewAdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'closeAd'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIv = null;
    target.closeIv = null;

    viewAdIv.setOnClickListener(null);
    viewAdIv = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
