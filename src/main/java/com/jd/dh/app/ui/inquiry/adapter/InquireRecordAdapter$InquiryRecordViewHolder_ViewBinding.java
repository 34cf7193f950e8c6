/*
 * Fills the inquiry-record view holder's view fields by looking up each one under its resource ID
 * in a source view, and later clears them again. The constructor does every lookup at once, so the
 * holder is fully populated before any bind code touches it. unbind reverses the lookups and may
 * be called only once per instance.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public final class InquireRecordAdapter$InquiryRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private InquireRecordAdapter.InquiryRecordViewHolder target;

  @UiThread
  public InquireRecordAdapter$InquiryRecordViewHolder_ViewBinding(
      InquireRecordAdapter.InquiryRecordViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredView fails with an error naming the quoted field when the ID is absent
    // from the source view. A layout missing any of these twelve IDs therefore breaks holder
    // creation instead of leaving a null field behind.
    target.currentHeader = Utils.findRequiredView(source, R.id.record_item_current_header, "field 'currentHeader'");
    target.historyHeader = Utils.findRequiredView(source, R.id.record_item_history_header, "field 'historyHeader'");
    target.timeLimitView = Utils.findRequiredViewAsType(source, R.id.timeLimit, "field 'timeLimitView'", TextView.class);
    target.diagnosisLabelView = Utils.findRequiredViewAsType(source, R.id.illnessDescriptionLable, "field 'diagnosisLabelView'", TextView.class);
    target.diagnosisView = Utils.findRequiredViewAsType(source, R.id.illnessDescription, "field 'diagnosisView'", TextView.class);
    target.inquiryCaseView = Utils.findRequiredView(source, R.id.inquiryCaseView, "field 'inquiryCaseView'");
    target.inquiryCaseDescView = Utils.findRequiredViewAsType(source, R.id.inquiryCaseDescription, "field 'inquiryCaseDescView'", TextView.class);
    target.picturesLayout = Utils.findRequiredView(source, R.id.pic_layout, "field 'picturesLayout'");
    target.picturesRecycler = Utils.findRequiredViewAsType(source, R.id.picturesRecycler, "field 'picturesRecycler'", RecyclerView.class);
    target.appointmentTimeView = Utils.findRequiredViewAsType(source, R.id.appointment_timeLimit, "field 'appointmentTimeView'", TextView.class);
    target.inquiryTextView = Utils.findRequiredViewAsType(source, R.id.inquireType, "field 'inquiryTextView'", TextView.class);
    target.inquiryId = Utils.findRequiredViewAsType(source, R.id.inquireId, "field 'inquiryId'", TextView.class);
  }

  @Override
  public void unbind() {
    InquireRecordAdapter.InquiryRecordViewHolder target = this.target;
    // A second unbind call ends here, because the first call nulled the reference just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentHeader = null;
    target.historyHeader = null;
    target.timeLimitView = null;
    target.diagnosisLabelView = null;
    target.diagnosisView = null;
    target.inquiryCaseView = null;
    target.inquiryCaseDescView = null;
    target.picturesLayout = null;
    target.picturesRecycler = null;
    target.appointmentTimeView = null;
    target.inquiryTextView = null;
    target.inquiryId = null;
  }
}
