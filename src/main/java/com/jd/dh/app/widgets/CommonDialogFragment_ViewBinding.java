/*
 * Butter Knife binding for CommonDialogFragment: it assigns the message, OK and cancel views from
 * source and routes taps on the OK and cancel buttons to clickOk and clickCancel. The two
 * clickable views are kept in fields so unbind can detach their listeners, after which the
 * fragment's view fields are null.
 */
package com.jd.dh.app.widgets;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  private View view2131296604;

  private View view2131296601;

  @UiThread
  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_btn_ok, "field 'okButton' and method 'clickOk'");
    // castView checks that the found view is a TextView before the field is assigned.
    target.okButton = Utils.castView(view, R.id.dialog_btn_ok, "field 'okButton'", TextView.class);
    view2131296604 = view;
    // DebouncingOnClickListener ignores a further click that arrives before it re-enables, so a
    // fast double tap calls clickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'cancelButton' and method 'clickCancel'");
    target.cancelButton = Utils.castView(view, R.id.dialog_btn_cancel, "field 'cancelButton'", TextView.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.okButton = null;
    target.cancelButton = null;

    // Removing the listeners keeps the views from calling back into a fragment whose bindings were
    // cleared.
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
