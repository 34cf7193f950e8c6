/*
 * Binds the quick inquiry item holder's view fields to children of an inflated item layout, and
 * later releases them. The constructor looks up each child by id in the source view and assigns it
 * to the holder. unbind then clears those same fields and can succeed only once per binding.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class QuickInquiryListAdapter$QuickInquiryItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null so that a second unbind is detected.
   */
  private QuickInquiryListAdapter.QuickInquiryItemViewHolder target;

  @UiThread
  public QuickInquiryListAdapter$QuickInquiryItemViewHolder_ViewBinding(
      QuickInquiryListAdapter.QuickInquiryItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted text names the field in that error.
    target.mEmergency = Utils.findRequiredViewAsType(source, R.id.iv_emergency, "field 'mEmergency'", ImageView.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescView'", TextView.class);
    target.mGenderView = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderView'", TextView.class);
    target.mUnreadFlagView = Utils.findRequiredViewAsType(source, R.id.iv_unread_flag, "field 'mUnreadFlagView'", ImageView.class);
    target.mOrderTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeView'", TextView.class);
    target.labelListView = Utils.findRequiredViewAsType(source, R.id.ll_label_list, "field 'labelListView'", LinearLayout.class)
    ;
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickInquiryListAdapter.QuickInquiryItemViewHolder target = this.target;
    // A second call fails here because the first call already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping the item's views reachable after
    // unbinding.
    target.mEmergency = null;
    target.mAgeView = null;
    target.mNameView = null;
    target.mDescView = null;
    target.mGenderView = null;
    target.mUnreadFlagView = null;
    target.mOrderTimeView = null;
    target.labelListView = null;
  }
}
