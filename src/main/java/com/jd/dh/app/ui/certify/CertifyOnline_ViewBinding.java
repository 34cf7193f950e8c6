/*
 * Binds CertifyOnline's views and click handlers by resource id and clears them again in unbind.
 * The constructor looks up each required view under the given root, throws if an id is missing or
 * has the wrong type, and wires the three clickable views to postStep2, onClickAgreement and
 * onSignatureClick through debouncing listeners. Those three views are kept in fields so unbind
 * can detach their listeners.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class CertifyOnline_ViewBinding implements Unbinder {
  private CertifyOnline target;

  private View view2131296444;

  private View view2131296438;

  private View view2131296532;

  @UiThread
  public CertifyOnline_ViewBinding(CertifyOnline target) {
    // The single-argument form binds against the window's decor view, so the whole activity layout
    // is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyOnline_ViewBinding(final CertifyOnline target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    view2131296444 = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.signatureImg = Utils.findRequiredViewAsType(source, R.id.iv_signature_img, "field 'signatureImg'", ImageView.class);
    target.signatureTip = Utils.findRequiredViewAsType(source, R.id.tv_signature_content, "field 'signatureTip'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.certify_step2_accept_cb, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.certify_step2_agreement, "field 'agreement' and method 'onClickAgreement'");
    target.agreement = Utils.castView(view, R.id.certify_step2_agreement, "field 'agreement'", TextView.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    // This touch zone is bound only for its click and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.cl_signature_touch_zone, "method 'onSignatureClick'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyOnline target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.title = null;
    target.tips = null;
    target.signatureImg = null;
    target.signatureTip = null;
    target.end = null;
    target.checkBox = null;
    target.agreement = null;

    // Removing the listeners stops the views from holding the activity through them.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
  }
}
