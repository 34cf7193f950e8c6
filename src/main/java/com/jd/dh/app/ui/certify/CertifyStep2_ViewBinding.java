/*
 * Binds the views of a CertifyStep2 screen to its fields and routes clicks on three of them to its
 * methods, and unbind undoes all of it. The one-argument constructor searches from the activity's
 * window decor view, while the two-argument one searches from any root view it is given. Each
 * clickable view is kept in a private field so that unbind can detach its listener later. unbind
 * may run only once, because it clears target first and throws on a second call.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class CertifyStep2_ViewBinding implements Unbinder {
  private CertifyStep2 target;

  private View nextBtnView;

  private View dateChooserView;

  private View agreementView;

  @UiThread
  public CertifyStep2_ViewBinding(CertifyStep2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyStep2_ViewBinding(final CertifyStep2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap calls postStep2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
    // title, tips and end are looked up by step-1 ids, so this layout must also contain those ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.certify_step2_accept_cb, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_license_date_content, "field 'dateChooser' and method 'pickPracticeTime'");
    target.dateChooser = Utils.castView(view, R.id.tv_license_date_content, "field 'dateChooser'", TextView.class);
    dateChooserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPracticeTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_step2_agreement, "field 'agreement' and method 'onClickAgreement'");
    target.agreement = Utils.castView(view, R.id.certify_step2_agreement, "field 'agreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep2 target = this.target;
    // Because target is cleared before any field, a second call fails at once instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.title = null;
    target.tips = null;
    target.end = null;
    target.checkBox = null;
    target.dateChooser = null;
    target.agreement = null;

    // Removing the listeners drops the references the click handlers hold to the old target.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    dateChooserView.setOnClickListener(null);
    dateChooserView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
