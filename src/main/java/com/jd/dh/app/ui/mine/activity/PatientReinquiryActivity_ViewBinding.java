/*
 * Binds PatientReinquiryActivity's name, title and logo views after BaseQrcodeActivity_ViewBinding
 * has bound the inherited ones. On unbind it clears them before delegating to the parent.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.yz.R;

public class PatientReinquiryActivity_ViewBinding extends BaseQrcodeActivity_ViewBinding {
  private PatientReinquiryActivity target;

  @UiThread
  public PatientReinquiryActivity_ViewBinding(PatientReinquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientReinquiryActivity_ViewBinding(PatientReinquiryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    // The logo uses the untyped findRequiredView because the field is a plain View.
    target.qrcodeLogoIv = Utils.findRequiredView(source, R.id.qrcode_logo_iv, "field 'qrcodeLogoIv'");
  }

  @Override
  public void unbind() {
    PatientReinquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.qrcodeLogoIv = null;

    // The parent unbind runs last, after this class's fields are nulled and its target cleared.
    super.unbind();
  }
}
