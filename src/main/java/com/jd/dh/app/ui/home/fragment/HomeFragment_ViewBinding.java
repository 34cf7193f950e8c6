/*
 * Connects a HomeFragment to the views of a layout that is already inflated. The constructor looks
 * up each view by id and stores it in a fragment field. For six views it also installs a debounced
 * click listener that calls a fragment method. The clickable views are kept in this object's own
 * fields so unbind can later remove their listeners. unbind clears every field it set on the
 * fragment, detaches the listeners and drops the target, so it can run only once per binding.
 */
package com.jd.dh.app.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.dh.app.widgets.Banner;
import com.jd.dh.base.widget.EmptyInfoView;
import com.jd.yz.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that the bindings are already cleared.
   */
  private HomeFragment target;

  /**
   * These are kept only so unbind can reach the views and remove their listeners. Of these, the
   * fragment itself stores only llScan.
   */
  private View llScanView;
  private View homeRxLlView;
  private View homePatientLlView;
  private View evaluationLlView;
  private View homeVisitLlView;
  private View homeReplyLlView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each view that gets a listener, whether or not it also fills a
    // fragment field.
    View view;
    target.doctorLogoView = Utils.findRequiredViewAsType(source, R.id.home_doc_logo, "field 'doctorLogoView'", SimpleDraweeView.class);
    target.doctorNameView = Utils.findRequiredViewAsType(source, R.id.home_doc_name, "field 'doctorNameView'", TextView.class);
    target.doctorTitleView = Utils.findRequiredViewAsType(source, R.id.home_doc_title, "field 'doctorTitleView'", TextView.class);
    // llScan is looked up once as a plain View and then cast, so the same instance serves both the
    // LinearLayout field and the gotoScan listener. The description string names both uses for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'gotoScan'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a fast double tap
    // does not call gotoScan twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoScan();
      }
    });
    target.prescriptionCountView = Utils.findRequiredViewAsType(source, R.id.home_pre_count, "field 'prescriptionCountView'", TextView.class);
    target.patientCountView = Utils.findRequiredViewAsType(source, R.id.home_pat_count, "field 'patientCountView'", TextView.class);
    target.evaluationCountView = Utils.findRequiredViewAsType(source, R.id.home_eva_count, "field 'evaluationCountView'", TextView.class);
    target.visitCountView = Utils.findRequiredViewAsType(source, R.id.home_visit_count, "field 'visitCountView'", TextView.class);
    target.replyCountView = Utils.findRequiredViewAsType(source, R.id.home_reply_count, "field 'replyCountView'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    // These areas are bound as plain View with no type check, so any view class under those ids is
    // accepted.
    target.llFuncArea = Utils.findRequiredView(source, R.id.llFuncArea, "field 'llFuncArea'");
    target.clFuncAreaRow0 = Utils.findRequiredView(source, R.id.clHomeFuncRow0, "field 'clFuncAreaRow0'");
    target.clFuncAreaRow1 = Utils.findRequiredView(source, R.id.clHomeFuncRow1, "field 'clFuncAreaRow1'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyInfoView.class);
    target.svContent = Utils.findRequiredView(source, R.id.svContent, "field 'svContent'");
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.vfNoticeContainer, "field 'viewFlipper'", ViewFlipper.class);
    // The five tiles from here on have no fragment field. They are looked up only to attach
    // listeners, and each view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.homeRxLl, "method 'gotoPatientRxList'");
    homeRxLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoPatientRxList();
      }
    });
    view = Utils.findRequiredView(source, R.id.homePatientLl, "method 'gotoPatientTab'");
    homePatientLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoPatientTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluationLl, "method 'gotoEvaluation'");
    evaluationLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoEvaluation();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_visit_ll, "method 'gotoWaitVisit'");
    homeVisitLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoWaitVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_reply_ll, "method 'gotoWaitReply'");
    homeReplyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoWaitReply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the old views, so any later use
    // of them fails with a NullPointerException.
    target.doctorLogoView = null;
    target.doctorNameView = null;
    target.doctorTitleView = null;
    target.llScan = null;
    target.prescriptionCountView = null;
    target.patientCountView = null;
    target.evaluationCountView = null;
    target.visitCountView = null;
    target.replyCountView = null;
    target.banner = null;
    target.llFuncArea = null;
    target.clFuncAreaRow0 = null;
    target.clFuncAreaRow1 = null;
    target.emptyView = null;
    target.svContent = null;
    target.viewFlipper = null;

    // Each listener captures the fragment, so it is removed before the stored view is dropped.
    // Otherwise a later click would still call into the fragment.
    llScanView.setOnClickListener(null);
    llScanView = null;
    homeRxLlView.setOnClickListener(null);
    homeRxLlView = null;
    homePatientLlView.setOnClickListener(null);
    homePatientLlView = null;
    evaluationLlView.setOnClickListener(null);
    evaluationLlView = null;
    homeVisitLlView.setOnClickListener(null);
    homeVisitLlView = null;
    homeReplyLlView.setOnClickListener(null);
    homeReplyLlView = null;
  }
}
