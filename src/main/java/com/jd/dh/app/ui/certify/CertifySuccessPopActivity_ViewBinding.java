/*
 * Connects the views of a CertifySuccessPopActivity layout to the activity's fields and sends
 * clicks on the save button to onPost; unbind reverses this once. Lookups start from the window's
 * decor view unless a root view is passed in. Every id must exist, or the lookup throws. Only the
 * button gets a listener, so only its view is kept for unbind to detach.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.CountedEditText;
import com.jd.yz.R;

public class CertifySuccessPopActivity_ViewBinding implements Unbinder {
  private CertifySuccessPopActivity target;

  private View postBtnView;

  @UiThread
  public CertifySuccessPopActivity_ViewBinding(CertifySuccessPopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifySuccessPopActivity_ViewBinding(final CertifySuccessPopActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.certify_success_pop_btn, "field 'postBtn' and method 'onPost'");
    target.postBtn = Utils.castView(view, R.id.certify_success_pop_btn, "field 'postBtn'", Button.class);
    postBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPost();
      }
    });
    // headerBg is stored as a plain View, so no type cast is made.
    target.headerBg = Utils.findRequiredView(source, R.id.certify_success_pop_header, "field 'headerBg'");
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.goodatCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat_counter, "field 'goodatCounter'", TextView.class);
    target.desCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des_counter, "field 'desCounter'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat, "field 'goodat'", CountedEditText.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des, "field 'des'", CountedEditText.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.mine_set_price, "field 'priceEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifySuccessPopActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postBtn = null;
    target.headerBg = null;
    target.title = null;
    target.tips = null;
    target.goodatCounter = null;
    target.desCounter = null;
    target.goodat = null;
    target.des = null;
    target.priceEt = null;

    // Detaching the listener drops the reference the click handler holds to the activity.
    postBtnView.setOnClickListener(null);
    postBtnView = null;
  }
}
