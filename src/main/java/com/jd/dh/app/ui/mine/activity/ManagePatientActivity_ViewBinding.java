/*
 * Binds ManagePatientActivity's views by id from a root view, and fails with an exception through
 * findRequiredView if an id is missing. It also connects the save button to saveQrcode through a
 * debouncing listener. unbind reverses this by clearing the fields and the listener; a second call
 * throws.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.yz.R;

public class ManagePatientActivity_ViewBinding implements Unbinder {
  private ManagePatientActivity target;

  private View saveQrcodeView;

  @UiThread
  public ManagePatientActivity_ViewBinding(ManagePatientActivity target) {
    // The activity form searches from the window's decor view, so it covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagePatientActivity_ViewBinding(final ManagePatientActivity target, View source) {
    this.target = target;

    View view;
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.myqrcode_qrcode, "field 'qrcode'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    target.authorview = Utils.findRequiredView(source, R.id.bottom_authorview, "field 'authorview'");
    target.shareView = Utils.findRequiredView(source, R.id.myqrcode_view, "field 'shareView'");
    view = Utils.findRequiredView(source, R.id.myqrcode_save_qrcode, "method 'saveQrcode'");
    saveQrcodeView = view;
    // The debouncing listener ignores a repeat click that comes right after a handled one, so a
    // quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQrcode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagePatientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the IllegalStateException above.
    this.target = null;

    target.qrcode = null;
    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.authorview = null;
    target.shareView = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    saveQrcodeView.setOnClickListener(null);
    saveQrcodeView = null;
  }
}
