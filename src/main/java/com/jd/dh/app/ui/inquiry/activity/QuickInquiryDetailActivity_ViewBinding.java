/*
 * Connects the views of the quick inquiry detail screen to the activity's fields and wires two
 * click handlers through ButterKnife. The constructor looks up each required view by id, stores it
 * on the target, and attaches debounced listeners that call onTransferTreatment and
 * onAcceptInquiry. unbind reverses this: it nulls every field, detaches both listeners and drops
 * its own references. It must be called at most once per binding, after the constructor.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.ExpandableTextView;
import com.jd.yz.R;

public class QuickInquiryDetailActivity_ViewBinding implements Unbinder {
  private QuickInquiryDetailActivity target;

  private View viewActionTransfer;

  private View viewActionInquire;

  @UiThread
  public QuickInquiryDetailActivity_ViewBinding(QuickInquiryDetailActivity target) {
    // Uses the window's decor view as the root, so each id below is searched for in the activity's
    // whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickInquiryDetailActivity_ViewBinding(final QuickInquiryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing, and the AsType form also throws if the
    // view is not of the given class; the quoted text names the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mPatientPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPatientPortrait'", ImageView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'mPatientName'", TextView.class);
    target.mPatientGender = Utils.findRequiredViewAsType(source, R.id.tv_patient_gender, "field 'mPatientGender'", TextView.class);
    target.mPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'mPatientAge'", TextView.class);
    target.mPatientInfoView = Utils.findRequiredView(source, R.id.ll_notice, "field 'mPatientInfoView'");
    target.mSpHeaderView = Utils.findRequiredView(source, R.id.v_sp_header, "field 'mSpHeaderView'");
    target.mPatientHistoryInfo = Utils.findRequiredViewAsType(source, R.id.expandableTextView, "field 'mPatientHistoryInfo'", ExpandableTextView.class);
    target.mExpandArrowView = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mExpandArrowView'", ImageView.class);
    target.mSpDiagHeaderView = Utils.findRequiredView(source, R.id.v_SpDiagHeader, "field 'mSpDiagHeaderView'");
    target.mDiagInfoContainer = Utils.findRequiredView(source, R.id.ll_DiagInfoContainer, "field 'mDiagInfoContainer'");
    target.mTimeLimitView = Utils.findRequiredViewAsType(source, R.id.timeLimit, "field 'mTimeLimitView'", TextView.class);
    target.mIllnessDescView = Utils.findRequiredViewAsType(source, R.id.illnessDescription, "field 'mIllnessDescView'", TextView.class);
    target.mIllnessPicTitle = Utils.findRequiredViewAsType(source, R.id.tv_illnessPicTitle, "field 'mIllnessPicTitle'", TextView.class);
    target.mPicturesRecyclerView = Utils.findRequiredViewAsType(source, R.id.picturesRecycler, "field 'mPicturesRecyclerView'", RecyclerView.class);
    target.mInquiryTypeView = Utils.findRequiredViewAsType(source, R.id.inquireType, "field 'mInquiryTypeView'", TextView.class);
    target.mInquiryIdView = Utils.findRequiredViewAsType(source, R.id.inquireId, "field 'mInquiryIdView'", TextView.class);
    target.mBottomActionContainerView = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomActionContainerView'");
    // The transfer view is both a field and a click target, so it is looked up once, cast
    // separately, and kept in viewActionTransfer so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.actionTransfer, "field 'mActionTransferBtn' and method 'onTransferTreatment'");
    target.mActionTransferBtn = Utils.castView(view, R.id.actionTransfer, "field 'mActionTransferBtn'", TextView.class);
    viewActionTransfer = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one double tap does not start
    // onTransferTreatment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferTreatment();
      }
    });
    target.bottomTipsContainerView = Utils.findRequiredView(source, R.id.ll_top_tips_frame, "field 'bottomTipsContainerView'");
    target.bottomTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'bottomTipTextView'", TextView.class);
    // The accept view is bound to no field; only its listener and the reference kept for unbind
    // exist.
    view = Utils.findRequiredView(source, R.id.actionInquire, "method 'onAcceptInquiry'");
    viewActionInquire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptInquiry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so callers must unbind only once.
    QuickInquiryDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so this binding no longer holds the activity even if a later step
    // fails.
    this.target = null;

    target.mRefreshLayout = null;
    target.mPatientPortrait = null;
    target.mPatientName = null;
    target.mPatientGender = null;
    target.mPatientAge = null;
    target.mPatientInfoView = null;
    target.mSpHeaderView = null;
    target.mPatientHistoryInfo = null;
    target.mExpandArrowView = null;
    target.mSpDiagHeaderView = null;
    target.mDiagInfoContainer = null;
    target.mTimeLimitView = null;
    target.mIllnessDescView = null;
    target.mIllnessPicTitle = null;
    target.mPicturesRecyclerView = null;
    target.mInquiryTypeView = null;
    target.mInquiryIdView = null;
    target.mBottomActionContainerView = null;
    target.mActionTransferBtn = null;
    target.bottomTipsContainerView = null;
    target.bottomTipTextView = null;

    // Detaching the listeners matters because each anonymous listener holds the activity through
    // target.
    viewActionTransfer.setOnClickListener(null);
    viewActionTransfer = null;
    viewActionInquire.setOnClickListener(null);
    viewActionInquire = null;
  }
}
