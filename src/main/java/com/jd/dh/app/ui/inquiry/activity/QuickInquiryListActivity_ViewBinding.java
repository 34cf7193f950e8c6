/*
 * Connects QuickInquiryListActivity's view fields to views looked up by id under a root view, and
 * sends clicks on two refresh controls to the activity's refreshData. The constructor does every
 * lookup at once, so the layout must already contain each id or a required-view lookup throws.
 * unbind later nulls the same fields and detaches both click listeners, and it may run only once.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class QuickInquiryListActivity_ViewBinding implements Unbinder {
  private QuickInquiryListActivity target;

  private View view7f09013a;

  private View view7f0905b8;

  @UiThread
  public QuickInquiryListActivity_ViewBinding(QuickInquiryListActivity target) {
    // With only an activity given, lookups start from its window's decor view, so setContentView
    // must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickInquiryListActivity_ViewBinding(final QuickInquiryListActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorFrameView = Utils.findRequiredViewAsType(source, R.id.fl_error_frame, "field 'mErrorFrameView'", FrameLayout.class);
    target.mErrorFramePicView = Utils.findRequiredViewAsType(source, R.id.iv_error_pic, "field 'mErrorFramePicView'", ImageView.class);
    target.mErrorFrameTipsView = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'mErrorFrameTipsView'", TextView.class);
    target.mTopTipsFrameView = Utils.findRequiredView(source, R.id.ll_top_tips_frame, "field 'mTopTipsFrameView'");
    target.mTopTipsIconView = Utils.findRequiredViewAsType(source, R.id.iv_top_tips_icon, "field 'mTopTipsIconView'", ImageView.class);
    target.mTopTipsIconContent = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'mTopTipsIconContent'", TextView.class);
    // The iv_refresh view is stored in touchRefreshView and wired to refreshData. It is also kept
    // in view7f09013a so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'touchRefreshView' and method 'refreshData'");
    target.touchRefreshView = view;
    view7f09013a = view;
    // The listener passes the clicked view on to refreshData, so the handler receives whichever of
    // the two refresh controls was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshData(p0);
      }
    });
    // tv_touch_refresh has no field on the activity; only the listener's view reference is kept,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_touch_refresh, "method 'refreshData'");
    view7f0905b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshData(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickInquiryListActivity target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mErrorFrameView = null;
    target.mErrorFramePicView = null;
    target.mErrorFrameTipsView = null;
    target.mTopTipsFrameView = null;
    target.mTopTipsIconView = null;
    target.mTopTipsIconContent = null;
    target.touchRefreshView = null;

    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
    view7f0905b8.setOnClickListener(null);
    view7f0905b8 = null;
  }
}
