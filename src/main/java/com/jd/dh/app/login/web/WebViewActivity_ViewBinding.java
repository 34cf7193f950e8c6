/*
 * Binds WebViewActivity's views and its reload click from a root view, and clears them again in
 * unbind. The constructor fills six fields on the activity and keeps the reload view so that
 * unbind can detach its listener. unbind must be called at most once.
 */
package com.jd.dh.app.login.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewNetworkErrorReload;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field in the
    // message.
    target.mWebLayout = Utils.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
    target.networkError = Utils.findRequiredView(source, R.id.network_error_tips_view, "field 'networkError'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    target.videoFullBack = Utils.findRequiredViewAsType(source, R.id.videoFullBack, "field 'videoFullBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.network_error_reload, "method 'onErrorReload'");
    viewNetworkErrorReload = view;
    // The debouncing listener turns taps on the reload view into onErrorReload on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorReload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebLayout = null;
    target.networkError = null;
    target.loading = null;
    target.mWebView = null;
    target.videoContainer = null;
    target.videoFullBack = null;

    viewNetworkErrorReload.setOnClickListener(null);
    viewNetworkErrorReload = null;
  }
}
