/*
 * Connects the fragment's annotated fields and click handlers to views found in the inflated
 * layout, and disconnects them again. The constructor looks up each required view by id and
 * assigns it to the target. For the three task rows it also keeps its own reference and installs a
 * debouncing click listener that forwards to the matching handler. unbind clears the target, nulls
 * every bound field and removes those listeners. A second call throws because the target is
 * already null.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class ChattingCureRecordFragment_ViewBinding implements Unbinder {
  private ChattingCureRecordFragment target;

  private View followupPlanView;
  private View inquireTableView;
  private View scaleTableView;

  @UiThread
  public ChattingCureRecordFragment_ViewBinding(final ChattingCureRecordFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.mission_followup_plan, "field 'followupPlanLayout' and method 'onFollowupPlanClick'");
    target.followupPlanLayout = view;
    // The row views are kept here rather than read back from the target because unbind nulls the
    // target's fields before it removes the listeners.
    followupPlanView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowupPlanClick();
      }
    });
    target.followupPlanStatus = Utils.findRequiredViewAsType(source, R.id.mission_followup_plan_status, "field 'followupPlanStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_inquire_table, "field 'inquireTableLayout' and method 'onInquireTableClick'");
    target.inquireTableLayout = view;
    inquireTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquireTableClick();
      }
    });
    target.inquireTableStatus = Utils.findRequiredViewAsType(source, R.id.mission_inquire_table_status, "field 'inquireTableStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_scale_table, "field 'scaleTableLayout' and method 'onScaleTableClick'");
    target.scaleTableLayout = view;
    scaleTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScaleTableClick();
      }
    });
    target.scaleTableStatus = Utils.findRequiredViewAsType(source, R.id.mission_scale_table_status, "field 'scaleTableStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingCureRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.followupPlanLayout = null;
    target.followupPlanStatus = null;
    target.inquireTableLayout = null;
    target.inquireTableStatus = null;
    target.scaleTableLayout = null;
    target.scaleTableStatus = null;

    followupPlanView.setOnClickListener(null);
    followupPlanView = null;
    inquireTableView.setOnClickListener(null);
    inquireTableView = null;
    scaleTableView.setOnClickListener(null);
    scaleTableView = null;
  }
}
