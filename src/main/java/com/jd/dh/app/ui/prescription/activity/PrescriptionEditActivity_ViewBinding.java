/*
 * Binds PrescriptionEditActivity's view fields to views found by id under a source view, and
 * routes post-button clicks to onPostClick. The one-argument constructor uses the window's decor
 * view as the source. unbind nulls every bound field and detaches the click listener. It may run
 * only once, because a second call throws.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.yz.R;

public class PrescriptionEditActivity_ViewBinding implements Unbinder {
  private PrescriptionEditActivity target;

  private View postBtnView;

  @UiThread
  public PrescriptionEditActivity_ViewBinding(PrescriptionEditActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionEditActivity_ViewBinding(final PrescriptionEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted description names
    // the field in the message, so a layout mismatch fails here at construction rather than on
    // first use.
    target.postHeader = Utils.findRequiredView(source, R.id.presciption_detail_post_header, "field 'postHeader'");
    view = Utils.findRequiredView(source, R.id.presciption_detail_bottom_post_btn, "field 'postBtn' and method 'onPostClick'");
    target.postBtn = Utils.castView(view, R.id.presciption_detail_bottom_post_btn, "field 'postBtn'", Button.class);
    // The raw view is kept so unbind can still remove its listener after target.postBtn has been
    // nulled.
    postBtnView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a double
    // tap does not call onPostClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    target.rpContainer = Utils.findRequiredViewAsType(source, R.id.prescription_detail_rp_container, "field 'rpContainer'", LinearLayout.class);
    target.topTipView = Utils.findRequiredViewAsType(source, R.id.jdlt_top_tip, "field 'topTipView'", JDLiteTipsView.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_name, "field 'topName'", TextView.class);
    target.topSexAge = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_name_sex_age, "field 'topSexAge'", TextView.class);
    target.topDepartment = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_type, "field 'topDepartment'", TextView.class);
    target.diagEt = Utils.findRequiredViewAsType(source, R.id.presciption_detail_diag, "field 'diagEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.prescription_detail_remark_et, "field 'remarkEt'", EditText.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.prescription_detail_shuoming_tips, "field 'remarkTv'", TextView.class);
    target.remarkLine = Utils.findRequiredView(source, R.id.prescription_detail_shuoming_line, "field 'remarkLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind hit the
    // IllegalStateException above.
    this.target = null;

    target.postHeader = null;
    target.postBtn = null;
    target.rpContainer = null;
    target.topTipView = null;
    target.topName = null;
    target.topSexAge = null;
    target.topDepartment = null;
    target.diagEt = null;
    target.remarkEt = null;
    target.remarkTv = null;
    target.remarkLine = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep holding.
    postBtnView.setOnClickListener(null);
    postBtnView = null;
  }
}
